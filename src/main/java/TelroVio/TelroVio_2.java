/*
 * Adds three database loaders to the shared VelneTixUniDbLoader and registers an action that shows
 * the megatron panel from a diagstream menu entry. The panel is built once on first use and reused
 * afterwards. It appears either inside the screen manager or in its own frame, depending on a
 * static flag.
 */
package TelroVio;

import JDCfg.JDCfg_2;
import JDCfg.JDModuleCfg;

import JDGuiFrameworkBase.JDAction;
import JDGuiFrameworkBase.JDMenu;

import JDModuleManager.JDIModule;
import JDModuleManager.JDModuleContext;

import java.awt.event.ActionEvent;

import jddiagdb4.megatron.VelneTixUniDbLoader;

import velnetix.loaders.VelneTixESADbLoader;
import velnetix.loaders.VelneTixRBCDbLoader;
import velnetix.loaders.VelneTixUniDbDataLoader;

import jdswingtools.JDFrame4Panel;

/**
 * JDModule module for megatron syntheses
 * 
 * 
 */
public class TelroVio_2 implements JDIModule {

    private OpenMegatron openAction;
    private JDModuleContext context;
    private JDCfg_2 cfg;
    private String cfgDbPath;
    /**
     * When true, the panel is added to the screen manager with index 1; when false, it is shown in
     * a standalone frame.
     */
    private static boolean useInternalWindow = false;

    /**
     * Action in JDMenu for enable megatron dialog
     * 
     */
    protected class OpenMegatron implements JDAction {
	private JDPanelMegatron megaPanel;
	private JDFrame4Panel frame;
			
	@Override
	public void map2Menu(JDMenu menu) {
	    // The menu item is enabled here so it becomes usable once the action is bound.
	    menu.getMenuItem("diagstream", "megatronFinder").map2Action(this);
	    menu.getMenuItem("diagstream", "megatronFinder").setEnabled(true);
	}

        @Override
        public String getName() {
            return "OpenMegatronDialog";
        }

	@Override
	public void actionPerformed(ActionEvent e) {
	    // The panel is built once with cfg and then reused, so its state is kept between openings.
	    if(megaPanel == null)
                megaPanel = new JDPanelMegatron(cfg);
	    if (useInternalWindow)
		context.getScreenManager().addJDJpanel(1, megaPanel);
            else{
                // The frame is also built once; later calls only centre it again and show it.
                if (frame == null)
                    frame = new JDFrame4Panel(megaPanel,false);

                frame.setLocationRelativeTo(null);
                frame.setVisible(true);
            }
	}
	
    }

    /**
     * Return name
     * @return module name
     */
    @Override
    public String getName() {
        return "TelroVio";
    }

    /**
     * Start module
     * @param context module context
     */
    @Override
    public void start(JDModuleContext context) {
        VelneTixUniDbLoader.addLoader(new VelneTixESADbLoader());
        VelneTixUniDbLoader.addLoader(new VelneTixRBCDbLoader());
        VelneTixUniDbLoader.addLoader(new VelneTixUniDbDataLoader());
        this.context = context;
        context.getActionTable().addAction(openAction = new OpenMegatron());
        // cfg is assigned after the action is registered, which works because the action reads cfg
        // only when it runs.
        cfg = ((JDModuleCfg)context.getModuleManager().getModule("JDModuleCfg")).getCfg();
        
    }
    
    /**
     * Stop module
     */
    @Override
    public void stop() {
    }
}
