/*
 * Drives the ObdeZo module inside a started main frame to open ESA archives, and checks the views
 * it builds. Each test writes a sample archive into the rule's temporary folder and opens it
 * through openDbFile. It then reads the first JTable of the panel now selected in the centre
 * tabbed pane. The rows helper flattens each table row into one string, so expected rows can be
 * built with the same JDTimeDate formatting the view uses. The rule's shared log list is searched
 * for the info and error lines that opening writes.
 */
package ObdeZo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import JDCfg.JDCfgNodeInt;
import JDCfg.JDModuleCfg;
import JDGuiFrameworkBase.JDMainFrame;
import JDGuiFrameworkBase.JDMainFrameRule;

import jdb.JDJdbFixture;

import jdbase.JDTimeDate;

import jddiagdb4decodedview.JDJPanelDb4ViewSeq;

import ralsara.JDEsaTestFiles;
import ralsara.JDHnCfg;

/**
 * The ESA archive jobs from the program start (diagstream/connectToEsaDb): the view of an archive,
 * the HN states with the hncfg.xml that JDHnCfg's main writes, and the failing opens.
 */
public class ObdeZo_2Test {
	@Rule
	public JDMainFrameRule tmp = new JDMainFrameRule();
	/**
	 * The rule's static log list; tests search its text for "I:" and "E:" lines written while a
	 * file is opened.
	 */
	List<String> log = JDMainFrameRule.log;
	JDMainFrame frame;
	ObdeZo_2 obdeZo;

	@Before
	public void start() {
		frame = tmp.frame;
		// The module registered as "ObdeZo" is cast to ObdeZo_2, so the test fails here if another
		// class is registered under that name.
		obdeZo = (ObdeZo_2) frame.getModuleManager().getModule("ObdeZo");
	}

	JTabbedPane centre() {
		// Index 1 is the pane where opened archives appear; each open is read from its selected
		// tab.
		return frame.getScreenManager().getTabbedPane(1);
	}

	JTable open(File bin) {
		obdeZo.openDbFile(bin.getPath());
		// Relies on openDbFile adding and selecting the new view before it returns; only the first
		// JTable found in that panel is used.
		return JDJdbFixture.all((JDJPanelDb4ViewSeq) centre().getSelectedComponent(), JTable.class).get(0);
	}

	/** The rows as "EC time name=value (type)", a system row as "EC time type". */
	static List<String> rows(JTable t) {
		List<String> res = new ArrayList<String>();
		for (int r = 0; r < t.getRowCount(); r++) {
			String head = t.getValueAt(r, 0) + " " + t.getValueAt(r, 1) + " ";
			// An empty column 7 marks a system row, which gets only its type (column 4) after EC
			// and time; other rows get name=value from columns 2 and 3, with the type in brackets.
			res.add(t.getValueAt(r, 7).equals("") ? head + t.getValueAt(r, 4)
					: head + t.getValueAt(r, 2) + "=" + t.getValueAt(r, 3) + " (" + t.getValueAt(r, 4) + ")");
		}
		return res;
	}

	static String time(long ms) {
		return JDTimeDate.getTimeString4StaticTimeZone(ms);
	}

	@Test
	public void archiveShowsOneRowPerChangeAtDriftedTimes() throws Exception {
		assertTrue(frame.getMenu().getMenuItem("diagstream", "connectToEsaDb").isEnabled());
		JDModuleCfg cfg = (JDModuleCfg) frame.getModuleManager().getModule("JDModuleCfg");
		JDCfgNodeInt drift = (JDCfgNodeInt) cfg.getCfg().getCfgNode("esaarchive", "esaTimeDrift").getCfgNode();
		// A drift of 500 ms is set and accepted before the open, so every shown time is shifted by
		// it: t0 below is T0 plus one hour plus 500.
		drift.setValue(500);
		drift.acceptChange();
		File bin = JDEsaTestFiles.writeSample(tmp.getRoot());
		JTable t = open(bin);
		assertEquals("x.bin", centre().getSelectedComponent().getName());
		long t0 = JDEsaTestFiles.T0 + 3600500;
		List<String> rows = rows(t);
		assertEquals("1 " + time(t0) + " NEW_EC:1(restart)", rows.get(0));
		assertEquals("2 " + time(t0 + 200) + " KU1(0)(4)=1 (KU)", rows.get(2));
		assertEquals("2 " + time(t0 + 200) + " KU2(1)(8)=0 (KU)", rows.get(3));
		assertEquals("6 " + time(t0 + 1000) + " VC_12(1S<->2S)=" + ralsara.JDVCEtcsAndEsa.getVCStateDescription(3) + " (VC)",
				rows.get(11));
		assertEquals("8 " + time(t0 + 30000) + " NEW_EC:8(timeSync)", rows.get(14));
		// 27 rows in all; the HN test expects two more (29) once hncfg.xml adds HN states.
		assertEquals(14 + 13, rows.size());
		// The last time logged is 71 s after the first row's time t0.
		assertTrue(log.toString(), log.toString().contains("I: Last time in DB x.bin "
				+ JDTimeDate.getTimeDateString4StaticTimeZone(t0 + 71000) + " LastEC:14"));

		// a second view follows the selection in time while the views are chained; keys do nothing
		JTable o = open(bin);
		// The first toggle button of the second view chains the views; selecting row 17 (EC 9) in
		// the first table then moves the second view's selection to EC 9 as well.
		JDJdbFixture.all((JDJPanelDb4ViewSeq) centre().getSelectedComponent(), JToggleButton.class).get(0).doClick();
		t.setRowSelectionInterval(17, 17);
		assertEquals("9", t.getValueAt(17, 0));
		assertEquals("9", o.getValueAt(o.getSelectedRow(), 0));
		int tabs = frame.getScreenManager().getTabbedPane(2).getTabCount();
		// The enter actions are called directly with a null event; the tab count of pane 2 must
		// stay the same.
		t.getActionMap().get("enter").actionPerformed(null);
		t.getActionMap().get("altEnter").actionPerformed(null);
		assertEquals(tabs, frame.getScreenManager().getTabbedPane(2).getTabCount());
	}

	@Test
	public void hnCfgWrittenByMainGivesHnStates() throws Exception {
		File bin = JDEsaTestFiles.writeSample(tmp.getRoot());
		// JDHnCfg's main runs in a separate JVM with the test's class path, in the temporary root,
		// so its hncfg.xml is written next to the archive; exit code 0 is required before the
		// open.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), JDHnCfg.class.getName())
				.directory(tmp.getRoot()).inheritIO().start();
		assertEquals(0, p.waitFor());
		List<String> rows = rows(open(bin));
		// No drift is set in this test, so t0 is T0 plus one hour only.
		long t0 = JDEsaTestFiles.T0 + 3600000;
		assertEquals("2 " + time(t0 + 200) + " 2-3027(4)(-1)=1 Caution (TYPE_HN)", rows.get(4));
		assertTrue(rows.toString(), rows.contains("9 " + time(t0 + 30200) + " 2-3027(4)(-1)=0 Stop (TYPE_HN)"));
		assertEquals(14 + 15, rows.size());
	}

	@Test(timeout = 60000)
	public void missingOrCorruptedCfgFileOpensNoView() throws Exception {
		File bin = JDEsaTestFiles.writeSample(tmp.getRoot());
		File rbc = new File(tmp.getRoot(), "x.rbc");
		// x.rbc is overwritten with a header the loader does not accept; the next line pre-answers
		// the error dialog with OK so the open does not block.
		JDEsaTestFiles.write(rbc, "// other header\nKONV 11\n");
		JDJdbFixture.answer(JOptionPane.OK_OPTION);
		obdeZo.openDbFile(bin.getPath());
		assertEquals("Failed:ESA CFG file is corrupted:" + rbc.getPath(), JDJdbFixture.lastMessage);
		// The assertion also proves that writeSample had written x.zat.
		assertTrue(new File(tmp.getRoot(), "x.zat").delete());
		obdeZo.openDbFile(bin.getPath());
		assertTrue(log.toString(), log.toString().contains("E: zat file not found for esa archive:" + bin.getPath()));
		// Neither failing open added a tab: only the first one remains.
		assertEquals(1, centre().getTabCount());
	}
}
