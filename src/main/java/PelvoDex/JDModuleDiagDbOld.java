/*
 * Adds the actions for opening diagnostic database files and shows each opened database in a time
 * view. start creates the open action, which starts in the diagdb/diagdbPath directory, registers
 * listeners for that path and for the time zone, and applies the configured zone at once. It then
 * builds the position data source, its info table and a filter object loaded from the configured
 * filter directory. openFile later passes those shared objects, with the configuration, into every
 * new time view.
 */
package PelvoDex;

import JDCfg.JDCfgChangeListener;
import JDCfg.JDCfgNodeBase;
import JDCfg.JDCfgNodeEnum;
import JDCfg.JDCfgNodePath;
import JDCfg.JDCfg_2;
import JDCfg.JDModuleCfg;

import JDGuiFrameworkBase.JDAction;
import JDGuiFrameworkBase.JDActionLocateAndSelect;
import JDGuiFrameworkBase.JDActionOpenFile;
import JDGuiFrameworkBase.JDJPanelTimeFindable;
import JDGuiFrameworkBase.JDMenu;

import JDModuleManager.JDIModule;
import JDModuleManager.JDModuleContext;

import JDUniJDJPanels.JDJPanelTableAutoUpdate;

import java.awt.event.ActionEvent;
import java.util.TimeZone;

import javax.swing.JOptionPane;

import jdb.JDDiagDb;

import jdbase.JDLogger;
import jdbase.JDTimeDate;

import dorbelio.JDJPanelDiagTimeView;
import dorbelio.JDPositionInfoDs;

import jdloginmanager.JDAppInfo;

import lormelia.JDLormeLia;

public class JDModuleDiagDbOld implements JDIModule {
	JDCfg_2 cfg;
	OpenDb connectAction;
	boolean connected;
	String cfgDbPath;
	JDJPanelDiagTimeView timeView;
	JDModuleContext context;

	/**
	 * Maps enum value 0 to the Europe/Bratislava region zone, which follows daylight saving, and 1
	 * and 2 to the fixed offsets GMT+1:00 and GMT+2:00; any other value leaves the zone unchanged.
	 */
	protected class TimezoneChange implements JDCfgChangeListener {
		@Override
		public void cfgNodeChanged(JDCfgNodeBase changedNode) {
			if (changedNode instanceof JDCfgNodeEnum) {
				JDCfgNodeEnum p = (JDCfgNodeEnum) changedNode;
				int value = p.getValue();
				switch (value) {
					case 0:
						JDLogger.MsgI("Time zone changed to: CET/CEST");
						JDTimeDate.setStaticTimeZone(
								TimeZone.getTimeZone("Europe/Bratislava"));
						break;
					case 1:
						JDLogger.MsgI("Time zone changed to: CET");
						JDTimeDate.setStaticTimeZone(
								TimeZone.getTimeZone("GMT+1:00"));
						break;
					case 2:
						JDLogger.MsgI("Time zone changed to: CEST");
						JDTimeDate.setStaticTimeZone(
								TimeZone.getTimeZone("GMT+2:00"));
						break;
				}
				// Runs for every enum value, including ones that changed no zone, so all views
				// redraw with the current static zone.
				JDJPanelTimeFindable.changeTimeZone2AllViews(null);
			}
		}
	}
	/**
	 * Created in start and shared with every time view that openFile builds.
	 */
	JDJPanelTableAutoUpdate infoTable;
	JDPositionInfoDs posInfoDs;
	JDLormeLia lormeLia;

	protected class OpenDb extends JDActionOpenFile {

		public OpenDb(String group, String name, String extension, String desription, String defaultDir) {
			super(group, name, extension, desription, defaultDir);
		}

		@Override
		public void openFile(String file) {
			JDDiagDb dbTable = new JDDiagDb();
			// openDb reports success as a boolean; false only shows a dialog, and no view is
			// created.
			boolean res = dbTable.openDb(file);
			if (res) {
				JDLogger.MsgW("DiagDb is opened.");
				// Uses context, posInfoDs and lormeLia, which start assigns, so start must have
				// run before any file is opened.
				timeView = new JDJPanelDiagTimeView(file, dbTable, posInfoDs, context.getScreenManager(), lormeLia,
						((JDModuleCfg) (context.getModuleManager().getModule("JDModuleCfg"))).getCfg());
				context.getScreenManager().addJDJpanel(context.getScreenManager().getCenterPaneLocation(), timeView);
			} else {
				dbTable = null;
				JDLogger.MsgW("Can't open diagDb.");
				JOptionPane.showMessageDialog(null, "Can't open diagDb.");
			}
		}
	}

	protected class CloseDb implements JDAction {
		@Override
		public void map2Menu(JDMenu menu) {
			menu.getMenuItem("diagstream", "closeDbOld").map2Action(this);
			menu.getMenuItem("diagstream", "closeDbOld").setEnabled(true);
		}

		@Override
		public String getName() {
			return "CloseDb";
		}

		@Override
		public void actionPerformed(ActionEvent evt) {
		}
	}

	/**
	 * Non-path nodes are ignored; a path change moves both the stored path and the dialog's start
	 * directory.
	 */
	protected class DbPathChange implements JDCfgChangeListener {
		@Override
		public void cfgNodeChanged(JDCfgNodeBase changedNode) {
			if (changedNode instanceof JDCfgNodePath) {
				JDCfgNodePath p = (JDCfgNodePath) changedNode;
				cfgDbPath = p.getValue();
				connectAction.setDefaultDir(cfgDbPath);
			}
		}
	}

	public JDModuleDiagDbOld() {
	}

	@Override
	public String getName() {
		return "JDModuleDiagDbOld";
	}

	@Override
	public void start(JDModuleContext context) {
		this.context = context;
		context.getActionTable().addAction(connectAction = new OpenDb("diagstream", "connectToDbOld", "jdb", "diagDb",
				cfgDbPath));
		context.getActionTable().addAction(new CloseDb());
		cfg = ((JDModuleCfg) context.getModuleManager().getModule("JDModuleCfg"))
				.getCfg();
		JDCfg_2.JDCfgNodeHolder dbPath = cfg.getCfgNode("diagdb", "diagdbPath");
		// Unlike the ESA module, there is no null check here: the diagdbPath and timeZone nodes
		// must exist, because a missing holder makes the calls below throw NullPointerException.
		cfg.setListener2CfgItem("diagdb", "diagdbPath", new DbPathChange());
		cfg.setListener2CfgItem("diagdb", "timeZone", new TimezoneChange());
		if (dbPath.getCfgNode() instanceof JDCfgNodePath) {
			JDCfgNodePath p = (JDCfgNodePath) (dbPath.getCfgNode());
			cfgDbPath = p.getValue();
			connectAction.setDefaultDir(cfgDbPath);
		}
		// Applies the configured zone at start with the same mapping as TimezoneChange, but
		// without refreshing the views.
		JDCfg_2.JDCfgNodeHolder cfgHTz = cfg.getCfgNode("diagdb", "timeZone");
		JDCfgNodeEnum etimezone = (JDCfgNodeEnum) cfgHTz.getCfgNode();
		int value = etimezone.getValue();
		switch (value) {
			case 0:
				JDLogger.MsgI("Time zone changed to: CET/CEST");

				JDTimeDate.setStaticTimeZone(TimeZone.getTimeZone("Europe/Bratislava"));
				break;
			case 1:
				JDLogger.MsgI("Time zone changed to: CET");
				JDTimeDate.setStaticTimeZone(TimeZone.getTimeZone("GMT+1:00"));
				break;
			case 2:
				JDLogger.MsgI("Time zone changed to: CEST");
				JDTimeDate.setStaticTimeZone(TimeZone.getTimeZone("GMT+2:00"));
				break;
		}
		// The info table is built over posInfoDs, so positions written to that source appear in
		// the table.
		posInfoDs = new JDPositionInfoDs();
		infoTable = new JDJPanelTableAutoUpdate(posInfoDs);

		String filterPath = cfg.getCfgValueString("diagdb", "filterPath");
		// The filter object and its presets both come from the same filterPath directory.
		lormeLia = new JDLormeLia(filterPath);
		lormeLia.addPresetsFromDirectory(filterPath);

		// Language code 1 names the table "Pozice"; every other code names it "PosInfo".
		if (JDAppInfo.getLanguage() == 1) {
			infoTable.setName("Pozice");
		} else {
			infoTable.setName("PosInfo");
		}
		context.getScreenManager().addJDJpanel(context.getScreenManager().getInfoPaneLocation(), infoTable);
		// Registers a tools/dbposition action that locates and selects the info table in the info
		// pane.
		JDAction a = new JDActionLocateAndSelect(infoTable, context.getScreenManager(), "tools", "dbposition", context.getScreenManager().getInfoPaneLocation());
		context.getActionTable().addAction(a);

	}

	@Override
	public void stop() {
	}

	/**
	 * Runs the same open steps as the dialog action for a given path; start must have run first.
	 */
	public void openDbFile(String file) {
		connectAction.openFile(file);
	}

}
