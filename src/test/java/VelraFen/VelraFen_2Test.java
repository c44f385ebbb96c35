/*
 * Opens the state record finder panel from the menu and drives it through reflection on its
 * private fields, against the standard RBC DB from JDRbcTestFiles.writeStd. A background thread
 * approves whichever JFileChooser a button shows. Find is clicked and waitEnd polls until the Find
 * button is enabled again. The written report.html is parsed into rows per table, which are
 * compared with rows computed from JDRbcTestFiles.stdValue. Other tests cancel a run blocked on a
 * named pipe, check the messages for missing inputs, and run JDStateRecFinderThread directly on a
 * small DB with several groups. All windows are disposed after each test.
 */
package VelraFen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import JDGuiFrameworkBase.JDMainFrameRule;

import MelvaTra.JDJPanelRbcFilter;
import MelvaTra.MelvaTra_2;
import MelvaTra.MelvaTra_2Test;

import beldenor.JDRbcTestFiles;

import jdb.JDJdbFixture;

import rbcdiagtree.JDBeldeNorNode;

import staterecfinder.JDStateRecFinderThread;
import staterecfinder.JDStateRecSettings;
import staterecfinder.group.JDActionOnChangeShow;
import staterecfinder.group.JDGroupOfDiagIds;
import staterecfinder.group.JDStateRecScenarioIdGroupAction;
import staterecfinder.scn.JDStateRecScenario;

/**
 * The state record finder jobs from the program start (diagstream/stateRecFinder of VelraFen_2) on
 * the DB of {@link JDRbcTestFiles#writeStd}, then the change detection per group.
 */
public class VelraFen_2Test {
	/**
	 * The panel's texts, compared with the Cancel button's label and the cancel dialog message.
	 */
	static final ResourceBundle B = ResourceBundle.getBundle("VelraFen/Bundle");
	@Rule
	public JDMainFrameRule tmp = new JDMainFrameRule();
	JDPanelStateRecFinder p;
	String db;
	File export;

	@Before
	public void start() throws Exception {
		assertTrue(tmp.frame.getModuleManager().getModule("VelraFen") instanceof VelraFen_2);
		db = JDRbcTestFiles.writeStd(tmp.getRoot());
		export = tmp.newFolder("export");
		// The menu click runs on the event thread. The loop keeps the panel of the last showing
		// window that has one; p stays null if none does.
		SwingUtilities.invokeAndWait(() -> tmp.frame.getMenu().getMenuItem("diagstream", "stateRecFinder").doClick());
		for (Window w : Window.getWindows()) {
			p = w.isShowing() && !JDJdbFixture.all(w, JDPanelStateRecFinder.class).isEmpty()
					? JDJdbFixture.all(w, JDPanelStateRecFinder.class).get(0) : p;
		}
	}

	@After
	public void stop() throws Exception {
		// on the event thread: a window closed by the test disposes its shared owner there
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
		});
	}

	/** The panel's component of that field name. */
	@SuppressWarnings("unchecked")
	<T> T c(String name) throws Exception {
		// getDeclaredField looks only at JDPanelStateRecFinder itself, so the name must be a field
		// declared there; a wrong T fails with a cast error at the caller.
		Field f = JDPanelStateRecFinder.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(p);
	}

	void click(String button) throws Exception {
		AbstractButton b = c(button);
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/** Clicks the button; the file chooser it shows chooses f. */
	static void choose(final AbstractButton b, final File f) throws Exception {
		// The helper thread starts before the click because the chooser dialog is modal and the
		// invokeAndWait below blocks until it closes. It checks every 20 ms, up to 500 times. For
		// a showing window with a chooser, it posts the selection and approval again every 200 ms,
		// up to 50 times, while that window is still showing.
		new Thread(() -> {
			for (int i = 0; i < 500; i++) {
				JDJdbFixture.pause(20);
				for (Window w : Window.getWindows()) {
					List<JFileChooser> fc = JDJdbFixture.all(w, JFileChooser.class);
					int j = 0;
					for (; w.isShowing() && !fc.isEmpty() && j < 50; j++) {
						JDJdbFixture.pause(200);
						SwingUtilities.invokeLater(() -> {
							fc.get(0).setSelectedFile(f);
							fc.get(0).approveSelection();
						});
					}
					// A chooser was found and approved, so the thread ends without looking
					// further.
					if (j > 0) {
						return;
					}
				}
			}
		}).start();
		SwingUtilities.invokeAndWait(() -> b.doClick());
	}

	/** Sets the scenario, data and export fields. */
	void fields(String scn, String data, String exp) throws Exception {
		this.<JTextField>c("jTextFieldScenario").setText(scn);
		this.<JTextField>c("jTextFieldData").setText(data);
		this.<JTextField>c("jTextFieldExport").setText(exp);
	}

	/** Clicks Find, waits for the end; the state label. */
	String find() throws Exception {
		click("jButtonFind");
		waitEnd();
		return this.<JLabel>c("jLabelState").getText();
	}

	void waitEnd() throws Exception {
		AbstractButton find = c("jButtonFind");
		// Waits at most 300 × 100 ms for Find to be enabled again and returns without failing if
		// it is not. If Find is already enabled, it returns at once, so callers click Find on the
		// event thread first.
		for (int i = 0; i < 300 && !find.isEnabled(); i++) {
			JDJdbFixture.pause(100);
		}
	}

	/** The rows of each table of the report: "EC|Object|Old value|New value". */
	static List<List<String>> report(File f) throws Exception {
		List<List<String>> res = new ArrayList<List<String>>();
		// Element 0 of the split is the text before the first table and is skipped.
		String[] tables = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).split("<table>");
		for (int i = 1; i < tables.length; i++) {
			List<String> rows = new ArrayList<String>();
			// The second cell of each row is not kept; groups 1 to 4 are EC, object, old value and
			// new value. Only rows written on one line match, since "." does not match a line
			// break.
			Matcher m = Pattern.compile("<tr><td>(.*?)</td><td>.*?</td><td>(.*?)</td><td>(.*?)</td><td>(.*?)</td></tr>").matcher(tables[i]);
			while (m.find()) {
				rows.add(m.group(1) + "|" + m.group(2) + "|" + m.group(3) + "|" + m.group(4));
			}
			res.add(rows);
		}
		return res;
	}

	/** The expected rows of STD objects 1 (KU12) and 4 (bit): the changes, or all records. */
	static List<String> expected(boolean all) {
		List<String> res = new ArrayList<String>();
		Map<Integer, String> last = new HashMap<Integer, String>();
		for (long ec = 1; ec <= 500; ec++) {
			// Only ids 1 and 4 are visited (id += 3), and ECs that are multiples of 10 produce no
			// row, leaving 450 ECs.
			for (int id = 1; id <= 4 && ec % 10 != 0; id += 3) {
				long v = JDRbcTestFiles.stdValue(ec, id);
				// Id 1 with value 18 reads "sOccup (18)" and any other value reads sFree; the bit
				// reads Up for 1 and Down otherwise.
				String s = (id == 1 ? (v == 18 ? "sOccup" : "sFree") : (v == 1 ? "Up" : "Down")) + " (" + v + ")";
				String old = last.containsKey(id) ? last.get(id) : "";
				// The first record of an object has an empty old value and is always kept; with
				// all set, unchanged records are kept too, giving 450 × 2 = 900 rows.
				if (all || !s.equals(old)) {
					res.add(ec + "|" + (id == 1 ? "KU12_TID100_LN17" : "bit") + "|" + old + "|" + s);
				}
				last.put(id, s);
			}
		}
		return res;
	}

	/** Jobs 1 and 2: a scenario saved by the RBC filter, Find, the progress and the report. */
	@Test(timeout = 60000)
	public void findsTheChangesOfTheObjectsSavedByTheRbcFilter() throws Exception {
		((MelvaTra_2) tmp.frame.getModuleManager().getModule("MelvaTra")).openDbFile(db);
		// Opening the DB puts the RBC filter in tabbed pane 3.
		JDJPanelRbcFilter filter = JDJdbFixture.all(tmp.frame.getScreenManager().getTabbedPane(3), JDJPanelRbcFilter.class).get(0);
		JTree tree = JDJdbFixture.all(filter, JTree.class).get(0);
		for (String path : new String[] { "Layer_CommonBase_TrackSectionStatus/FSA_LIST/KU12_TID100_LN17",
				"Layer_CommonBase_OneBitResolved_Refresh/FSA_LIST/Vyh5_TID102_LN17_AB29/bit" }) {
			tree.setSelectionPath(MelvaTra_2Test.treePath((JDBeldeNorNode) tree.getModel().getRoot(), "root/" + path));
			// Each path is selected and its check toggled, marking the two objects for the
			// scenario.
			tree.getActionMap().get("toggleCheck").actionPerformed(null);
		}
		JDJdbFixture.button(filter, "enter.png").doClick();
		File scn = new File(tmp.getRoot(), "two.xml");
		// The scenario with the two checked objects is saved as two.xml through the chooser.
		choose(JDJdbFixture.button(filter, "savescenario.png"), scn);
		String[][] choose = { { "jButtonScenario", scn.getPath() }, { "jButtonData", db }, { "jButtonExport", export.getPath() } };
		for (String[] ch : choose) {
			choose(this.<AbstractButton>c(ch[0]), new File(ch[1]));
		}
		String name = this.<JTextField>c("jTextFieldReportName").getText();
		// The report name field is filled from the chosen scenario two.xml.
		assertTrue(name, name.endsWith("_two_report"));
		String st = find();
		assertTrue(st, st.startsWith("Completed (Msg:"));
		// After the run, the interval spans EC 1 to 500 and the position is at the last EC.
		assertEquals("1<->500", this.<JLabel>c("jLabelTimeInterval").getText());
		assertEquals("500", this.<JLabel>c("jLabelCurrentTimePosition").getText());
		// After completion, the Cancel button shows its normal text again.
		assertEquals(B.getString("JDPanelStateRecFinder.jButtonCancel.text"), this.<AbstractButton>c("jButtonCancel").getText());
		File html = new File(export, name + "/report.html");
		List<String> rows = report(html).get(0);
		assertEquals(Arrays.asList("1|KU12_TID100_LN17||sFree (22)", "1|bit||Up (1)", "2|KU12_TID100_LN17|sFree (22)|sOccup (18)",
				"2|bit|Up (1)|Down (2)", "3|KU12_TID100_LN17|sOccup (18)|sFree (22)"), rows.subList(0, 5));
		assertEquals(expected(false), rows);

		// With found events added, every record is listed; the second Find writes the report to
		// the same folder.
		this.<AbstractButton>c("jCheckBoxAddFoundEvents").setSelected(true);
		find();
		assertEquals(900, report(html).get(0).size());
		assertEquals(expected(true), report(html).get(0));
	}

	/** A panel built without a configuration takes the chosen folder and files into its fields. */
	@Test(timeout = 60000)
	public void choosersWithoutCfgFillTheFields() throws Exception {
		// A panel built outside any window, on the event thread, replaces p for this test.
		SwingUtilities.invokeAndWait(() -> p = new JDPanelStateRecFinder());
		String[][] choose = { { "jButtonScenario", "jTextFieldScenario", tmp.getRoot().getPath() + "/s.xml" }, { "jButtonData", "jTextFieldData", db },
				{ "jButtonExport", "jTextFieldExport", export.getPath() } };
		for (String[] ch : choose) {
			choose(this.<AbstractButton>c(ch[0]), new File(ch[2]));
			assertEquals(ch[2], this.<JTextField>c(ch[1]).getText());
		}
	}

	/** Job 3: Cancel during a run asks and stops it; a second press closes the panel. */
	@Test(timeout = 60000)
	public void cancelAsksStopsTheRunAndThenCloses() throws Exception {
		// the run waits in reading the scenario from a pipe until the cancel is answered
		File fifo = new File(tmp.getRoot(), "pipe.xml");
		// Uses the system mkfifo command; reading the pipe blocks until something writes to it.
		new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor();
		fields(fifo.getPath(), db, export.getPath());
		click("jButtonFind");
		// While the run is active, Cancel is labelled as a cancel of the conversion.
		assertEquals(B.getString("JDPanelStateRecFinder._textCancelConversion"), this.<AbstractButton>c("jButtonCancel").getText());
		// The confirmation dialog is pre-answered with YES; its message is the same cancel text.
		JDJdbFixture.answer(JOptionPane.YES_OPTION);
		click("jButtonCancel");
		assertEquals(B.getString("JDPanelStateRecFinder._textCancelConversion"), JDJdbFixture.lastMessage);
		assertTrue(p.isShowing());
		File scn = new File(tmp.getRoot(), "one.xml");
		JDStateRecScenario s = new JDStateRecScenario("one");
		s.getGroups().add(new JDStateRecScenarioIdGroupAction(new JDGroupOfDiagIds(), new JDActionOnChangeShow(false)));
		JDStateRecScenario.saveObjectTree(s, scn.getPath());
		// Writing the scenario into the pipe releases the blocked read; the run then ends as
		// canceled and writes nothing to the export folder.
		Files.write(fifo.toPath(), Files.readAllBytes(scn.toPath()));
		waitEnd();
		assertTrue(this.<JLabel>c("jLabelState").getText().startsWith("Canceled"));
		assertEquals(0, export.list().length);
		// Pressed again with no run active, Cancel closes the panel.
		click("jButtonCancel");
		assertFalse(p.isShowing());
	}

	/** Job 4: a missing scenario, data file or export folder: the state says so, nothing is written. */
	@Test
	public void missingInputFailsWithItsMessage() throws Exception {
		// the scenario field shows the scenario folder until a scenario is chosen
		String home = tmp.getRoot().getPath();
		assertEquals("Failed (Msg:Can't read the scenario " + home + ")", find());
		File scn = new File(tmp.getRoot(), "empty.xml");
		JDStateRecScenario.saveObjectTree(new JDStateRecScenario("empty"), scn.getPath());
		fields(scn.getPath(), home + "/none.rbc", export.getPath());
		// An empty scenario gets past the scenario check, so the DB path is checked next.
		assertEquals("Failed (Msg:Can't open the RBC database " + home + "/none.rbc)", find());
		fields(scn.getPath(), db, home + "/none");
		assertEquals("Failed (Msg:No export folder " + home + "/none)", find());
		assertEquals(0, export.list().length);
		// The missing export folder is reported and not created.
		assertFalse(new File(home, "none").exists());
	}

	/** Per group: changes only, the group's state with showGroup, no action, black-box extract. */
	@Test
	public void changesPerGroup() throws Exception {
		File cfg = tmp.newFolder("small");
		// A is an FSA with states s1 and s2, and B and C are DiagUi16 values; the records that
		// follow are {EC, id, value}.
		JDRbcTestFiles.writeCfg(cfg, "S", "rbc:S", "node L/A 1 FSA F", "node L/B 2 DiagUi16", "node L/C 3 DiagUi16", "fsa F 1:s1 2:s2");
		String small = new File(tmp.getRoot(), "small.rbc").getPath();
		JDRbcTestFiles.writeDb(cfg, small, Arrays.asList(new long[] { 1, 1, 1 }, new long[] { 1, 2, 5 }, new long[] { 2, 1, 1 },
				new long[] { 2, 2, 6 }, new long[] { 3, 1, 2 }, new long[] { 3, 3, 7 }, new long[] { 4, 1, 2 },
				new long[] { 4, 2, 6 }, new long[] { 4, 3, 7 }));
		JDStateRecScenario s = new JDStateRecScenario("g");
		// Id 9 has no node and appears as "id 9" in the object list. The third group has no action
		// and produces no table. The second group shows the whole group's state.
		long[][] ids = { { 1, 2, 9 }, { 2, 3 }, { 1 } };
		for (int g = 0; g < 3; g++) {
			JDGroupOfDiagIds group = new JDGroupOfDiagIds();
			for (long id : ids[g]) {
				group.getIds().add(id);
			}
			s.getGroups().add(new JDStateRecScenarioIdGroupAction(group, g == 2 ? null : new JDActionOnChangeShow(g == 1)));
		}
		File scn = new File(tmp.getRoot(), "g.xml");
		JDStateRecScenario.saveObjectTree(s, scn.getPath());
		JDStateRecFinderThread t = new JDStateRecFinderThread(scn.getPath(), small, export.getPath(), new JDStateRecSettings(), "r");
		// run is called on the test thread, so the report is written when it returns.
		t.run();
		assertEquals(100, t.getFindState().getPositionAsPercentil());
		File html = new File(export, "r/report.html");
		// The first table lists only changes: A's unchanged s1 at EC 2 and B's unchanged 6 at EC 4
		// are dropped. In the second table, C's change at EC 3 also lists B's current value as
		// 6|6.
		assertEquals(Arrays.asList(Arrays.asList("1|A||s1 (1)", "1|B||5", "2|B|5|6", "3|A|s1 (1)|s2 (2)"),
				Arrays.asList("1|B||5", "2|B|5|6", "3|C||7", "3|B|6|6")), report(html));
		assertTrue(new String(Files.readAllBytes(html.toPath()), StandardCharsets.UTF_8).contains("Objects: A, B, id 9"));
		JDStateRecSettings bb = new JDStateRecSettings();
		bb.setOnlyBlackBoxExtract(true);
		// The black-box extract writes to the same r/report.html, replacing it with one table of
		// all 9 records, unchanged ones included (2|A|s1|s1).
		new JDStateRecFinderThread("BLACK_BOX_EXTRACTOR", small, export.getPath(), bb, "r").run();
		List<List<String>> all = report(html);
		assertEquals(1, all.size());
		assertEquals(Arrays.asList("1|A||s1 (1)", "1|B||5", "2|A|s1 (1)|s1 (1)"), all.get(0).subList(0, 3));
		assertEquals(9, all.get(0).size());
	}
}
