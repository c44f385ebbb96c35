/*
 * Drives the MelvaTra module of a fresh main frame on RBC databases written by JDRbcTestFiles,
 * reading the views in tabbed pane 1, the finder and filter in pane 3 and the DB info in pane 0.
 * Modal dialogs go through dialogs(): the action runs on the event thread while a helper thread
 * finds each showing JDialog, records its option pane messages and keeps applying the next Answer
 * until it closes. Log lines come from a logger device added once per class and cleared before
 * each test; user.home is the temporary folder, so saved filters land there.
 */
package MelvaTra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import JDGuiFrameworkBase.JDMainFrame;
import JDGuiFrameworkBase.JDScreenManager;

import JDUniJDJPanels.JDDateTimePicker;

import beldenor.JDRbcTestFiles;

import jdb.JDJdbFixture;

import jdbase.JDLogger;
import jdbase.JDPath;

import jddiagdb4decodedview.JDJPanelDb4ViewSeq;

import rbcdiagtree.JDBeldeNorNode;

import staterecfinder.scn.JDStateRecScenario;

/**
 * The RBC DB jobs from the program start (diagstream/connectToRbcDb, the start command, the RBC
 * filter and finder, find in all views) on the DB of {@link JDRbcTestFiles#writeStd}, then the
 * finder's search per node type.
 */
public class MelvaTra_2Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	String home;
	JDMainFrame frame;
	JDScreenManager mng;
	MelvaTra_2 melva;
	JDJPanelRbcFinder finder;
	/**
	 * Static and filled from the static block, so the device is added once per class; start()
	 * clears the list.
	 */
	static List<String> log = new ArrayList<String>();

	static {
		JDLogger.addLogDev(new JDLogger.JDLogDev() {
			public void writeLine(String line) {
				log.add(line);
			}
		});
	}

	/** What a test does with a modal dialog. */
	interface Answer {
		void answer(JDialog d);
	}

	/**
	 * Setting the option pane's value closes a dialog built by JOptionPane; OK_BUTTON clicks a
	 * button labelled OK instead.
	 */
	static final Answer YES = d -> JDJdbFixture.all(d, JOptionPane.class).get(0).setValue(JOptionPane.YES_OPTION);
	static final Answer NO = d -> JDJdbFixture.all(d, JOptionPane.class).get(0).setValue(JOptionPane.NO_OPTION);
	static final Answer OK_BUTTON = d -> JDJdbFixture.button(d, "OK").doClick();

	/**
	 * Selects f in the dialog's first file chooser and approves it, as a user picking the file
	 * would.
	 */
	static Answer file(final File f) {
		return d -> {
			JFileChooser fc = JDJdbFixture.all(d, JFileChooser.class).get(0);
			fc.setSelectedFile(f);
			fc.approveSelection();
		};
	}

	@Before
	public void start() {
		home = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getPath());
		frame = new JDMainFrame(null);
		mng = frame.getScreenManager();
		melva = (MelvaTra_2) frame.getModuleManager().getModule("MelvaTra");
		// Cleared after the frame is built, so start-up lines are not seen by the tests.
		log.clear();
	}

	@After
	public void stop() throws Exception {
		// on the event thread, where the program disposes of its windows too
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					// Disposes of every window, including frames made by the start command test.
					w.dispose();
				}
			}
		});
		System.setProperty("user.home", home);
	}

	/**
	 * Runs the action on the event thread; each modal dialog it shows gets the next answer (again
	 * until it closes).
	 * Returns the messages of the option panes met.
	 */
	static List<String> dialogs(Runnable action, final Answer... answers) throws Exception {
		// Messages of every dialog met, in order, across all answers.
		final List<String> msgs = new ArrayList<String>();
		Thread t = new Thread() {
			public void run() {
				for (final Answer a : answers) {
					JDialog d = null;
					// Polls up to 1000 times at 10 ms, about 10 s; when several dialogs show, the
					// last one in the window list is taken.
					for (int i = 0; d == null && i < 1000; i++) {
						JDJdbFixture.pause(10);
						for (Window w : Window.getWindows()) {
							d = w instanceof JDialog && w.isShowing() ? (JDialog) w : d;
						}
					}
					final JDialog dlg = d;
					// With no dialog found nothing is recorded, and the answer loop below is
					// skipped because d is null.
					for (JOptionPane p : d == null ? new ArrayList<JOptionPane>() : JDJdbFixture.all(d, JOptionPane.class)) {
						msgs.add(String.valueOf(p.getMessage()));
					}
					// Gives the dialog time to finish showing before it is answered.
					JDJdbFixture.pause(300);
					// The answer is queued on the event thread up to 50 times, 200 ms apart, while
					// the dialog still shows, so an answer that does not close it is tried again.
					for (int i = 0; d != null && d.isShowing() && i < 50; i++) {
						SwingUtilities.invokeLater(() -> a.answer(dlg));
						JDJdbFixture.pause(200);
					}
				}
			}
		};
		t.start();
		// invokeAndWait returns only after the action does, which for a modal dialog is after the
		// helper's answer closes it; join then waits for the helper to use up its answers.
		SwingUtilities.invokeAndWait(action);
		t.join();
		return msgs;
	}

	/** Opens the STD DB: its view's table; the finder is then set. */
	JTable openStd() throws Exception {
		// The finder is looked up after the open, when pane 3 holds it.
		JDJPanelDb4ViewSeq view = open(JDRbcTestFiles.writeStd(tmp.getRoot()));
		finder = panel(3, JDJPanelRbcFinder.class);
		return find(view, JTable.class);
	}

	JDJPanelDb4ViewSeq open(String db) {
		melva.openDbFile(db);
		return (JDJPanelDb4ViewSeq) mng.getTabbedPane(1).getSelectedComponent();
	}

	<T> T panel(int location, Class<T> type) {
		// Returns the first tab component of the type, or null when none is.
		JTabbedPane p = mng.getTabbedPane(location);
		for (int i = 0; i < p.getTabCount(); i++) {
			if (type.isInstance(p.getComponentAt(i))) {
				return type.cast(p.getComponentAt(i));
			}
		}
		return null;
	}

	static <T> T find(Container c, Class<T> type) {
		return JDJdbFixture.all(c, type).get(0);
	}

	static String selected(JTable t, int col) {
		// String.valueOf turns a null cell into "null" rather than throwing.
		return String.valueOf(t.getValueAt(t.getSelectedRow(), col));
	}

	static void select(JTable t, int row) {
		t.setRowSelectionInterval(row, row);
	}

	/** The first row of the table with the EC and name. */
	static int row(JTable t, int ec, String name) {
		for (int r = 0; r < t.getRowCount(); r++) {
			// Column 0 holds the EC as text and column 2 the name; the first match wins and no
			// match throws AssertionError.
			if (t.getValueAt(r, 0).equals("" + ec) && String.valueOf(t.getValueAt(r, 2)).equals(name)) {
				return r;
			}
		}
		throw new AssertionError("no row " + ec + " " + name);
	}

	@Test
	public void openShowsDecodedRowsAndDbInfo() throws Exception {
		assertTrue(frame.getMenu().getMenuItem("diagstream", "connectToRbcDb").isEnabled());
		JDJPanelDb4ViewSeq view = open(JDRbcTestFiles.writeStd(tmp.getRoot()));
		assertEquals("std.rbc", view.getName());
		JTable t = find(view, JTable.class);
		assertTrue(t.getValueAt(0, 4).toString().contains("NEW_EC:1("));
		// Row 1's EC, name, value, type, class, path and data index; column 1, the time, is
		// skipped.
		assertEquals(Arrays.asList("1", "KU12_TID100_LN17", "sFree (22)", "FSA", "CTrackSecDynStatus",
				"RBC1/root/Layer_CommonBase_TrackSectionStatus/FSA_LIST/KU12_TID100_LN17", "0"),
				Arrays.asList(t.getValueAt(1, 0), t.getValueAt(1, 2), t.getValueAt(1, 3), t.getValueAt(1, 4),
						t.getValueAt(1, 5), t.getValueAt(1, 6), t.getValueAt(1, 7)));
		assertEquals("Up (1)", t.getValueAt(4, 3));
		assertEquals("VCProAsp (1)", t.getValueAt(6, 3));
		assertEquals("-249", t.getValueAt(8, 3));
		assertEquals("DiagUi16", t.getValueAt(9, 4));
		assertTrue(panel(3, JDJPanelRbcFinder.class) != null && panel(3, JDJPanelRbcFilter.class) != null);
		JTable info = find(panel(0, JDJPanelRbcDbInfo.class), JTable.class);
		List<String> rows = new ArrayList<String>();
		for (int r = 0; r < info.getRowCount(); r++) {
			rows.add(info.getValueAt(r, 0) + "=" + info.getValueAt(r, 1));
		}
		// containsAll, so extra rows and their order do not matter.
		assertTrue(rows.toString(), rows.containsAll(Arrays.asList("RBC=RBC1", "RBC data type=rbc:RBC1", "dataType=rbc:RBC1", "version=1.0")));
		// The decoder folder in the log is the temporary home.
		assertTrue(log.toString(), log.toString().contains("ETCS message decoder folder: " + tmp.getRoot().getPath() + ")"));
	}

	@Test
	public void startCommandOpensTheDbAndOnlyLogsAMissingFile() throws Exception {
		String db = JDRbcTestFiles.writeStd(tmp.getRoot());
		// A start command "open <path>" opens the DB while the frame is built.
		JDMainFrame f = new JDMainFrame("open " + db);
		assertEquals("std.rbc", JDJdbFixture.all(f.getScreenManager().getTabbedPane(1), JDJPanelDb4ViewSeq.class).get(0).getName());
		// For a missing file only the log line appears and pane 1 keeps its one tab.
		f = new JDMainFrame("open " + db + ".missing");
		assertEquals(1, f.getScreenManager().getTabbedPane(1).getTabCount());
		assertTrue(log.toString(), log.toString().contains("MelvaTra open file failed, file doesn't exist:" + db + ".missing"));
	}

	@Test(timeout = 60000)
	public void filterTreeListSetSaveLoadAndScenario() throws Exception {
		JDJPanelDb4ViewSeq view = open(JDRbcTestFiles.writeStd(tmp.getRoot()));
		JDJPanelRbcFilter filter = panel(3, JDJPanelRbcFilter.class);
		JTree tree = find(filter, JTree.class);
		JDBeldeNorNode root = (JDBeldeNorNode) tree.getModel().getRoot();
		JDBeldeNorNode ku12 = root.getElementForPath(new JDPath("RBC1/root/Layer_CommonBase_TrackSectionStatus/FSA_LIST/KU12_TID100_LN17"));
		tree.setSelectionPath(treePath(root, "root/Layer_CommonBase_TrackSectionStatus/FSA_LIST/KU12_TID100_LN17"));
		// toggleCheck ticks the selected tree node; enter.png then applies the filter to the view.
		tree.getActionMap().get("toggleCheck").actionPerformed(null);
		JDJdbFixture.button(filter, "enter.png").doClick();
		JTable t = find(view, JTable.class);
		// After filtering each row is a system row, with empty data index, or a KU12 row, and EC
		// 10 is gone.
		for (int r = 0; r < t.getRowCount(); r++) {
			assertFalse("EC with mappers only", t.getValueAt(r, 0).equals("10"));
			assertTrue(t.getValueAt(r, 7).equals("") || t.getValueAt(r, 2).equals("KU12_TID100_LN17"));
		}
		// The filter's second table lists what the filter holds now.
		JTable current = JDJdbFixture.all(filter, JTable.class).get(1);
		assertEquals("FSA::KU12_TID100_LN17", current.getValueAt(0, 0));
		// list tab: pattern, Add KU14, Substract KU12
		JTabbedPane tabs = find(filter, JTabbedPane.class);
		tabs.setSelectedIndex(1);
		JTextField pattern = find(filter, JTextField.class);
		// KU* lists two objects; adding row 1 and removing row 0 must leave KU14 checked and KU12
		// not.
		pattern.setText("KU*");
		pattern.postActionEvent();
		JTable list = JDJdbFixture.all(filter, JTable.class).get(0);
		assertEquals(2, list.getRowCount());
		select(list, 1);
		JDJdbFixture.button(filter, "add.png").doClick();
		select(list, 0);
		JDJdbFixture.button(filter, "rem.png").doClick();
		assertTrue(!ku12.isChecked() && root.getElementForPath(new JDPath(ku12.getUniquePathName().replace("KU12_TID100", "KU14_TID101"))).isChecked());
		// save the filter, load it back, then with warnings, then failing
		File dir = new File(tmp.getRoot(), ".jdiag/filters");
		dir.mkdirs();
		File flt = new File(dir, "ku14.flt");
		// Saved under the name ku14, the file appears as ku14.flt.
		dialogs(() -> JDJdbFixture.button(filter, "savefilter.png").doClick(), file(new File(dir, "ku14")));
		String saved = new String(Files.readAllBytes(flt.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved, saved.contains("<dbName>RBC1</dbName>") && saved.contains("FSA_LIST/KU14_TID101_LN17</path>"));
		assertFalse(saved.contains("KU12"));
		// A folder that does not exist makes the save fail with a message, answered YES.
		assertEquals(Arrays.asList("Saving Filter Failed"), dialogs(() -> JDJdbFixture.button(filter, "savefilter.png").doClick(),
				file(new File(dir, "none/ku14")), YES));
		// Loading it back shows an OK message, and then id 2 is the only true entry of the filter.
		assertEquals(Arrays.asList("OK"), dialogs(() -> JDJdbFixture.button(filter, "loadfilter.png").doClick(), file(flt), YES));
		assertEquals(Arrays.asList(2L), new ArrayList<Long>(trueIds(filter)));
		File bad = new File(dir, "bad.flt");
		// A KU99 path loads with a warning, logged as InvalidPath.
		Files.write(bad.toPath(), saved.replace("KU14", "KU99").getBytes(StandardCharsets.UTF_8));
		dialogs(() -> JDJdbFixture.button(filter, "loadfilter.png").doClick(), file(bad), OK_BUTTON);
		assertTrue(log.toString().contains("InvalidPath:RBC1/root/Layer_CommonBase_TrackSectionStatus/FSA_LIST/KU99_TID101_LN17"));
		Files.write(bad.toPath(), "no xml".getBytes(StandardCharsets.UTF_8));
		// A file that is not XML fails to load with its own message.
		assertEquals(Arrays.asList("Loading Filter Failed"), dialogs(() -> JDJdbFixture.button(filter, "loadfilter.png").doClick(), file(bad), YES));
		// save as scenario, next to the DB
		dialogs(() -> JDJdbFixture.button(filter, "loadfilter.png").doClick(), file(flt), YES);
		File scn = new File(tmp.getRoot(), "ku14");
		final File[] chooserDir = { null };
		// The answer records the chooser's folder before picking; it must be the DB's folder,
		// compared canonically as the temporary path may go through links.
		dialogs(() -> JDJdbFixture.button(filter, "savescenario.png").doClick(), d -> {
			chooserDir[0] = JDJdbFixture.all(d, JFileChooser.class).get(0).getCurrentDirectory();
			file(scn).answer(d);
		});
		assertEquals(tmp.getRoot().getCanonicalFile(), chooserDir[0].getCanonicalFile());
		// The scenario is written with .xml added; its first group holds id 2.
		JDStateRecScenario s = JDStateRecScenario.loadObjectTree(scn.getPath() + ".xml");
		assertEquals(Arrays.asList(2L), s.getGroups().get(0).getGroup().getIds());
		// more than 100 objects are refused
		String[] lines = new String[101];
		List<long[]> items = new ArrayList<long[]>();
		for (int i = 1; i <= 101; i++) {
			lines[i - 1] = "node L/LIST/O" + i + " " + i + " DiagSi32";
			items.add(new long[] { 1, i, i });
		}
		File cfg = new File(tmp.getRoot(), "big");
		JDRbcTestFiles.writeCfg(cfg, "BIG", "rbc:BIG", lines);
		JDRbcTestFiles.writeDb(cfg, new File(tmp.getRoot(), "big.rbc").getPath(), items);
		open(new File(tmp.getRoot(), "big.rbc").getPath());
		List<JDJPanelRbcFilter> filters = JDJdbFixture.all(mng.getTabbedPane(3), JDJPanelRbcFilter.class);
		JDJPanelRbcFilter big = filters.get(filters.size() - 1);
		JTree bigTree = find(big, JTree.class);
		// Ticking tree row 0 selects all 101 objects, so saving a scenario is refused.
		bigTree.setSelectionRow(0);
		bigTree.getActionMap().get("toggleCheck").actionPerformed(null);
		JDJdbFixture.button(big, "enter.png").doClick();
		assertEquals(Arrays.asList("too many objects in find"), dialogs(() -> JDJdbFixture.button(big, "savescenario.png").doClick(), YES));
	}

	/** The finder's value and operator combos. */
	static JComboBox<?> combo(JDJPanelRbcFinder finder, boolean operator) {
		for (JComboBox<?> c : JDJdbFixture.all(finder, JComboBox.class)) {
			// The operator combo is the one whose first item is "=="; asking for the value combo
			// returns the first other one, empty or not.
			if (operator == (c.getItemCount() > 0 && "==".equals(c.getItemAt(0)))) {
				return c;
			}
		}
		return null;
	}

	/** Selects the row, chooses the value (by index or, for a number, the text) and operator, clicks. */
	static void search(JTable t, int row, JDJPanelRbcFinder finder, Object value, String op, String button) {
		select(t, row);
		// An Integer picks a value by index, other values set the value text and operator, and
		// null leaves both so the search uses the selected row alone.
		if (value instanceof Integer) {
			combo(finder, false).setSelectedIndex((Integer) value);
		} else if (value != null) {
			combo(finder, false).setSelectedItem(value);
			combo(finder, true).setSelectedItem(op);
		}
		JDJdbFixture.button(finder, button).doClick();
	}

	@Test(timeout = 60000)
	public void finderFindsByObjectValueEcTimeAndChosenObject() throws Exception {
		JTable t = openStd();
		// Index 1 of KU12's value combo; Next lands on EC 2 with sOccup (18).
		search(t, row(t, 1, "KU12_TID100_LN17"), finder, 1, null, "Next");
		assertEquals("2 sOccup (18)", selected(t, 0) + " " + selected(t, 3));
		JDJdbFixture.button(finder, "Next").doClick();
		assertEquals("4", selected(t, 0));
		JDJdbFixture.button(finder, "Previous").doClick();
		assertEquals("2", selected(t, 0));
		// No Speed >= 245 in this view, so the finder asks for the next page; YES moves to EC 495.
		List<String> msgs = dialogs(() -> search(t, row(t, 1, "Speed"), finder, "245", ">=", "Next"), YES);
		assertEquals(Arrays.asList("Not found in view. Find in Next page?"), msgs);
		assertEquals("495 Speed 245", selected(t, 0) + " " + selected(t, 2) + " " + selected(t, 3));
		JTabbedPane tabs = find(finder, JTabbedPane.class);
		// Tab 1 of the finder holds the EC field; GO selects EC 300's system row, with empty data
		// index.
		find((Container) tabs.getComponentAt(1), JTextField.class).setText("300");
		JDJdbFixture.button(finder, "GO").doClick();
		assertEquals("300 ", selected(t, 0) + " " + selected(t, 7));
		JDDateTimePicker picker = find(finder, JDDateTimePicker.class);
		// T0 + 123.4 s lands in EC 123.
		picker.setTime(JDRbcTestFiles.T0 + 123400);
		JDJdbFixture.button(picker, "Find").doClick();
		assertEquals("123", selected(t, 0));
		// with the filter on KU12, the object chosen in the modal chooser joins the filter
		JDJPanelRbcFilter filter = panel(3, JDJPanelRbcFilter.class);
		JTree tree = find(filter, JTree.class);
		tree.setSelectionPath(treePath((JDBeldeNorNode) tree.getModel().getRoot(), "root/Layer_CommonBase_TrackSectionStatus/FSA_LIST/KU12_TID100_LN17"));
		tree.getActionMap().get("toggleCheck").actionPerformed(null);
		JDJdbFixture.button(filter, "enter.png").doClick();
		// In the modal chooser row 8 is picked with OK; the finder then shows Counter and the
		// filter holds ids 1 and 9.
		dialogs(() -> JDJdbFixture.button(finder, "SelectObject").doClick(), d -> {
			find(d, JTable.class).setRowSelectionInterval(8, 8);
			JDJdbFixture.button(d, "OK").doClick();
		});
		JTable node = JDJdbFixture.all(finder, JTable.class).get(0);
		assertEquals("Counter", node.getValueAt(0, 1));
		assertEquals(Arrays.asList(1L, 9L), trueIds(filter));
		// Throws if EC 1 has no Counter row once the filter includes it.
		row(t, 1, "Counter");
	}

	@Test
	public void findInAllViewsAndTimeSync() throws Exception {
		String db = JDRbcTestFiles.writeStd(tmp.getRoot());
		JDJPanelDb4ViewSeq a = open(db);
		JDJPanelDb4ViewSeq b = open(db);
		JTable ta = find(a, JTable.class);
		JTable tb = find(b, JTable.class);
		// Pressing the toggle in view a also selects it in view b, and selecting row 300 (EC 27)
		// in a moves b to EC 27.
		find(a, JToggleButton.class).doClick();
		assertTrue(find(b, JToggleButton.class).isSelected());
		select(ta, 300);
		assertEquals("27", selected(ta, 0));
		assertEquals("27", selected(tb, 0));
		JDDateTimePicker picker = find(panel(3, JDJPanelRbcFinder.class), JDDateTimePicker.class);
		// The picker's check box sends the find to all views, so both land on EC 50.
		find(picker, JCheckBox.class).setSelected(true);
		picker.setTime(JDRbcTestFiles.T0 + 50000);
		JDJdbFixture.button(picker, "Find").doClick();
		assertEquals("50 50", selected(ta, 0) + " " + selected(tb, 0));
	}

	@Test(timeout = 60000)
	public void finderSearchesPerNodeType() throws Exception {
		JTable t = openStd();
		// FSA "Any": the object's next item; enum value; number with each operator
		search(t, row(t, 1, "KU12_TID100_LN17"), finder, 0, null, "Next");
		assertEquals("2", selected(t, 0));
		search(t, row(t, 1, "bit"), finder, 2, null, "Next");
		assertEquals("2 Down (2)", selected(t, 0) + " " + selected(t, 3));
		// Each row is operator, value and the EC expected for the first match after the Speed row
		// of EC 1.
		String[][] ops = { { "==", "-247", "3" }, { "<=", "-200", "2" }, { ">", "-245", "6" }, { ">=", "-245", "5" } };
		for (String[] op : ops) {
			search(t, row(t, 1, "Speed"), finder, op[1], op[0], "Next");
			assertEquals(op[0], op[2], selected(t, 0));
		}
		assertEquals(Arrays.asList("Not found in view. Find in Next page?"),
				dialogs(() -> search(t, row(t, 1, "Speed"), finder, "-300", "<", "Next"), NO));
		assertEquals("1 Speed", selected(t, 0) + " " + selected(t, 2));
		// no object (a system row): the next and the previous row
		search(t, 12, finder, null, null, "Next");
		assertEquals("2 KU12_TID100_LN17", selected(t, 0) + " " + selected(t, 2));
		search(t, 12, finder, null, null, "Previous");
		assertEquals("1 OutMap", selected(t, 0) + " " + selected(t, 2));
		// Prev from the last row of the DB
		File cfg = tmp.newFolder("small");
		// One FSA object A with states 1 and 2, and three items: EC 1 and 3 in state 1, EC 2 in
		// state 2.
		JDRbcTestFiles.writeCfg(cfg, "S", "rbc:S", "node L/FSA_LIST/A 1 FSA F", "fsa F 1:s1 2:s2");
		String db = new File(tmp.getRoot(), "small.rbc").getPath();
		JDRbcTestFiles.writeDb(cfg, db, Arrays.asList(new long[] { 1, 1, 1 }, new long[] { 2, 1, 2 }, new long[] { 3, 1, 1 }));
		JTable s = find(open(db), JTable.class);
		List<JDJPanelRbcFinder> finders = JDJdbFixture.all(mng.getTabbedPane(3), JDJPanelRbcFinder.class);
		// From row 5, the last, Previous for state 1 passes EC 2 and lands on EC 1.
		search(s, 5, finders.get(finders.size() - 1), 1, null, "Previous");
		assertEquals("1", selected(s, 0));
		// Prev found in the page before, after one Yes (the view's page is 5000 items)
		List<long[]> items = new ArrayList<long[]>();
		// 5003 ECs of object 1 where only EC 1 has value 1; seen from EC 5003 with 5000 items per
		// page, EC 1 lies on the page before.
		for (long ec = 1; ec <= 5003; ec++) {
			items.add(new long[] { ec, 1, ec == 1 ? 1 : 2 });
		}
		String pages = new File(tmp.getRoot(), "pages.rbc").getPath();
		JDRbcTestFiles.writeDb(cfg, pages, items);
		JTable b = find(open(pages), JTable.class);
		finders = JDJdbFixture.all(mng.getTabbedPane(3), JDJPanelRbcFinder.class);
		JDJPanelRbcFinder f = finders.get(finders.size() - 1);
		find((Container) find(f, JTabbedPane.class).getComponentAt(1), JTextField.class).setText("5003");
		JDJdbFixture.button(f, "GO").doClick();
		assertEquals(Arrays.asList("Not found in view. Find in Prev page?"), dialogs(() -> search(b, row(b, 5003, "A"), f, 1, null, "Previous"), YES));
		assertEquals("1", selected(b, 0));
	}

	public static TreePath treePath(JDBeldeNorNode root, String path) {
		TreePath p = new TreePath(root);
		String names = root.getName();
		for (String e : path.split("/")) {
			names += "/" + e;
			p = p.pathByAddingChild(root.getElementForPath(new JDPath(names)));
		}
		return p;
	}

	static List<Long> trueIds(JDJPanelRbcFilter filter) {
		List<Long> res = new ArrayList<Long>();
		// Keeps only the ids whose value is true; their order follows the HashMap.
		for (java.util.Map.Entry<Long, Boolean> e : filter.getFilter().getHashMap().entrySet()) {
			if (e.getValue()) {
				res.add(e.getKey());
			}
		}
		return res;
	}
}
