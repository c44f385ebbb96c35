/*
 * Tests the RBC scenario generator panel that the main frame's diagstream menu opens. Each test
 * writes input files into the rule's root folder, finds the panel's window and fills the panel's
 * private text fields and combo box by reflection. It then presses buttons and checks the state
 * label, the scenario XML files and the HTML reports. open must run first, since get, set, fill
 * and generate all work on the window and panel fields it sets. generate waits until Generate is
 * enabled again, so results are read only after the run ends. choose must be called before the
 * click that opens a file chooser, because it answers that chooser from another thread.
 */
package MelviMex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static beldenor.JDRbcTestFiles.pairs;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import JDGuiFrameworkBase.JDMainFrameRule;

import jdb.JDJdbFixture;

import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.VelneTixScenario;

import jdswingtools.JDFrame4Panel;

import ralsara.JDEsaTestFiles;

import beldenor.JDRbcTestFiles;

/**
 * The scenario generator jobs from the program start (diagstream/rbcScnGen) on the input of
 * {@link JDRbcTestFiles#writeScn}: one type, all types with the reports, the .scfg settings, and
 * the checks and failures.
 */
public class JDModuleRBCScnGenTest {
	/**
	 * The rule gives both the temporary folder (getRoot, newFolder) and the main frame whose menu
	 * opens the panel.
	 */
	@Rule
	public JDMainFrameRule tmp = new JDMainFrameRule();
	/**
	 * The panel's own window, picked from all windows after the menu click and disposed after each
	 * test.
	 */
	JDFrame4Panel window;
	JDJPanelRbcScnGen panel;
	/**
	 * in holds the files writeScn writes; out starts empty, so the file counts checked later
	 * include only what a run wrote.
	 */
	File in, out;

	/** The two InDbCom cause-only pairs every scenario starts with. */
	static final List<String> COM = Arrays.asList("7=1>", "7=2>");

	@Before
	public void open() throws Exception {
		in = tmp.getRoot();
		JDRbcTestFiles.writeScn(in);
		out = tmp.newFolder("out");
		// The click shows the panel in a window; the loop keeps the last showing JDFrame4Panel it
		// meets, and an earlier value when none shows.
		tmp.frame.getMenu().getMenuItem("diagstream", "rbcScnGen").doClick();
		for (Window w : Window.getWindows()) {
			window = w instanceof JDFrame4Panel && w.isShowing() ? (JDFrame4Panel) w : window;
		}
		// The first panel of this class in the window; get and set work on this instance.
		panel = JDJdbFixture.all(window, JDJPanelRbcScnGen.class).get(0);
	}

	@After
	public void close() {
		// Disposing here keeps the next test's window search from finding this test's window.
		window.dispose();
	}

	/**
	 * The target type is taken from the caller, so a wrong type fails where the value is used, not
	 * here.
	 */
	@SuppressWarnings("unchecked")
	<T> T get(String field) throws Exception {
		java.lang.reflect.Field f = JDJPanelRbcScnGen.class.getDeclaredField(field);
		f.setAccessible(true);
		return (T) f.get(panel);
	}

	void set(String field, String text) throws Exception {
		this.<JTextField>get(field).setText(text);
	}

	/** Fills the fields as the choosers do: the .rbc, both ESA folders, the .vsr, out, name and type. */
	void fill(String name, String type) throws Exception {
		set("jTextFieldRBC", in + "/scn.rbc");
		set("jTextFieldESA1", in + "/zajeci");
		set("jTextFieldESA2", in + "/podivin");
		set("jTextFieldVSRfile", in + "/x.vsr");
		set("jTextFieldDst", out.getPath());
		set("jTextFieldScnName", name);
		// Generic combo box of strings; the type name is passed as the item to select.
		this.<JComboBox<String>>get("jComboBoxScnType").setSelectedItem(type);
	}

	/** Presses Generate, waits until the controls come back; the state shown. */
	String generate() throws Exception {
		// The run gives the controls back by enabling this button again, so its state marks the
		// end of the run.
		AbstractButton b = JDJdbFixture.button(panel, "Generate");
		b.doClick();
		// Up to 300 waits of 100 ms, about 30 seconds; after that the label is read whatever state
		// it shows.
		for (int i = 0; i < 300 && !b.isEnabled(); i++) {
			JDJdbFixture.pause(100);
		}
		return this.<JLabel>get("jLabelState").getText();
	}

	String text(String file) throws Exception {
		return new String(Files.readAllBytes(new File(out, file).toPath()), StandardCharsets.UTF_8);
	}

	/** Answers the next file chooser with the file (from a background thread). */
	static void choose(final File f) {
		// The test clicks its button after starting this thread and checks the result right after,
		// so the chooser has to be answered from here.
		new Thread() {
			public void run() {
				// Looks every 20 ms, up to 1000 times (about 20 seconds), for a showing dialog
				// that holds a JFileChooser.
				for (int i = 0; i < 1000; i++) {
					JDJdbFixture.pause(20);
					for (Window w : Window.getWindows()) {
						final List<JFileChooser> fc = w instanceof JDialog && w.isShowing()
								? JDJdbFixture.all((JDialog) w, JFileChooser.class) : new ArrayList<JFileChooser>();
						if (!fc.isEmpty()) {
							// Waits 300 ms after finding the chooser, then selects and approves on
							// the event thread.
							JDJdbFixture.pause(300);
							SwingUtilities.invokeLater(() -> {
								fc.get(0).setSelectedFile(f);
								fc.get(0).approveSelection();
							});
							// Stops after the first chooser it answers, so each call handles
							// exactly one chooser.
							return;
						}
					}
				}
			}
		}.start();
	}

	@Test
	public void oneTypeGivesTheCommonPairsThenItsOwn() throws Exception {
		fill("S1", "TYPE_11_KU");
		assertEquals("Completed", generate());
		assertEquals(100, this.<javax.swing.JProgressBar>get("jProgressBar1").getValue());
		VelneTixScenario s = VelneTixScenario.loadObjectTree(new File(out, "S1.xml").getPath());
		// The list holds the two COM pairs, then the two pairs of the chosen type, in order.
		assertEquals(Arrays.asList("7=1>", "7=2>", "0=1>13=1", "0=0>13=2"), pairs(s));
		assertEquals(Arrays.asList("EC_click::17"), s.getFilter());
		// Index 2 is the type's first own pair, after the two COM pairs.
		JDEventPair ku = s.getPairs().get(2);
		assertEquals("0000012345:Zaje\u010d     ", ku.getCause().getDbaseId());
		assertEquals("rbc:RBC1", ku.getEffect().getDbaseId());
		assertEquals("KU12_TID100_LN17", ku.getEffect().getObjectDescription());
		String xml = text("S1.xml");
		// A scenario with its own pairs is written with empty false and the 6000 ms timeout.
		assertTrue(xml, xml.contains("<empty>false</empty>") && xml.contains("<timeOutInMillis>6000</timeOutInMillis>"));

		// A second run on the same panel with a type that yields only the COM pairs must mark its
		// scenario empty.
		fill("S2", "TYPE_20_NEZAVEDENI_VYLUKY_AB");
		assertEquals("Completed", generate());
		assertEquals(COM, pairs(VelneTixScenario.loadObjectTree(new File(out, "S2.xml").getPath())));
		assertTrue(text("S2.xml").contains("<empty>true</empty>"));
	}

	@Test
	public void generateAllWritesEachTypeAndTheReports() throws Exception {
		fill("ALL", "GENERATE_ALL");
		// GENERATE_ALL is the combo box's first item.
		assertEquals("GENERATE_ALL", this.<JComboBox<String>>get("jComboBoxScnType").getItemAt(0));
		assertEquals("Completed", generate());
		Map<String, List<String>> own = new LinkedHashMap<String, List<String>>();
		own.put("TYPE_11_KU", Arrays.asList("0=1>13=1", "0=0>13=2"));
		own.put("TYPE_32_VC", Arrays.asList("100001=0>6=0", "100001=1>6=1", "100001=4>6=4", "100001=5>6=5", "100001=7>6=0",
				"100001=2>6=2", "100001=6>6=6", "100001=0>27=0", "100001=1>27=129", "100001=4>27=132", "100001=5>27=133",
				"100001=7>27=0", "100001=2>27=130", "100001=6>27=134"));
		own.put("TYPE_1D_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD", Arrays.asList("1=1>4=1", "1=0>4=2"));
		// PZ1 by the first six characters of its ETCS name, PZ2X by the start of its ESA name
		own.put("TYPE_2B_PHOTOVOSTNI_STAV_PREJ", Arrays.asList("0=1>15=1", "0=0>15=2", "1=1>17=1", "1=0>17=2"));
		own.put("TYPE_31_SVIC_DOV_JIZ_NAV_NA_HL_NAV_NO_PN", Arrays.asList("2=1>19=1", "2=0>19=2"));
		own.put("TYPE_21_PRIZ_BP", Arrays.asList("3=1>21=1", "3=0>21=2"));
		own.put("TYPE_HN", Arrays.asList("4=0>25=0", "4=1>25=1"));
		List<JDScenarioItem> types = JDJPanelRbcScnGen.getScns4RBCList();
		// The loop skips the list's first entry; the count check below shows that this entry
		// writes no file of its own.
		for (JDScenarioItem t : types.subList(1, types.size())) {
			String file = t.getNameEn() + "_ALL.xml";
			List<String> p = pairs(VelneTixScenario.loadObjectTree(new File(out, file).getPath()));
			assertEquals(file, COM, p.subList(0, 2));
			// Types missing from the map expect no pairs beyond COM, so their files must say empty
			// true.
			List<String> expected = own.containsKey(t.getNameEn()) ? own.get(t.getNameEn()) : new ArrayList<String>();
			assertEquals(file, expected, p.subList(2, p.size()));
			assertTrue(file, text(file).contains("<empty>" + expected.isEmpty() + "</empty>"));
		}
		// One file for each entry except the first, plus the two reports: a list of 8 entries
		// gives 7 XML files plus 2 reports, 9 = 8 + 1.
		assertEquals(types.size() + 1, out.list().length);
		String used = text("used_ev_report.html"), unused = text("unused_ev_report.html");
		for (String r : Arrays.asList(used, unused)) {
			assertTrue(r, r.contains("rbc:RBC1") && r.contains("0000012345") && r.contains("Podivin") && r.contains("Reported Pairs"));
		}
		// Pairs that were used go only into the used report and spare ones only into the unused
		// report.
		assertTrue(used, used.contains("FSA_LIST/KU12_TID100_LN17") && used.contains("Zajeci_VCO_12") && !used.contains("Spare"));
		assertTrue(unused, unused.contains("FSA_LIST/Spare_TID108_LN17") && !unused.contains("KU12_TID100_LN17"));
	}

	/** The menu shows the panel in its own window only: it is not put into the main pane too. */
	@Test
	public void menuShowsThePanelInItsWindowOnly() throws Exception {
		final List<Object> tabs = new ArrayList<Object>();
		// Records every component added to tabbed pane 1 from here on.
		tmp.frame.getScreenManager().getTabbedPane(1).addContainerListener(new java.awt.event.ContainerAdapter() {
			public void componentAdded(java.awt.event.ContainerEvent e) {
				tabs.add(e.getChild());
			}
		});
		// Disposes the window that open showed, so that only the window opened again can be found
		// below.
		window.dispose();
		tmp.frame.getMenu().getMenuItem("diagstream", "rbcScnGen").doClick();
		for (Window w : Window.getWindows()) {
			window = w instanceof JDFrame4Panel && w.isShowing() ? (JDFrame4Panel) w : window;
		}
		assertTrue(window.isShowing());
		// The second menu click must add nothing to that pane.
		assertEquals(new ArrayList<Object>(), tabs);
	}

	/** A stop asked for ends the run as canceled, with no scenario written. */
	@Test
	public void stopEndsTheRunCanceled() throws Exception {
		fill("S5", "TYPE_11_KU");
		// createCfgFromPanel is private, so it is called by reflection to build the same config
		// that Generate would use.
		java.lang.reflect.Method m = JDJPanelRbcScnGen.class.getDeclaredMethod("createCfgFromPanel");
		m.setAccessible(true);
		JDScnGenThread t = new JDScnGenThread((JDScnGenCfg) m.invoke(panel));
		// The stop is requested before start, so the run sees it from its very beginning.
		t.stopMe();
		t.start();
		t.join();
		assertEquals("Canceled", t.getScnGenState().getStateString());
		// A canceled run leaves the output folder empty.
		assertEquals(0, out.list().length);
	}

	@Test
	public void settingsSavedAsScfgLoadBack() throws Exception {
		// An idle panel can be closed.
		assertTrue(panel.canClose());
		fill("S3", "TYPE_HN");
		// The chooser is given "set", and the saved file is checked as set.scfg.
		choose(new File(in, "set"));
		JDJdbFixture.button(panel, "Save the settings (.scfg)").doClick();
		assertTrue(new File(in, "set.scfg").isFile());
		// Changes the name, ESA2 and type, so the load must restore all three.
		fill("", "GENERATE_ALL");
		set("jTextFieldESA2", "");
		choose(new File(in, "set.scfg"));
		JDJdbFixture.button(panel, "Load the settings (.scfg)").doClick();
		assertEquals("S3", this.<JTextField>get("jTextFieldScnName").getText());
		assertEquals(in + "/podivin", this.<JTextField>get("jTextFieldESA2").getText());
		assertEquals("TYPE_HN", this.<JComboBox<String>>get("jComboBoxScnType").getSelectedItem());
	}

	@Test(timeout = 120000)
	public void missingFieldsAreRefusedAndFailedLoadsEndFailed() throws Exception {
		String[][] steps = { { "jTextFieldRBC", "RBC Folder doesn't exists" }, { "jTextFieldScnName", "Scenario name is empty" },
				{ "jTextFieldVSRfile", "VSR file doesn't exists" }, { "jTextFieldESA1", "ESA Folder doesn't exists" },
				{ "jTextFieldDst", "Destination Folder doesn't exists" } };
		for (String[] step : steps) {
			fill("S4", "TYPE_11_KU");
			set("jTextFieldESA2", "");
			set(step[0], step[0].equals("jTextFieldScnName") ? "" : in + "/none");
			JDJdbFixture.answer(JOptionPane.OK_OPTION);
			JDJdbFixture.button(panel, "Generate").doClick();
			assertEquals(step[1], JDJdbFixture.lastMessage);
			// A refused start leaves Generate enabled, so the next step can press it again.
			assertTrue(JDJdbFixture.button(panel, "Generate").isEnabled());
		}
		assertEquals(0, out.list().length);

		fill("S4", "TYPE_11_KU");
		// An ESA folder whose .rbc has another header makes loading that ESA fail, and the state
		// names the folder.
		JDEsaTestFiles.write(new File(in, "podivin/x.rbc"), "// other header\n");
		assertEquals("Failed (Msg:loading ESA cfg failed:" + in + "/podivin)", generate());
		// an .rbc that is no RBC DB (the ESA's) fails too, and the panel can be used again
		set("jTextFieldRBC", in + "/zajeci/x.rbc");
		set("jTextFieldESA2", "");
		assertTrue(generate().startsWith("Failed (Msg:java.lang.NullPointerException"));
		// After a failed run the panel is idle again and can be closed.
		assertTrue(panel.canClose());
		// Neither refused nor failed runs wrote anything.
		assertEquals(0, out.list().length);
	}
}
