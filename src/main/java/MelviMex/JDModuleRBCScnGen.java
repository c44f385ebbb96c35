package MelviMex;

import JDCfg.JDCfg_2;
import JDCfg.JDModuleCfg;

import JDGuiFrameworkBase.JDAction;
import JDGuiFrameworkBase.JDMenu;

import JDModuleManager.JDIModule;
import JDModuleManager.JDModuleContext;

import java.awt.event.ActionEvent;

import jdswingtools.JDFrame4Panel;

/**
 * Module that registers the RBC scenario generator menu action and opens the parameter panel.
 */
public class JDModuleRBCScnGen implements JDIModule {

	/**
	 * When false, the panel is shown in a separate frame instead of in the main pane.
	 */
	private static boolean useInternalWindow = false;
	
	/**
	 * Configuration object
	 */
	private JDCfg_2 cfg;
	
	private String cfgDbPath;
	
	/**
	 * Module context for communication with other modules
	 */
	private JDModuleContext context;
	
	private GenerateRBCScn openAction;
	
	/**
	 * Menu action 
	 */
	protected class GenerateRBCScn implements JDAction{

		@Override
		public void map2Menu(JDMenu menu) {
			menu.getMenuItem("diagstream", "rbcScnGen").map2Action(this);
			menu.getMenuItem("diagstream", "rbcScnGen").setEnabled(true);
		}

		@Override
		public String getName() {
			return "JDModuleRBCScnGen";
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			//Main panel for parameters definition
			JDJPanelRbcScnGen scnGenPanel = new JDJPanelRbcScnGen(cfg);
			
			//one of approaches of view generation
			//1. Panel Plugged into JDMainPane  - integrated in main frame
			//2. Panel plugged into external frame with screen location in center
			
			if(useInternalWindow){
				context.getScreenManager().addJDJpanel(1, scnGenPanel);
			}else{
				JDFrame4Panel frame = new JDFrame4Panel(scnGenPanel, false);
				// A null reference component centres the frame on the screen.
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
			
			
		}
		
	}
	
	/**
	 * Module name
	 */
	public String getName() {
		return "JDModuleRBCScnGen";
	}

	/**
	 * Start function of the module, commands for module initialization
	 * Load configurations, registration of actions
	 */
	public void start(JDModuleContext context) {
		this.context = context;
		
		// The action is registered before the config is read. The config is needed only when the
		// action fires.
		context.getActionTable().addAction(openAction = new GenerateRBCScn());
		
		//reading of configuration
		cfg = ((JDModuleCfg)context.getModuleManager().getModule("JDModuleCfg")).getCfg();
	}

	/**
	 * Stop function of the module, commands for module finalization 
	 */
	public void stop() {
		
	}
	
	
}
