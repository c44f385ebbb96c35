/*
 * Starts only the configuration module, with a module manager, menu, screen manager and actions
 * table built by hand, and checks that edits made in the settings dialog reach listeners, are
 * saved and come back on a second start. user.home points at the temporary folder during each test
 * and is put back after, so the second start in the same test reads what the first one saved.
 */
package JDCfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDMenu;
import JDGuiFrameworkBase.JDScreenManager;
import JDModuleManager.JDModuleContext;
import JDModuleManager.JDModuleManager;

public class JDModuleCfgTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	String home;
	JDMenu menu;

	@Before
	public void setHome() {
		// Kept so restoreHome can put it back after the test.
		home = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getPath());
	}

	@After
	public void restoreHome() {
		System.setProperty("user.home", home);
	}

	/** Starts the configuration module as the program does; returns its configuration. */
	JDCfg_2 start() {
		menu = new JDMenu();
		JDModuleManager mm = new JDModuleManager();
		mm.register(new JDModuleCfg());
		mm.startAll(new JDModuleContext(new JDScreenManager(), new JDActionsTable(menu), mm), "");
		// The module is looked up by the name "JDModuleCfg" and must be a JDModuleCfg for the
		// cast.
		return ((JDModuleCfg) mm.getModule("JDModuleCfg")).getCfg();
	}

	/** Job: change time zone and DB folder in the settings; listeners get it, a restart keeps it. */
	@Test
	public void settingsChangeIsAppliedSavedAndKeptAfterRestart() throws Exception {
		JDCfg_2 cfg = start();
		assertTrue(menu.getMenuItem("tools", "settings").isEnabled());
		final List<JDCfgNodeBase> changed = new ArrayList<JDCfgNodeBase>();
		JDCfgChangeListener l = new JDCfgChangeListener() {
			public void cfgNodeChanged(JDCfgNodeBase node) {
				changed.add(node);
			}
		};
		cfg.setListener2CfgItem("diagdb", "timeZone", l);
		cfg.setListener2CfgItem("diagdb", "diagdbPath", l);
		String dbDir = tmp.newFolder("db").getPath();

		// The dialog's editors map is keyed by configuration node; index 2 of the time zone combo
		// is the value checked after.
		JDCfgDialog d = new JDCfgDialog(cfg);
		JDCfgNodeEnum tz = (JDCfgNodeEnum) cfg.getCfgNode("diagdb", "timeZone").getCfgNode();
		JDCfgNodePath path = (JDCfgNodePath) cfg.getCfgNode("diagdb", "diagdbPath").getCfgNode();
		((JComboBox<?>) d.editors.get(tz)).setSelectedIndex(2);
		((JTextField) d.editors.get(path)).setText(dbDir);
		// applyEdits commits both editors; each listener call adds its node, so exactly two
		// entries mean one call per changed item.
		d.applyEdits();
		d.dispose();

		assertEquals(2, changed.size());
		// indexOf finds each node object itself in the list, so the order of the two calls does
		// not matter.
		assertEquals(2, ((JDCfgNodeEnum) changed.get(changed.indexOf(tz))).getValue());
		assertEquals(dbDir, ((JDCfgNodePath) changed.get(changed.indexOf(path))).getValue());

		// A new start in the same home reads the saved settings back.
		JDCfg_2 again = start();
		assertEquals(2, ((JDCfgNodeEnum) again.getCfgNode("diagdb", "timeZone").getCfgNode()).getValue());
		assertEquals(dbDir, again.getCfgValueString("diagdb", "diagdbPath"));
		// The archive folder, never edited, reads as the user.home set for this test.
		assertEquals(tmp.getRoot().getPath(), again.getCfgValueString("esaarchive", "esaarchiveDir"));
	}
}
