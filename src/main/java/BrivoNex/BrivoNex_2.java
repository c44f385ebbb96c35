/*
 * Adds a tools action that opens every database (.jdb) and report (.data) file in one directory,
 * handing each file to another module. start fetches the config, the report module and the
 * database view from the module manager, then registers the action. The action's default path
 * comes from the config value diagdb/diagdbPath. start must run before openAll, which uses the
 * action created there.
 */
package BrivoNex;

import JDCfg.JDCfg_2;
import JDCfg.JDModuleCfg;

import JDGuiFrameworkBase.JDActionOpenFile;

import PelvoDex.JDModuleDiagDbOld;

import JDModuleManager.JDIModule;
import JDModuleManager.JDModuleContext;

import ZalriTix.ZalriTix_2;

import java.io.File;

/**
 * JDModule module for opening all db (.jdb) and report (.data) files of a directory
 * 
 * 
 */
public class BrivoNex_2 implements JDIModule {
    JDModuleContext context;
    OpenAll openAll;
    JDCfg_2 cfg;
    ZalriTix_2 repModule;
    JDModuleDiagDbOld dbView;

    protected class OpenAll extends JDActionOpenFile {

        public OpenAll(String group, String name) {
            // cfg must already be set when this runs, which is why start assigns cfg before it
            // builds the action.
            super(group, name,cfg.getCfgValueString("diagdb", "diagdbPath"));
        }

        @Override
        public void openFile(String file) {
            File dir = new File(file);
            if(dir.exists()){
                // listFiles returns null when the path is not a directory or cannot be read, so
                // that case ends without opening anything.
                File[] files = dir.listFiles();
                if (files == null)
                    return;
                // Only the top level of the directory is scanned, and files with other extensions
                // are skipped.
                for (File dfile : files){
                    if (dfile.getName().endsWith(".jdb"))
                        dbView.openDbFile(dfile.getAbsolutePath());
                    else if (dfile.getName().endsWith(".data")){
                        repModule.openReportFile(dfile.getAbsolutePath());
                    }
                }
            }
            
        }
        
    }
    
    /**
     * Return name
     * @return module name
     */
    @Override
    public String getName() {
        return "BrivoNex";
    }

    /**
     * Start module
     * @param context module context
     */
    @Override
    public void start(JDModuleContext context) {
        this.context = context;
        cfg = ((JDModuleCfg)context.getModuleManager().getModule("JDModuleCfg")).getCfg();
        repModule = (ZalriTix_2)context.getModuleManager().getModule("ZalriTix");
        dbView = (JDModuleDiagDbOld)context.getModuleManager().getModule("JDModuleDiagDbOld");
        context.getActionTable().addAction(openAll = new OpenAll("tools", "view_all"));

        
    }
    
    /**
     * Stop module
     */
    @Override
    public void stop() {
    }    

    /**
     * Opens a directory programmatically through the same logic as the menu action.
     */
    public void openAll(String file){
        openAll.openFile(file);
    }
}
