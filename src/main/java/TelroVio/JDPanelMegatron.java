/*
 * Lets the user choose a scenario file and a list of archives or DBs, runs a JDMegatronChecker on
 * them in a background thread, and shows the outcome. runCheck reads the inputs on the Swing
 * thread and disables Run and Save, then the thread posts the result back to showResult.
 * showResult fills the table and the info area, keeps the checker, scenario and file list for
 * saveReport, and enables both buttons again. Save stays disabled until a check has ended, and
 * canClose refuses while the thread runs.
 */
package TelroVio;

import JDCfg.JDCfg_2;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

import JDmoduleWelcome.JDJPanelWelcome;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import jdbase.JDFilePath;
import jdbase.JDLogger;

import jddiagdb4.megatron.JDEventPairInProgress;
import jddiagdb4.megatron.JDMegatronChecker;
import jddiagdb4.megatron.JDMegatronChecker.JDScenarioResult;
import jddiagdb4.megatron.VelneTixSettings;
import jddiagdb4.megatron.VelneTixUniDbLoader;
import jddiagdb4.megatron.report.JDDocReportMegatron;

import jdswingtools.JDFrame4Panel;
import jdswingtools.JDJFileChooser;

/**
 * The megatron finder: checks a scenario or multi-scenario XML ({@link JDMegatronChecker}) against
 * the chosen archives and DBs (a .bin ESA archive with its configuration beside it, a .rbc RBC DB,
 * any kind a loader of {@link VelneTixUniDbLoader} opens) with the ESA time drift of cfg
 * esaarchive/esaTimeDrift. The check runs in its own thread; then the panel shows a row per
 * checked cause event (with its scenario), the statistics, the filters and the messages. The report
 * is saved as HTML and opened in a window of its own.
 */
public class JDPanelMegatron extends JDJPanel {
	/**
	 * Supplies the default dialog folders and the ESA time drift.
	 */
	private JDCfg_2 cfg;
	JTextField scenarioField = new JTextField(40);
	DefaultListModel<String> dbFiles = new DefaultListModel<String>();
	/**
	 * Its columns are built in the constructor, and runCheck clears its rows at the start of every
	 * run.
	 */
	DefaultTableModel rows;
	JTextArea info = new JTextArea(6, 60);
	JButton runButton = button("Run", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			runCheck();
		}
	});
	JButton saveButton = button("Save report...", new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The dialog starts in the scenario's folder; with an empty field, getParent() is
			// null, so choose falls back to the configured diagdb path.
			File[] file = choose(new File(scenarioField.getText()).getParent(), "html", "HTML report", false, true);
			if (file != null) {
				// ".html" is appended only when the chosen name lacks it.
				saveReport(JDFilePath.addExtensionToFilenameIfNotThere(file[0].getPath(), "html"));
			}
		}
	});
	/** The running check, null when none ever ran. */
	Thread runner;
	/** The last finished check. */
	JDMegatronChecker checker;
	/**
	 * checkedDbs and checkedScenario hold the inputs of the last shown check, so a report
	 * describes that check even if the fields were edited since.
	 */
	private List<String> checkedDbs;
	private String checkedScenario;
	/**
	 * The last saved report, used as the start of the "Open report" dialog; null until a report is
	 * saved.
	 */
	private String reportFile;

	public JDPanelMegatron(JDCfg_2 cfg) {
		this.cfg = cfg;
		setName("Megatron");
		setLayout(new BorderLayout());
		// One column more than the row cells: e.g. with 5 COLUMNS the array has 6, "Scenario" at 0
		// and the copied names at 1 to 5.
		String[] columns = new String[JDEventPairInProgress.COLUMNS.length + 1];
		columns[0] = "Scenario";
		System.arraycopy(JDEventPairInProgress.COLUMNS, 0, columns, 1, columns.length - 1);
		rows = new DefaultTableModel(columns, 0) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		final JList<String> dbList = new JList<String>(dbFiles);
		JScrollPane dbPane = new JScrollPane(dbList);
		dbPane.setPreferredSize(new Dimension(500, 80));
		JPanel top = new JPanel();
		top.setLayout(new BoxLayout(top, BoxLayout.Y_AXIS));
		top.add(row(new JLabel("Scenario:"), scenarioField, button("Choose...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File[] file = choose(scenarioField.getText(), "xml", "Scenario", false, false);
				if (file != null) {
					scenarioField.setText(file[0].getPath());
				}
			}
		})));
		top.add(row(new JLabel("Archives and DBs:"), dbPane, button("Add...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List<String> exts = new ArrayList<String>();
				// The first character of each loader extension is dropped, e.g. ".rbc" would
				// become "rbc", the form FileNameExtensionFilter takes.
				for (String ext : VelneTixUniDbLoader.getExtensions()) {
					exts.add(ext.substring(1));
				}
				// The extensions are joined by commas here and split again in choose.
				File[] files = choose(cfg.getCfgValueString("esaarchive", "esaarchiveDir"), String.join(",", exts),
						"Archives and DBs", true, false);
				// files is null when cancelled; there is no duplicate check, so a file already
				// listed is added again.
				for (int i = 0; files != null && i < files.length; i++) {
					dbFiles.addElement(files[i].getPath());
				}
			}
		}), button("Remove", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// removeElement removes the first equal entry, so each selected value removes one
				// occurrence.
				for (String f : dbList.getSelectedValuesList()) {
					dbFiles.removeElement(f);
				}
			}
		})));
		top.add(row(runButton, saveButton, button("Open report...", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File[] file = choose(reportFile, "html", "HTML report", false, false);
				if (file != null) {
					openReport(file[0].getPath());
				}
			}
		})));
		add(top, BorderLayout.NORTH);
		JTable table = new JTable(rows);
		table.setPreferredScrollableViewportSize(new Dimension(1100, 300));
		add(new JScrollPane(table), BorderLayout.CENTER);
		info.setEditable(false);
		add(new JScrollPane(info), BorderLayout.SOUTH);
		// saveReport needs the checker of a finished check, so saving is impossible until the
		// first result arrives.
		saveButton.setEnabled(false);
	}

	static JButton button(String text, ActionListener l) {
		JButton b = new JButton(text);
		b.addActionListener(l);
		return b;
	}

	static JPanel row(Component... parts) {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (Component c : parts) {
			p.add(c);
		}
		return p;
	}

	/** The file (or files, when several may be chosen) chosen in a dialog starting at start; null when cancelled. */
	File[] choose(String start, String exts, String description, boolean several, boolean save) {
		// A null start, such as reportFile before any save, falls back to the configured diagdb
		// path.
		JFileChooser dialog = new JDJFileChooser(start != null ? start : cfg.getCfgValueString("diagdb", "diagdbPath"));
		dialog.setFileFilter(new FileNameExtensionFilter(description, exts.split(",")));
		dialog.setMultiSelectionEnabled(several);
		// Any answer other than approve, such as cancel or an error, gives null.
		if ((save ? dialog.showSaveDialog(this) : dialog.showOpenDialog(this)) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		// A single choice is also wrapped in an array, so callers always read file[0].
		return several ? dialog.getSelectedFiles() : new File[] { dialog.getSelectedFile() };
	}

	/** Starts the check of the scenario in the DBs of the list; the result shows when it ends. */
	void runCheck() {
		// Disabling Run keeps a second check from starting while one runs; showResult enables it
		// again.
		runButton.setEnabled(false);
		saveButton.setEnabled(false);
		rows.setRowCount(0);
		info.setText("running...");
		final VelneTixSettings settings = new VelneTixSettings();
		// The drift is 0 when the configuration has no value.
		settings.esaTimeDrift = cfg.exists("esaarchive", "esaTimeDrift") ? cfg.getCfgValueInt("esaarchive", "esaTimeDrift") : 0;
		final String scenario = scenarioField.getText();
		// A copy taken on the Swing thread, so list edits during the run do not reach the check or
		// the report.
		final List<String> dbs = Collections.list(dbFiles.elements());
		final JDMegatronChecker check = new JDMegatronChecker(new JDEsaEventListFilterFactory());
		runner = new Thread("Megatron") {
			@Override
			public void run() {
				try {
					check.run(scenario, dbs, settings);
				} catch (RuntimeException ex) {
					JDLogger.MsgE("Megatron check failed: " + ex);
					check.getMessages().add("check failed: " + ex);
				} finally {
					// The finally block always posts the result, so the buttons come back even
					// after a failure; showResult touches Swing models and must run on the event
					// thread.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							showResult(check, scenario, dbs);
						}
					});
				}
			}
		};
		runner.start();
	}

	void showResult(JDMegatronChecker check, String scenario, List<String> dbs) {
		checker = check;
		checkedScenario = scenario;
		checkedDbs = dbs;
		// The info text is the total, then one line per scenario with its stats and filters, then
		// the checker's messages.
		StringBuilder sb = new StringBuilder("Total: " + check.getTotal());
		for (JDScenarioResult res : check.getResults()) {
			sb.append("\n").append(res.getName()).append(": ").append(res.getStats());
			if (!res.getFilterDescriptions().isEmpty()) {
				sb.append("; filters: ").append(String.join(", ", res.getFilterDescriptions()));
			}
			// Each row is prefixed with its scenario's name to fill the "Scenario" column.
			for (JDEventPairInProgress row : res.getRows()) {
				List<Object> cells = new ArrayList<Object>();
				cells.add(res.getName());
				Collections.addAll(cells, row.getCells());
				rows.addRow(cells.toArray());
			}
		}
		for (String msg : check.getMessages()) {
			sb.append("\n").append(msg);
		}
		info.setText(sb.toString());
		runButton.setEnabled(true);
		saveButton.setEnabled(true);
	}

	/** Writes the report of the last check. */
	void saveReport(String file) {
		// Uses the values stored by showResult, not the current field and list.
		JDDocReportMegatron.write(checker, checkedScenario, checkedDbs, file);
		reportFile = file;
		JDLogger.MsgI("Megatron report written: " + file);
	}

	/** Shows the HTML report in a window. */
	void openReport(String file) {
		try {
			JDJPanelWelcome page = new JDJPanelWelcome();
			// The file is read as UTF-8, and the page is named by its path.
			page.showHtmlData(file, new String(Files.readAllBytes(new File(file).toPath()), StandardCharsets.UTF_8));
			JDFrame4Panel frame = new JDFrame4Panel(page, false);
			frame.setSize(900, 600);
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);
		} catch (Exception ex) {
			// Any failure to read or show the file is only logged, and no window opens.
			JDLogger.MsgE("Can't open report " + file + ": " + ex.getMessage());
		}
	}

	/** Closing waits for no running check. */
	@Override
	public boolean canClose() {
		// While the check thread is alive this is false, so a tab's close button leaves the panel
		// open.
		return runner == null || !runner.isAlive();
	}

	public void close() {
	}

	public void visibilityChange(boolean visible) {
	}

	public void createJDActions(JDActionsTable table) {
	}
}
