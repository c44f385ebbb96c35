/*
 * Runs the megatron finder from the main frame's menu against an ESA archive and an RBC database
 * built in writeDbs. Scenarios are shaped like the generator's output. The tests check result
 * rows, per-scenario totals, filters, the HTML report and error messages. run opens the finder,
 * fills the scenario field and DB list, and clicks Run. It then joins the runner thread and
 * flushes the event queue so the table rows posted by the run are present. rows and secs turn
 * table cells back into seconds after B, so the expected rows read like the timeline in writeDbs.
 * closeWindows disposes the finder frames after each test.
 */
package TelroVio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import JDGuiFrameworkBase.JDMainFrameRule;

import JDmoduleWelcome.JDJPanelWelcome;

import beldenor.JDRbcTestFiles;

import jdb.JDJdbFixture;

import jdbase.JDTimeDate;

import jddiagdb4.megatron.JDDBaseEvent;
import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.JDMegatronChecker;
import jddiagdb4.megatron.VelneTixMultiScenario;
import jddiagdb4.megatron.VelneTixScenario;
import jddiagdb4.megatron.VelneTixSettings;

import jdswingtools.JDFrame4Panel;

import ralsara.JDEsaTestFiles;

/**
 * The megatron finder jobs from the program start (diagstream/megatronFinder) on an ESA archive and
 * an RBC DB written here (see {@link #writeDbs}), with scenarios of the generator's shapes, then the
 * event list filter rules.
 */
public class TelroVio_2Test {
	@Rule
	public JDMainFrameRule tmp = new JDMainFrameRule();
	/**
	 * The ESA dbaseId as the scenario events name it; the failing-DB test expects it in the "no
	 * opened DB" message.
	 */
	static final String ESA = "0000012345:STANICE   ";
	static final String RBC = "rbc:RBC1";
	/**
	 * Base time of the RBC test files; every expected time is given as seconds after it.
	 */
	static final long B = JDRbcTestFiles.T0;
	File bin;
	String rbc;

	/**
	 * ESA KU1 (type 17, RINA 5 mask 4) and EO1 (type 18, RINA 6 mask 8) at B + s seconds (the ESA
	 * loader adds one hour): KU1 Up 10, Down 20, EO1 Up 40, KU1 Up 50, a click Down 60 / Up 60.2,
	 * Down 70. The RBC (EC n at B + n s): KU1's bit (2) Up 12, Down 30 (late), Down 71; EO1's bit
	 * (4) Down 43 (wrong value); InCheck (5) sOk 5, sError 35.
	 */
	@Before
	public void writeDbs() throws Exception {
		File esa = tmp.newFolder("esa");
		JDEsaTestFiles.writeCfg(esa, "KU1 a b c 5\nEO1 a b c 6\n",
				"KONV 11\nKU1     00004 00000 ku\nKONV 12\nEO1     00008 00000 eo\n",
				JDEsaTestFiles.cfg(12, "0000012345", "STANICE"), "");
		bin = new File(esa, "x.bin");
		// The ESA archive starts one hour before B because the loader adds an hour, so a record at
		// e0 + 10000 shows at B + 10 s.
		long e0 = B - 3600000;
		// Each timeRec sets the time of the change records after it; the two changes under the
		// 60000 time record form the click, Down at 60 and Up at 60.2.
		JDEsaTestFiles.writeBin(bin, JDEsaTestFiles.timeRec(1, e0), JDEsaTestFiles.syn(1000),
				JDEsaTestFiles.timeRec(2, e0 + 10000), JDEsaTestFiles.change(10, 0, 5, 0, 4),
				JDEsaTestFiles.timeRec(2, e0 + 20000), JDEsaTestFiles.change(10, 0, 5, 4, 0),
				JDEsaTestFiles.timeRec(2, e0 + 40000), JDEsaTestFiles.change(10, 0, 6, 0, 8),
				JDEsaTestFiles.timeRec(2, e0 + 50000), JDEsaTestFiles.change(10, 0, 5, 0, 4),
				JDEsaTestFiles.timeRec(2, e0 + 60000), JDEsaTestFiles.change(10, 0, 5, 4, 0),
				JDEsaTestFiles.change(10, 1, 5, 0, 4),
				JDEsaTestFiles.timeRec(2, e0 + 70000), JDEsaTestFiles.change(10, 0, 5, 4, 0));
		File cfg = tmp.newFolder("rbccfg");
		// Node lines give path, id, kind and type; ids 2 and 4 are the bit nodes that scenario
		// reaches with 2 + 2 * esaObj.
		String l = "node Layer_CommonBase_OneBitResolved_Refresh/FSA_LIST/";
		JDRbcTestFiles.writeCfg(cfg, "RBC1", RBC, l + "KU1_TID100_LN17 1 FSA COneBit",
				l + "KU1_TID100_LN17/bit 2 DiagEnum EMappedBit", l + "EO1_TID101_LN17 3 FSA COneBit",
				l + "EO1_TID101_LN17/bit 4 DiagEnum EMappedBit",
				"node Layer_CommonBase_InDataCheck/FSA_LIST/InCheck 5 FSA CInDataCheck", "fsa COneBit 1:sUp 2:sDown",
				"fsa CInDataCheck 1:sOk 2:sError", "enum EMappedBit 1:Up 2:Down");
		rbc = new File(tmp.newFolder("rbc"), "r.rbc").getPath();
		// Each item is {EC, id, value}, with EC n at B + n s. For example, {30, 2, 2} is KU1's bit
		// going Down at 30 s, which is too late for the Down at 20 with its 6000 ms timeout, so
		// that row ends at 26 as a timeout.
		long[][] items = { { 5, 5, 1 }, { 12, 2, 1 }, { 30, 2, 2 }, { 35, 5, 2 }, { 43, 4, 2 }, { 71, 2, 2 } };
		JDRbcTestFiles.writeDb(cfg, rbc, Arrays.asList(items));
	}

	@After
	public void closeWindows() {
		// Only JDFrame4Panel windows are disposed; the main frame stays to the rule.
		for (Window w : Window.getWindows()) {
			if (w instanceof JDFrame4Panel) {
				w.dispose();
			}
		}
	}

	/**
	 * The scenario as the generator writes it: the InCheck sError cause-only pair, then per ESA item
	 * Up (1) -> its RBC bit Up (1) and Down (0) -> Down (2), timeout 6000; the filter names.
	 */
	static VelneTixScenario scenario(String name, String[] items, String... filters) {
		VelneTixScenario s = new VelneTixScenario(name, "tst");
		// A pair with only a cause event: the sError at 35 s has no expected effect and shows up
		// as "OK, unknown value".
		s.getPairs().add(new JDEventPair(new JDDBaseEvent(RBC, 5, "CInDataCheck::InCheck", 2, "sError")));
		s.setEmpty();
		for (String item : items) {
			// KU1 is ESA object 0 and any other item is object 1, so the RBC bit id is 2 for KU1
			// and 4 for EO1.
			long esaObj = item.equals("KU1") ? 0 : 1;
			String esaName = item + "ETCS[" + item + "]";
			// ESA value 1 (Up) expects RBC value 1 within 6000 ms, and ESA value 0 (Down) expects
			// RBC value 2.
			s.getPairs().add(new JDEventPair(new JDDBaseEvent(ESA, esaObj, esaName, 1, "Up"),
					new JDDBaseEvent(RBC, 2 + 2 * esaObj, item + "_bit", 1, "Up", 6000)));
			s.getPairs().add(new JDEventPair(new JDDBaseEvent(ESA, esaObj, esaName, 0, "Down"),
					new JDDBaseEvent(RBC, 2 + 2 * esaObj, item + "_bit", 2, "Down", 6000)));
		}
		s.checkAndSetScnIsEmpty();
		// Filters are strings of the form name::type, such as "EC_click::17".
		s.getFilter().addAll(Arrays.asList(filters));
		return s;
	}

	static final String[] BOTH = { "KU1", "EO1" };

	String write(VelneTixScenario s) throws Exception {
		String f = new File(tmp.getRoot(), s.getScenarioName() + ".xml").getPath();
		VelneTixScenario.saveObjectTree(s, f);
		return f;
	}

	/** Opens the finder from the menu (twice: the same window), chooses the files and runs. */
	JDPanelMegatron run(String scenario, String... dbs) throws Exception {
		JDPanelMegatron panel = null;
		// The menu is clicked twice; the second click must show the same single panel, so the
		// finder window is not created again.
		for (int i = 0; i < 2; i++) {
			tmp.frame.getMenu().getMenuItem("diagstream", "megatronFinder").doClick();
			List<JDPanelMegatron> shown = new ArrayList<JDPanelMegatron>();
			for (Window w : Window.getWindows()) {
				if (w.isVisible() && w instanceof JDFrame4Panel) {
					shown.addAll(JDJdbFixture.all((JDFrame4Panel) w, JDPanelMegatron.class));
				}
			}
			assertEquals(1, shown.size());
			assertTrue(panel == null || panel == shown.get(0));
			panel = shown.get(0);
		}
		panel.scenarioField.setText(scenario);
		for (String db : dbs) {
			panel.dbFiles.addElement(db);
		}
		JDJdbFixture.button(panel, "Run").doClick();
		// Joining the runner waits for the check; the empty invokeAndWait then lets any table
		// updates already queued on the event thread run first.
		panel.runner.join();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		return panel;
	}

	static String time(double s) {
		return JDTimeDate.getTimeDateString4StaticTimeZone(B + (long) (s * 1000));
	}

	/** The rows as "scenario: cause=value start->end result" (times as seconds after B). */
	static List<String> rows(JDPanelMegatron p) {
		List<String> res = new ArrayList<String>();
		for (int r = 0; r < p.rows.getRowCount(); r++) {
			Object[] c = new Object[8];
			for (int i = 0; i < 8; i++) {
				c[i] = p.rows.getValueAt(r, i);
			}
			// Columns 0 to 3 are scenario, cause, value and start, column 6 the end and column 7
			// the result; columns 4 and 5 are not compared.
			res.add(c[0] + ": " + c[1] + "=" + c[2] + " " + secs(c[3]) + "->" + secs(c[6]) + " " + c[7]);
		}
		return res;
	}

	static String secs(Object shown) {
		// Searches 200 ms steps from 0 to 99.8 s for the formatted time equal to the cell, giving
		// for example "60.2"; a time off that grid is returned as shown.
		for (int ms = 0; ms < 100000; ms += 200) {
			if (time(ms / 1000.0).equals(shown)) {
				return "" + ms / 1000.0;
			}
		}
		return "" + shown;
	}

	@Test
	public void scenarioRowsMatchTheArchives() throws Exception {
		JDPanelMegatron p = run(write(scenario("TYPE_11_KU_SCN", BOTH)), bin.getPath(), rbc);
		String k = "TYPE_11_KU_SCN: KU1ETCS[KU1]=", e = "TYPE_11_KU_SCN: EO1ETCS[EO1]=";
		// KU1 Up at 10 is found at RBC 12. Down at 20 times out at 26. EO1 Up at 40 meets value 2
		// at 43, giving "wrong value 2". KU1 Down at 70 is found at 71.
		assertEquals(Arrays.asList(k + "Up 10.0->12.0 found", k + "Down 20.0->26.0 timeout",
				"TYPE_11_KU_SCN: CInDataCheck::InCheck=sError 35.0->35.0 OK, unknown value",
				e + "Up 40.0->43.0 wrong value 2", k + "Up 50.0->56.0 timeout", k + "Down 60.0->66.0 timeout",
				k + "Up 60.2->66.2 timeout", k + "Down 70.0->71.0 found"), rows(p));
		// The total line sums all scenarios: 2 found, 4 timeouts, 1 wrong value and 1 unknown
		// value, matching the eight rows above.
		assertTrue(p.info.getText(), p.info.getText().startsWith(
				"Total: found: 2, timeout: 4, wrong value: 1, unknown value: 1\nTYPE_11_KU_SCN: found: 2,"));
	}

	@Test
	public void multiScenarioIsCheckedScenarioByScenario() throws Exception {
		VelneTixMultiScenario m = new VelneTixMultiScenario("VC", "tst");
		m.getMultiScenarios().add(scenario("KU", new String[] { "KU1" }));
		m.getMultiScenarios().add(scenario("EO", new String[] { "EO1" }));
		String f = new File(tmp.getRoot(), "multi.xml").getPath();
		VelneTixMultiScenario.saveObjectTree(m, f);
		JDPanelMegatron p = run(f, bin.getPath(), rbc);
		List<String> rows = rows(p);
		// KU gives 7 rows (six KU1 rows and the InCheck row) and EO gives 2 (InCheck, then EO1),
		// so EO's EO1 row is at index 8.
		assertEquals(7 + 2, rows.size());
		assertEquals("KU: CInDataCheck::InCheck=sError 35.0->35.0 OK, unknown value", rows.get(2));
		assertEquals("EO: EO1ETCS[EO1]=Up 40.0->43.0 wrong value 2", rows.get(8));
		assertTrue(p.info.getText(), p.info.getText().contains("\nKU: found: 2, timeout: 4, wrong value: 0, unknown value: 1\n"
				+ "EO: found: 0, timeout: 0, wrong value: 1, unknown value: 1"));
	}

	@Test
	public void ecClickFiltersRunForEachEntry() throws Exception {
		JDPanelMegatron p = run(write(scenario("KU", BOTH, "EC_click::17", "EC_click::18")), bin.getPath(), rbc);
		// found rows and the KU1 click (Down 60, Up 60.2) are filtered out; EO1 (type 18) keeps its failure
		assertEquals(Arrays.asList("KU: KU1ETCS[KU1]=Down 20.0->26.0 timeout",
				"KU: CInDataCheck::InCheck=sError 35.0->35.0 OK, unknown value", "KU: EO1ETCS[EO1]=Up 40.0->43.0 wrong value 2",
				"KU: KU1ETCS[KU1]=Up 50.0->56.0 timeout"), rows(p));
		// With type 17 filtered, KU1's found rows and its click rows go; EO1's type 18 filter
		// drops nothing of its failure, and the info line lists each filter's description.
		assertTrue(p.info.getText(), p.info.getText().contains(
				"KU: found: 0, timeout: 2, wrong value: 1, unknown value: 1; filters: EC_click, EC_click"));
	}

	@Test
	public void reportIsWrittenAndOpens() throws Exception {
		JDPanelMegatron p = run(write(scenario("KU", BOTH)), bin.getPath(), rbc);
		String report = new File(tmp.getRoot(), "r.html").getPath();
		// The report has one HTML row per result, with cause, value, time, effect, value, time and
		// result cells.
		p.saveReport(report);
		String html = new String(Files.readAllBytes(new File(report).toPath()), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("<td>EO1ETCS[EO1]</td><td>Up</td><td>" + time(40) + "</td><td>EO1_bit</td>"
				+ "<td>Up</td><td>" + time(43) + "</td><td>wrong value 2</td>"));
		// Opening the report shows a JDFrame4Panel holding a welcome panel; its editor pane must
		// contain the report text.
		p.openReport(report);
		JDJPanelWelcome page = null;
		for (Window w : Window.getWindows()) {
			if (w.isVisible() && w instanceof JDFrame4Panel && !JDJdbFixture.all((JDFrame4Panel) w, JDJPanelWelcome.class).isEmpty()) {
				page = JDJdbFixture.all((JDFrame4Panel) w, JDJPanelWelcome.class).get(0);
			}
		}
		assertNotNull(page);
		javax.swing.text.Document d = JDJdbFixture.all(page, JEditorPane.class).get(0).getDocument();
		assertTrue(d.getText(0, d.getLength()).contains("wrong value 2"));
	}

	@Test
	public void failingDbsAndUnknownDbaseIdAreReportedAndTheRunEnds() throws Exception {
		File noZat = tmp.newFolder("nozat");
		// Every archive file but x.zat is copied, so this archive fails with "zat file not found".
		for (String ext : new String[] { "stg", "rbc", "cfg", "bin" }) {
			Files.copy(new File(bin.getParentFile(), "x." + ext).toPath(), new File(noZat, "x." + ext).toPath());
		}
		// An empty .pdb file, for which no loader exists.
		File pdb = tmp.newFile("a.pdb");
		VelneTixScenario s = scenario("KU", BOTH);
		// A cause-only pair on a dbaseId that none of the chosen DBs provides.
		s.getPairs().add(new JDEventPair(new JDDBaseEvent("rbc:OTHER", 1, "x", 1, "Up")));
		JDPanelMegatron p = run(write(s), pdb.getPath(), new File(noZat, "x.bin").getPath(), rbc);
		// Open failures come first, in the order of the DB list, then each dbaseId with no opened
		// DB. ESA is among these because its archive failed. Only the RBC InCheck row remains, and
		// Run is enabled again.
		assertEquals(Arrays.asList("no loader for " + pdb.getPath(),
				"zat file not found for esa archive:" + new File(noZat, "x.bin").getPath(),
				"no opened DB for dbaseId '" + ESA + "'", "no opened DB for dbaseId 'rbc:OTHER'"), p.checker.getMessages());
		assertEquals(Arrays.asList("KU: CInDataCheck::InCheck=sError 35.0->35.0 OK, unknown value"), rows(p));
		assertTrue(JDJdbFixture.button(p, "Run").isEnabled());
	}

	/** The filter queues per pair: a type without a filter keeps each row once. */
	@Test
	public void typeWithoutFilterKeepsEachRowOnce() throws Exception {
		// The checker runs without the panel, on the calling thread. The rows must match the
		// filtered rows of ecClickFiltersRunForEachEntry, with EO1's row once, and only one
		// EC_click description is reported.
		JDMegatronChecker c = new JDMegatronChecker(new JDEsaEventListFilterFactory());
		c.run(write(scenario("KU", BOTH, "EC_click::17", "EC_click::x")), Arrays.asList(bin.getPath(), rbc), new VelneTixSettings());
		assertEquals("[" + time(20) + " KU1ETCS[KU1]=Down: timeout, " + time(35) + " CInDataCheck::InCheck=sError: OK, unknown value, "
				+ time(40) + " EO1ETCS[EO1]=Up: wrong value 2, " + time(50) + " KU1ETCS[KU1]=Up: timeout]",
				c.getResults().get(0).getRows().toString());
		assertEquals(Arrays.asList("EC_click"), c.getResults().get(0).getFilterDescriptions());
	}
}
