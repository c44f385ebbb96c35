/*
 * Searches the scenarios of a group file in a database and shows the progress and results of the
 * run. loadGroup reads the file through JAXB into GroupDoc and SubGroupDoc, rebuilds it as a
 * JDScenarioGroup and shows that in the tree. startFind needs a loaded group and loads one itself
 * if none is. It checks the group's files, creates the output folder, opens a database connection
 * of its own and starts the find thread. A 200 ms Swing timer then polls the shared findProgress.
 * Once the thread has ended, the timer stops, the connection is closed, the buttons are reset and
 * the per-scenario counts are listed.
 */
package zalsavik;

import java.awt.BorderLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.TreeModel;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import JDCfg.JDCfg_2;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

import jdbase.JDXml;

import jdb.JDDiagDb;
import jdb.JDScenarioFindProgress;
import jdb.JDScenarioFindProgress.FindStatus;
import jdb.JDScenarioGroup;
import jdb.JDScenarioStatistic;
import jdb.JDScenarioSubGroup;

import jdloginmanager.JDAppInfo;

import welnerex.JDJPanelExport;

/**
 * Scenario group finder: loads a scenario group file, searches its scenarios in the database
 * (through a connection of its own) and writes the HTML report (index.html, log.html,
 * sresult_&lt;i&gt;.html, ressubgroup_&lt;i&gt;_res_&lt;j&gt;.html) into {@code <output dir>/<name>}.
 * <p>
 * A group file is XML (JAXB); the filter ({@code .flt}) and scenario files it names lie in its own
 * folder:
 * <pre>
 * &lt;scenarioGroup name="Signals"&gt;
 *   &lt;subGroup name="Main signal" filter="signals.flt" note="..."&gt;
 *     &lt;scenario&gt;go_then_stop.xml&lt;/scenario&gt; ...
 *   &lt;/subGroup&gt; ...
 * &lt;/scenarioGroup&gt;
 * </pre>
 * The chooser starts in groupfinder/groupScenarioDir, the output dir is groupfinder/exportDir.
 */
public class JDJPanelGroupFinder extends JDJPanel {

	/** A subgroup of the group file. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class SubGroupDoc {
		@XmlAttribute
		String name;
		@XmlAttribute
		String filter;
		/**
		 * Starts as empty so that a subgroup without a note attribute passes "" rather than null;
		 * name and filter stay null when their attributes are absent.
		 */
		@XmlAttribute
		String note = "";
		@XmlElement(name = "scenario")
		List<String> scenarios = new ArrayList<String>();
	}

	/** The group file. */
	@XmlRootElement(name = "scenarioGroup")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class GroupDoc {
		@XmlAttribute
		String name;
		@XmlElement(name = "subGroup")
		List<SubGroupDoc> subGroups = new ArrayList<SubGroupDoc>();
	}

	String dbName;
	String dbFileName;
	JDCfg_2 cfg;
	/**
	 * Null until a group file has been read; a failed read sets it back to null.
	 */
	JDScenarioGroup group;
	JTextField groupFile = new JTextField(30);
	JTextField exportDir = new JTextField(30);
	JTextField reportName = new JTextField(30);
	JCheckBox resultPages = new JCheckBox("Result pages", true);
	JCheckBox compareTable = new JCheckBox("Comparison table");
	/**
	 * Starts with no model, so the tree is empty until a group loads.
	 */
	JTree tree = new JTree((TreeModel) null);
	JButton jButtonFind = new JButton("Find");
	JButton jButtonCancel = new JButton("Cancel");
	JLabel status = new JLabel(" ");
	JLabel scenario = new JLabel(" ");
	JProgressBar progress = new JProgressBar();
	JTextArea result = new JTextArea(6, 40);
	/**
	 * Opened by startFind for each run and closed by showProgress once the thread has ended.
	 */
	JDDiagDb db;
	/**
	 * Filled by the find thread and read by the timer; a new one is made for each run.
	 */
	JDScenarioFindProgress findProgress;
	FindScenarioGroupAndExportThread thread;
	Timer timer;

	public JDJPanelGroupFinder(String dbName, String dbFileName, JDCfg_2 cfg) {
		this.dbName = dbName;
		this.dbFileName = dbFileName;
		this.cfg = cfg;
		setName("Scenario groups " + dbName);
		// Starts with the configured folder so the chooser opens there.
		groupFile.setText(cfg.getCfgValueString("groupfinder", "groupScenarioDir"));
		exportDir.setText(cfg.getCfgValueString("groupfinder", "exportDir"));
		reportName.setText(dbName);
		result.setEditable(false);

		// Shared by the chooser button (after a choice) and by Enter in the group file field.
		ActionListener load = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadGroup();
			}
		};
		JPanel form = new JPanel(new GridBagLayout());
		JDJPanelExport.addRow(form, 0, "Group file", groupFile, JDJPanelExport.chooser(groupFile, false, load));
		JDJPanelExport.addRow(form, 1, "Output dir", exportDir, JDJPanelExport.chooser(exportDir, true, null));
		JDJPanelExport.addRow(form, 2, "Report name", reportName, null);
		JDJPanelExport.addRow(form, 3, "", resultPages, compareTable);
		JDJPanelExport.addRow(form, 4, "", jButtonFind, jButtonCancel);
		JDJPanelExport.addRow(form, 5, "Status", status, null);
		JDJPanelExport.addRow(form, 6, "Scenario", scenario, null);
		JDJPanelExport.addRow(form, 7, "Matches", progress, null);
		setLayout(new BorderLayout());
		add(form, BorderLayout.NORTH);
		add(new JScrollPane(tree), BorderLayout.CENTER);
		add(new JScrollPane(result), BorderLayout.SOUTH);
		jButtonCancel.setEnabled(false);
		groupFile.addActionListener(load);
		jButtonFind.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startFind();
			}
		});
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Cancel is enabled only while a run is going, so thread is set here.
				thread.stopMe();
			}
		});
	}

	/** Reads the group file into the tree; a failure is shown in the status line. */
	boolean loadGroup() {
		// Cleared before reading so a failed read leaves no stale group or tree behind; startFind
		// then tries the read again.
		group = null;
		tree.setModel(null);
		try {
			GroupDoc d = JDXml.read(GroupDoc.class, groupFile.getText());
			JDScenarioGroup g = new JDScenarioGroup(d.name);
			for (SubGroupDoc s : d.subGroups) {
				JDScenarioSubGroup sg = new JDScenarioSubGroup(s.name, s.note, s.filter);
				for (String scn : s.scenarios) {
					sg.addScenario(scn);
				}
				g.addSubGroup(sg);
			}
			// Assigned only after every subgroup has been built, so a read that fails halfway
			// never leaves a partial group in place.
			group = g;
		} catch (Exception e) {
			status.setText("Can't read the group file: " + e);
			return false;
		}
		ScenarioGroupTreeModel model = new ScenarioGroupTreeModel(group);
		tree.setModel(model);
		tree.addTreeSelectionListener(model);
		// Overwrites any name typed before, e.g. database db1 with group Signals gives
		// db1_Signals.
		reportName.setText(dbName + "_" + group.getName());
		status.setText("Group " + group.getName() + " loaded");
		return true;
	}

	/** Checks the group's files, opens the database and starts the search and export. */
	void startFind() {
		// Short-circuit: the file is read here only when no group is loaded yet, and the method
		// stops if that read fails.
		if (group == null && !loadGroup()) {
			return;
		}
		// The group file's folder, passed as both folders because the filter and scenario files
		// lie next to it; for example, /data/g/signals.xml gives /data/g.
		String dir = new File(groupFile.getText()).getAbsoluteFile().getParent();
		// The report folder is the output dir joined with the trimmed report name.
		File out = new File(exportDir.getText(), reportName.getText().trim());
		try {
			// Checks the group's files before anything is created or opened; its message goes to
			// the status line.
			group.validate(dir, dir);
		} catch (Exception e) {
			status.setText(e.getMessage());
			return;
		}
		// An existing folder is reused; mkdirs is tried only when it is missing.
		if (!out.isDirectory() && !out.mkdirs()) {
			status.setText("Can't create " + out);
			return;
		}
		db = new JDDiagDb();
		if (!db.openDb(dbFileName)) {
			status.setText("Can't open " + dbFileName);
			return;
		}
		findProgress = new JDScenarioFindProgress();
		thread = new FindScenarioGroupAndExportThread(db, dir, dir, findProgress, group, reportName.getText().trim(),
				JDAppInfo.getLic().getUserSign(), out.getPath());
		thread.setAddResAddresses(resultPages.isSelected());
		thread.setExportComparisonTable(compareTable.isSelected());
		// Runs on the Swing event thread, so the components are updated there while the find
		// thread only writes findProgress.
		timer = new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showProgress();
			}
		});
		jButtonFind.setEnabled(false);
		jButtonCancel.setEnabled(true);
		result.setText("");
		thread.start();
		timer.start();
	}

	/** Shows the progress; after the thread: the outcome, the counts per scenario, the report. */
	void showProgress() {
		FindStatus st = findProgress.getStatus();
		status.setText(st + " " + findProgress.getErrorS());
		scenario.setText(findProgress.getCurrScenarioIdx() + "/" + findProgress.getScenarioCount() + " "
				+ findProgress.getCurrScenarioName() + " row " + findProgress.getCurrScenarioRow() + "/"
				+ findProgress.getCurrScenarioRows());
		// Keeps the maximum at least 1, e.g. 0 possible matches gives a maximum of 1.
		progress.setMaximum(Math.max(1, findProgress.getPossibleMatchCount()));
		progress.setValue(findProgress.getCurrentMatch());
		// While the thread lives, only the progress is updated; the rest runs once, because the
		// timer is stopped right after.
		if (thread.isAlive()) {
			return;
		}
		timer.stop();
		db.closeDb();
		jButtonFind.setEnabled(true);
		jButtonCancel.setEnabled(false);
		StringBuilder sb = new StringBuilder();
		Enumeration e = findProgress.getStatistic().getEnumeration4Results();
		while (e.hasMoreElements()) {
			JDScenarioStatistic s = (JDScenarioStatistic) e.nextElement();
			sb.append(s.getScenarioName()).append(": found ").append(s.getFindCount()).append(", not found ")
					.append(s.getFailCount()).append('\n');
		}
		// The report path is shown only for a completed run; a cancelled or failed run shows just
		// the counts.
		if (st == FindStatus.COMPLETED) {
			sb.append("Report: ").append(new File(thread.dir, "index.html").getPath());
		}
		result.setText(sb.toString());
	}

	/** A running search is cancelled; its connection closes when the thread ends. */
	@Override
	public void close() {
		// Only asks the thread to stop; showProgress closes the connection when it sees the thread
		// has ended.
		if (thread != null && thread.isAlive()) {
			thread.stopMe();
		}
	}

	@Override
	public void visibilityChange(boolean visible) {
	}

	@Override
	public void createJDActions(JDActionsTable table) {
	}
}
