/*
 * Drives the diagnostic database module as a user would. Each test writes a small .jdb with
 * JDJdbFixture and opens it through a Program that starts the modules with user.home in a
 * temporary folder. It then clicks buttons found by icon name, text or tooltip and checks the time
 * view, table view, filter, find and info panels. Opened views are kept in p.views so stop can
 * close them, and modal dialogs are answered in advance with answer, before the click that shows
 * them.
 */
package dorbelio;

import static jdb.JDJdbFixture.answer;
import static jdb.JDJdbFixture.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.text.Document;

import org.jfree.chart.ChartPanel;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

import JDCfg.JDCfgNodeEnum;
import JDCfg.JDCfg_2;
import JDUniJDJPanels.JDJPanelTable;
import JDUniJDJPanels.JDJPanelTableAutoUpdate;
import JDmoduleWelcome.JDJPanelWelcome;

import jdb.JDJdbFixture;
import jdb.JDJdbFixture.Program;

import jdbase.JDTimeDate;

import jdswingtools.JDTableCellObject;

import simpledecoder.JDPresetItem;

/** The jobs of the old diagnostic database viewer, from the module start on .jdb files. */
public class JDDiagDbViewsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/** An unexpected modal dialog fails the test instead of blocking it. */
	@Rule
	public Timeout timeout = Timeout.seconds(60);
	/**
	 * Tests can change the shared static time zone, so the zone in force when the test object is
	 * made is kept for stop to put back.
	 */
	TimeZone zone = JDTimeDate.getStaticTimeZone();
	Program p;
	File db;

	@Before
	public void start() throws Exception {
		// Every test gets a fresh 2500-EC a.jdb and a Program whose user.home is the temporary
		// home folder, so saved filters land there.
		db = JDJdbFixture.write(tmp.newFile("a.jdb"), 2500);
		p = new Program(tmp.newFolder("home"));
	}

	@After
	public void stop() {
		// Only views in p.views are closed, so a test that closes one itself must take it out
		// first.
		p.stop();
		JDTimeDate.setStaticTimeZone(zone);
	}

	JDJPanelDiagTimeView open(File f) {
		return (JDJPanelDiagTimeView) p.open(f);
	}

	/**
	 * The object names of the view's current preset, in preset order, compared as one string.
	 */
	static List<String> shownObjects(JDJPanelDiagTimeView v) {
		List<String> res = new ArrayList<String>();
		for (JDPresetItem i : v.getPreset().getObjPreset()) {
			res.add(i.objName);
		}
		return res;
	}

	@Test
	public void openShowsTimeViewWithFilterAndFind() {
		JDJPanelDiagTimeView v = open(db);
		assertEquals("a", v.getName());
		// The name "a" is a.jdb without its extension; SIG_A and TRACK_1 are the fixture's default
		// preset.
		assertEquals("[SIG_A, TRACK_1]", shownObjects(v).toString());
		JTabbedPane side = p.screen.getTabbedPane(3);
		assertTrue(side.indexOfComponent(v.filterPane) >= 0 && side.indexOfComponent(v.findPane) >= 0);
		// the N/A placeholder is not offered
		assertEquals(4, v.getFilterDs().getRowCount());
		// The four filter rows are the fixture's four objects, and row 0 of the position info
		// holds the database name.
		assertEquals("a", v.posInfoDs.getValueAt(0, 1));
	}

	@Test
	public void pagingZoomMarkerAndPositionTable() {
		JDJPanelDiagTimeView v = open(db);
		// 2500 ECs make pages 0 to 2 of 1000 ECs: next goes to page 1, end to page 2, start back
		// to page 0.
		button(v, "arrowr.png").doClick();
		assertEquals(1, v.getDbtable().getPageNmbr());
		button(v, "arrowre.png").doClick();
		assertEquals(2, v.getDbtable().getPageNmbr());
		button(v, "arrowle.png").doClick();
		assertEquals(0, v.getDbtable().getPageNmbr());
		// Zooming out widens the visible amount, and one zoom in returns exactly to it.
		int wide = v.objGraph.getZoomVisibleAmount();
		button(v, "zoomout.png").doClick();
		assertTrue(v.objGraph.getZoomVisibleAmount() > wide);
		button(v, "zoomin.png").doClick();
		assertEquals(wide, v.objGraph.getZoomVisibleAmount());

		// At EC 1150, SIG_A is (1150 / 100) % 2 = 1, which is GO, whose fixture description is "GO
		// state". The position table at location 0 shows it in row 4 and the EC in row 1.
		v.moveToEc(1150);
		assertEquals(1150, v.lastSelectedEc);
		p.menu.getMenuItem("tools", "dbposition").doClick();
		JTable pos = JDJdbFixture.all((JDJPanelTableAutoUpdate) p.shown(0), JTable.class).get(0);
		assertEquals("1150", pos.getModel().getValueAt(1, 1));
		assertEquals("GO state", pos.getModel().getValueAt(4, 1));
	}

	@Test
	public void nextAndEndStopAtTheLastEc() throws Exception {
		// 2500 ECs end in the partial page 2, 3000 ECs in the full page 2
		for (int ecs : new int[] {2500, 3000}) {
			JDJPanelDiagTimeView v = open(JDJdbFixture.write(tmp.newFile(ecs + ".jdb"), ecs));
			// Four next clicks go past the last page, yet page 2 stays shown; end then selects the
			// last EC, 2499 or 2999.
			for (int i = 0; i < 4; i++) {
				button(v, "arrowr.png").doClick();
			}
			assertEquals(2, v.getDbtable().getPageNmbr());
			button(v, "arrowre.png").doClick();
			assertEquals(ecs - 1, v.lastSelectedEc);
		}
	}

	@Test
	public void tableViewZoomAndScheme() {
		JDJPanelDiagTimeView v = open(db);
		// The marker is set before switching, and the table view replaces the time view at
		// location 1; each zoom step changes the font by one point.
		v.objGraph.moveMarker2Ec(100);
		button(v, "wideview.png").doClick();
		JDJPanelDiagTableView t = v.diagTableView;
		assertSame(t, p.shown(1));
		JTable table = JDJdbFixture.all(t, JTable.class).get(0);
		int size = table.getFont().getSize();
		button(t, "zoomin.png").doClick();
		assertEquals(size + 1, table.getFont().getSize());
		button(t, "zoomout.png").doClick();
		assertEquals(size, table.getFont().getSize());
		// EC 100: SIG_A changes to GO; changes are green, then the state palette
		int row = (int) v.getDbtable().getRow4Ec(100);
		assertEquals(Color.GREEN, ((JDTableCellObject) table.getModel().getValueAt(row, 5)).getBg());
		button(t, "digexplorer.png").doClick();
		assertNotSame(Color.GREEN, ((JDTableCellObject) table.getModel().getValueAt(row, 5)).getBg());
		// The graph button brings the same time view back to location 1.
		button(t, "graph.png").doClick();
		assertSame(v, p.shown(1));
	}

	@Test
	public void filterPresetsSurviveReopenAndAreRemoved() throws Exception {
		JDJPanelDiagTimeView v = open(db);
		JDJPanelFilter f = v.filterPane;
		// "p*" keeps only POINT_3, so there is one row. Ticking it and applying adds it after the
		// two preset objects, three in all.
		JDJdbFixture.all(f, JTextField.class).get(0).setText("p*");
		button(f, "Filter names").doClick();
		assertEquals(1, v.getFilterDs().getRowCount());
		v.getFilterDs().setValueAt(Boolean.TRUE, 0, 1);
		button(f, "Apply").doClick();
		assertEquals(3, v.getDbtable().getAllowObjCount());
		assertEquals("[SIG_A, TRACK_1, POINT_3]", shownObjects(v).toString());

		// The queued text fills the name dialog, and the file is written under the temporary home
		// because Program moved user.home.
		answer("three");
		button(v, "savefilter.png").doClick();
		File saved = new File(System.getProperty("user.home"), ".jdiag/filters/three.xml");
		assertTrue(saved.isFile());
		// Answer 0 confirms the close. The view then leaves p.views, so stop does not close it a
		// second time.
		answer(0);
		closeButton(v).doClick();
		p.views.clear();

		// Restarting with the same home makes the preset come back from disk. Removing it after a
		// confirming answer deletes both the file and the combo entry.
		File home = new File(System.getProperty("user.home"));
		p.stop();
		p = new Program(home);
		v = open(db);
		JComboBox presets = JDJdbFixture.all(v.filterPane, JComboBox.class).get(0);
		presets.setSelectedItem(presetNamed(presets, "three"));
		assertEquals(3, v.getFilterDs().getFilteredObjects().size());
		answer(0);
		button(v.filterPane, "Remove the selected preset").doClick();
		assertFalse(saved.exists());
		assertEquals(null, presetNamed(presets, "three"));
	}

	/** The close button of the panel's tab. */
	JButton closeButton(JDJPanelDiagTimeView v) {
		// The views sit as tabs at location 1, and each tab's component holds the close button
		// keyed "x".
		JTabbedPane centre = p.screen.getTabbedPane(1);
		return (JButton) button((Container) centre.getTabComponentAt(centre.indexOfComponent(v)), "x");
	}

	/**
	 * Entries are matched by toString, and the result is null when none matches.
	 */
	static Object presetNamed(JComboBox c, String name) {
		for (int i = 0; i < c.getItemCount(); i++) {
			if (name.equals(c.getItemAt(i).toString())) {
				return c.getItemAt(i);
			}
		}
		return null;
	}

	@Test
	public void findChangesValuesRestartOverflowAndTime() {
		JDJPanelDiagTimeView v = open(db);
		JDJPanelFind f = v.findPane;
		List<JComboBox> c = JDJdbFixture.all(f, JComboBox.class);
		// The two combos may be found in either order. If the first has no "System" entry it is
		// moved to the end, so c.get(0) is the object list.
		if (presetNamed(c.get(0), "System") == null) {
			c.add(c.remove(0));
		}
		// Entry 0 is SIG_A, which changes every 100 ECs: next from EC 0 finds 100, then 200, and
		// previous returns to 100.
		c.get(0).setSelectedIndex(0);
		assertEquals("SIG_A", c.get(0).getSelectedItem().toString());
		button(f, "Next").doClick();
		assertEquals(100, v.lastSelectedEc);
		button(f, "Next").doClick();
		assertEquals(200, v.lastSelectedEc);
		button(f, "Previous").doClick();
		assertEquals(100, v.lastSelectedEc);
		// With STOP chosen, the search skips 100, where SIG_A is GO, and stops at 200, where (200
		// / 100) % 2 = 0.
		c.get(1).setSelectedItem("STOP");
		button(f, "Next").doClick();
		assertEquals(200, v.lastSelectedEc);
		// Restarts are at ECs 0 and 1500, so next from 200 gives 1500. The only overflow is at
		// 1200, found going back from 1500.
		c.get(0).setSelectedItem("System");
		c.get(1).setSelectedItem("Restart");
		button(f, "Next").doClick();
		assertEquals(1500, v.lastSelectedEc);
		c.get(1).setSelectedItem("DiagOverflow");
		button(f, "Previous").doClick();
		assertEquals(1200, v.lastSelectedEc);
		// realTime gives seconds, scaled here by 1000. EC 700 lies before the 1500 restart, so its
		// time is T0 + 700.
		v.findPane.setTime4Find(JDJdbFixture.realTime(700) * 1000);
		button(f, "Find").doClick();
		assertEquals(700, v.lastSelectedEc);
	}

	@Test
	public void runInfoDbInfoAndObjectStatistics() throws Exception {
		JDJPanelDiagTimeView v = open(db);
		// The restart at 1500 follows EC 1499 after the 600 s gap: realTime(1500) - realTime(1499)
		// = 601 s, shown as 00:10:01.
		button(v, "run.png").doClick();
		String run = text((JDJPanelWelcome) p.shown(1));
		assertTrue(run, run.contains("1499") && run.contains("System off:00:10:01"));
		button(v, "info.png").doClick();
		JTable info = JDJdbFixture.all((JDJPanelTable) p.shown(0), JTable.class).get(0);
		assertEquals("Record count", info.getModel().getValueAt(0, 0).toString());
		assertEquals("2500", info.getModel().getValueAt(0, 1).toString());
		// the statistics of the object in the row picked after a text filter
		JDJdbFixture.all(v.filterPane, JTextField.class).get(0).setText("track*");
		button(v.filterPane, "Filter names").doClick();
		// "track*" leaves TRACK_1 alone in row 0, so the statistics page is named after the
		// database and that object.
		JDJdbFixture.all(v.filterPane, JTable.class).get(0).setRowSelectionInterval(0, 0);
		button(v.filterPane, "Statistics of the selected object").doClick();
		JDJPanelWelcome stat = (JDJPanelWelcome) p.shown(1);
		assertEquals("a::TRACK_1", stat.getName());
		assertTrue(text(stat), text(stat).contains("OCCUPIED"));
	}

	/** The text the page shows. */
	static String text(JDJPanelWelcome w) throws Exception {
		Document d = JDJdbFixture.all(w, JEditorPane.class).get(0).getDocument();
		return d.getText(0, d.getLength());
	}

	@Test
	public void lockedViewsTimeZoneAndClose() throws Exception {
		// Linking a also selects b's chain button, and moving a's marker moves b's.
		JDJPanelDiagTimeView a = open(db);
		JDJPanelDiagTimeView b = open(JDJdbFixture.write(tmp.newFile("b.jdb"), 2500));
		button(a, "chain.png").doClick();
		assertTrue(((JToggleButton) button(b, "chain.png")).isSelected());
		a.objGraph.moveMarker2Ec(700);
		assertEquals(700, b.lastSelectedEc);

		// realTime_ms is (ec * 37) % 1000, so the .000 cell belongs to EC 0 at 22:13:20 UTC, shown
		// as 00:13:20 under the third zone option.
		JDCfg_2 cfg = p.cfg.getCfg();
		JDCfgNodeEnum tz = (JDCfgNodeEnum) cfg.getCfgNode("diagdb", "timeZone").getCfgNode();
		tz.setValue(2);
		tz.acceptChange();
		cfg.applyChanges(tz);
		assertEquals("00:13:20.000", b.getDbtable().getValue(2, 0).getValue());

		JTabbedPane centre = p.screen.getTabbedPane(1);
		JButton x = closeButton(b);
		// Answer 1 declines the close question and the tab stays; answer 0 accepts it and the tab
		// goes.
		answer(1);
		x.doClick();
		assertTrue(centre.indexOfComponent(b) >= 0);
		answer(0);
		x.doClick();
		assertTrue(centre.indexOfComponent(b) < 0);
		// The closed view no longer follows a and stays at 700.
		a.objGraph.moveMarker2Ec(900);
		assertEquals(700, b.lastSelectedEc);
	}

	@Test
	public void chartClickOutsideTheRowsKeepsThePosition() {
		JDJPanelDiagTimeView v = open(db);
		// the last page holds 500 rows; the widest zoom shows 999
		button(v, "arrowre.png").doClick();
		for (int i = 0; i < 7; i++) {
			button(v, "zoomout.png").doClick();
		}
		ChartPanel cp = v.objGraph.getChartPanel();
		Rectangle2D area = draw(cp);
		// A click at 90% of the width lands past the 500 rows of the last page, and the position
		// stays at 2499, where end put it.
		click(cp, area.getX() + area.getWidth() * 0.9, area.getCenterY());
		assertEquals(2499, v.lastSelectedEc);
		// left of row 0, on the value axis
		button(v, "arrowle.png").doClick();
		click(cp, area.getX() - 30, area.getCenterY());
		// Start set the position to EC 0, and the click on the axis keeps it.
		assertEquals(0, v.lastSelectedEc);
	}

	/** Paints the chart as the screen does; returns its data area. */
	static Rectangle2D draw(ChartPanel cp) {
		// The panel fills its rendering info while painting, so the data area is known only after
		// this off-screen paint at the given size.
		cp.setSize(800, 400);
		cp.paint(new BufferedImage(800, 400, BufferedImage.TYPE_INT_RGB).getGraphics());
		return cp.getChartRenderingInfo().getPlotInfo().getDataArea();
	}

	static void click(ChartPanel cp, double x, double y) {
		// Calls the panel's handler directly with one BUTTON1 click at the point, bypassing the
		// event queue.
		cp.mouseClicked(new MouseEvent(cp, MouseEvent.MOUSE_CLICKED, 0, 0, (int) x, (int) y, 1, false, MouseEvent.BUTTON1));
	}

	@Test
	public void viewAllOpensEveryFileOfAFolder() throws Exception {
		File dir = tmp.newFolder("all");
		JDJdbFixture.write(new File(dir, "x.jdb"), 1200);
		JDJdbFixture.write(new File(dir, "y.jdb"), 1200);
		JDJdbFixture.writeText(new File(dir, "r.data"), "<html><body>report r</body></html>");
		// The folder holds two databases and one HTML report, which give three tabs. Only the two
		// time views go to p.views, so stop closes them.
		p.viewAll.openAll(dir.getPath());
		JTabbedPane centre = p.screen.getTabbedPane(1);
		assertEquals(3, centre.getTabCount());
		for (int i = 0; i < 3; i++) {
			if (centre.getComponentAt(i) instanceof JDJPanelDiagTimeView) {
				p.views.add((JDJPanelDiagTimeView) centre.getComponentAt(i));
			}
		}
		assertEquals(2, p.views.size());
	}

	@Test
	public void aFileWithoutExtensionInAFolderWithADotOpens() throws Exception {
		// The dot in "run.2" is not taken for an extension, and the view is named "b".
		JDJPanelDiagTimeView v = open(JDJdbFixture.write(new File(tmp.newFolder("run.2"), "b"), 1200));
		assertEquals("b", v.getName());
	}
}
