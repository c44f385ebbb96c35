/*
 * Adds a diagnostic module that opens a state-record finder panel from a menu item. start keeps
 * the module context, registers the open action in the context's action table and reads the shared
 * configuration from the module named "JDModuleCfg". When the action fires, it builds the panel
 * once from that configuration and reuses it, either docking it in the screen manager or showing
 * it in its own centered frame, depending on the static flag.
 */
package VelraFen;

import JDCfg.JDCfg_2;
import JDCfg.JDModuleCfg;

import JDGuiFrameworkBase.JDAction;
import JDGuiFrameworkBase.JDMenu;

import JDModuleManager.JDIModule;
import JDModuleManager.JDModuleContext;

import java.awt.event.ActionEvent;

import jdswingtools.JDFrame4Panel;

public class VelraFen_2 implements JDIModule {

	// true: panel is added to the screen manager, false: panel is shown in its own frame
	private static boolean useInternalWindow = false;
	
	private JDModuleContext context;
	private OpenStateRecFinder openAction;
	private JDCfg_2 cfg;
	
	private String cfgDbPath;
	
	/**
	 * Creates the finder panel on the first invocation and keeps it, so later clicks show the same
	 * panel instance.
	 */
	protected class OpenStateRecFinder implements JDAction {

		private JDFrame4Panel panel;
		
		private JDPanelStateRecFinder megaPanel;
		
		public void map2Menu(JDMenu menu) {
			// Binds the diagstream/stateRecFinder menu item to this action and then enables it.
			menu.getMenuItem("diagstream", "stateRecFinder").map2Action(this);
			menu.getMenuItem("diagstream", "stateRecFinder").setEnabled(true);
		}
		
		public String getName() {
			return "OpenStateRecFinderDialog";
		}
		
		public void actionPerformed(ActionEvent e) {
			if (megaPanel == null) {
				// Reads cfg at click time, so start must have run first, since start assigns cfg.
				megaPanel = new JDPanelStateRecFinder(cfg);
			}
			if (useInternalWindow) {
				context.getScreenManager().addJDJpanel(1, megaPanel);
			}
			else {
				// The frame wrapper is also built only once, so reopening just re-centres and
				// shows the existing frame.
				if (panel == null) panel = new JDFrame4Panel(megaPanel, false);
				panel.setLocationRelativeTo(null);
				panel.setVisible(true);
			}
		}
	}
	
	public VelraFen_2() {}
	
	public String getName() {
		return "VelraFen";
	}
	
	public void start(JDModuleContext context) {
		this.context = context;
		context.getActionTable().addAction(openAction = new OpenStateRecFinder());
		cfg = ((JDModuleCfg)context.getModuleManager().getModule("JDModuleCfg")).getCfg();
	}

	public void stop() {}
}
