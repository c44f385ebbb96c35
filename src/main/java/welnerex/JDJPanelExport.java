package welnerex;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.Timer;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

import elvilix.JDIDbTable;

import jdb.JDDiagDb;
import jdb.JDExportInfo;

import jdswingtools.JDJFileChooser;

/**
 * Export dialog: writes an EC range of a database as CSV ({@code <dir>/<name>.csv}, every record)
 * or HTML ({@code <dir>/<name>.html}, the records where a shown object changes), with the objects
 * of the view's filter or of a filter file ({@code .flt}). The export reads the database through a
 * connection of its own, so it neither moves nor refilters the view; an {@link ExportThread} does
 * the work and an {@link ExportTimerTask} shows its progress. Directory and filter file start in
 * the database's folder.
 */
public class JDJPanelExport extends JDJPanel {
	JDIDbTable table;
	JTextField startEc = new JTextField(10);
	JTextField endEc = new JTextField(10);
	JRadioButton csv = new JRadioButton("CSV", true);
	JRadioButton html = new JRadioButton("HTML");
	JRadioButton currentFilter = new JRadioButton("Current filter", true);
	JRadioButton fileFilter = new JRadioButton("Filter file");
	JTextField filterFile = new JTextField(30);
	JTextField exportDir = new JTextField(30);
	JTextField exportName = new JTextField(30);
	JButton jButtonExport = new JButton("Export");
	JButton jButtonCancel = new JButton("Cancel");
	JButton jButtonClose = new JButton("Close");
	JLabel status = new JLabel(" ");
	JLabel fileName = new JLabel(" ");
	JLabel fileCount = new JLabel(" ");
	JProgressBar progressPart = new JProgressBar();
	JProgressBar progressFull = new JProgressBar();
	JDDiagDb exportDb;
	ExportThread thread;
	Timer timer;

	public JDJPanelExport(JDIDbTable table, long startEc, long endEc) {
		this.table = table;
		setName("Export " + table.getDbName());
		this.startEc.setText("" + Math.max(0, startEc));
		this.endEc.setText("" + endEc);
		String dir = new File(table.getDbFileName()).getAbsoluteFile().getParent();
		exportDir.setText(dir);
		filterFile.setText(dir);
		exportName.setText(table.getDbName() + "_" + Math.max(0, startEc) + "-" + endEc);
		ButtonGroup type = new ButtonGroup();
		type.add(csv);
		type.add(html);
		ButtonGroup flt = new ButtonGroup();
		flt.add(currentFilter);
		flt.add(fileFilter);

		setLayout(new GridBagLayout());
		addRow(0, "Start EC", this.startEc, null);
		addRow(1, "End EC", this.endEc, null);
		addRow(2, "Format", csv, html);
		addRow(3, "Objects", currentFilter, fileFilter);
		addRow(4, "Filter file", filterFile, chooser(filterFile, false));
		addRow(5, "Directory", exportDir, chooser(exportDir, true));
		addRow(6, "Name", exportName, null);
		addRow(7, "", jButtonExport, jButtonCancel);
		addRow(8, "Status", status, jButtonClose);
		addRow(9, "File", fileName, fileCount);
		addRow(10, "File progress", progressPart, null);
		addRow(11, "Total", progressFull, null);
		jButtonCancel.setEnabled(false);
		jButtonExport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				startExport();
			}
		});
		jButtonCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				thread.stopMe();
			}
		});
		jButtonClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeParent();
			}
		});
	}

	private void addRow(int row, String label, JComponent c, JComponent extra) {
		addRow(this, row, label, c, extra);
	}

	/** Lays out one row of a form (GridBagLayout): the label, the component, an optional extra. */
	public static void addRow(JPanel form, int row, String label, JComponent c, JComponent extra) {
		GridBagConstraints g = new GridBagConstraints();
		g.insets = new Insets(3, 5, 3, 5);
		g.anchor = GridBagConstraints.WEST;
		g.gridy = row;
		form.add(new JLabel(label), g);
		g.fill = GridBagConstraints.HORIZONTAL;
		form.add(c, g);
		if (extra != null) {
			form.add(extra, g);
		}
	}

	private JButton chooser(JTextField field, boolean dirs) {
		return chooser(field, dirs, null);
	}

	/** A "..." button that chooses a directory or a file into the field, then tells then (or null). */
	public static JButton chooser(final JTextField field, final boolean dirs, final ActionListener then) {
		final JButton b = new JButton("...");
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JDJFileChooser fc = new JDJFileChooser(field.getText());
				fc.setFileSelectionMode(dirs ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
				if (fc.showOpenDialog(b) == JFileChooser.APPROVE_OPTION) {
					field.setText(fc.getSelectedFile().getPath());
					if (then != null) {
						then.actionPerformed(e);
					}
				}
			}
		});
		return b;
	}

	/** Checks the settings (shown in the status line when wrong) and starts the export thread. */
	void startExport() {
		long start;
		long end;
		try {
			start = Long.parseLong(startEc.getText().trim());
			end = Long.parseLong(endEc.getText().trim());
		} catch (NumberFormatException e) {
			status.setText("Invalid EC range!");
			return;
		}
		JDExportInfo info = new JDExportInfo();
		info.setExportType(html.isSelected() ? JDExportInfo.ExportType.HTML : JDExportInfo.ExportType.CSV);
		info.setFilSel(fileFilter.isSelected() ? JDExportInfo.FilterSelection.EXTERNAL_FIlTER
				: JDExportInfo.FilterSelection.CURRENT_FILTER);
		if (fileFilter.isSelected() && new File(filterFile.getText()).isFile()) {
			info.setFilter(filterFile.getText());
		}
		info.setExportDir(exportDir.getText());
		String name = exportName.getText().trim();
		info.setExportName(name.isEmpty() ? "" : name + (html.isSelected() ? ".html" : ".csv"));
		if (name.isEmpty() || !info.isValid()) {
			status.setText(name.isEmpty() ? JDExportInfo.NAME_NOT_SET : info.getErrInfo());
			return;
		}
		exportDb = new JDDiagDb();
		if (!exportDb.openDb(table.getDbFileName())) {
			status.setText("Can't open " + table.getDbFileName());
			return;
		}
		if (fileFilter.isSelected()) {
			exportDb.loadFilterFromFile(info.getFilter());
		} else {
			exportDb.setFilter(table.getFilteredObjs());
		}
		thread = new ExportThread(exportDb, start, end, info.getExportDir(), name, html.isSelected());
		final ExportTimerTask task = new ExportTimerTask(jButtonClose, status, fileName, fileCount, progressFull,
				progressPart, thread);
		timer = new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				task.actionPerformed(e);
				if (!thread.isAlive()) {
					finished();
				}
			}
		});
		jButtonExport.setEnabled(false);
		jButtonClose.setEnabled(false);
		jButtonCancel.setEnabled(true);
		thread.start();
		timer.start();
	}

	/** After the thread: the last progress is shown, the connection closed. */
	void finished() {
		timer.stop();
		exportDb.closeDb();
		jButtonCancel.setEnabled(false);
		jButtonExport.setEnabled(true);
		jButtonClose.setEnabled(true);
	}

	/** A running export is cancelled; its connection closes when the thread ends. */
	@Override
	public void close() {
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
