/*
 * Plugs a packet-database viewer into the module framework. start registers an OpenDb action for
 * "pdb" files, takes the shared configuration from the JDModuleCfg module, and keeps the action's
 * default directory in step with the diagdb/diagdbPath node, both at start and later through
 * DbPathChange. Opening a file, from the menu or through openDbFile, loads a JDDiagDb4 and builds
 * a packet decoder description from its decoders. It wraps that with a finder panel and an info
 * panel in a sequence view, wires item actions to JDPcktItemBehavior and shows the view in the
 * center pane.
 */
package AllaLix;

import JDCfg.JDCfgChangeListener;
import JDCfg.JDCfgNodeBase;
import JDCfg.JDCfgNodePath;
import JDCfg.JDCfg_2;
import JDCfg.JDModuleCfg;

import JDGuiFrameworkBase.JDAction;
import JDGuiFrameworkBase.JDActionOpenFile;
import JDGuiFrameworkBase.JDJPanel;
import JDGuiFrameworkBase.JDMenu;

import JDModuleManager.JDIModule;
import JDModuleManager.JDModuleContext;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JOptionPane;

import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Decoder;
import jddiagdb4.JDIDiagDb4Read;

import jddiagdb4decodedview.JDJPanelDb4ViewSeq;
import jddiagdb4decodedview.JDJPanelDb4ViewSeqParams;

import jddiagdb4decoder.JDDecFilFindHolder;

import jddiagdb4simpledecoder.JDPacketDecoderDesc;

import packetdesc.JDMissingParameterEXception;

public class AllaLix_2 implements JDIModule{
	JDCfg_2 cfg;
	
	OpenDb connectAction;
	boolean connected;
	String cfgDbPath;
	JDModuleContext context;
	
	

	
	/**
	 * Keeps cfgDbPath and the open action's default directory current whenever the path node is
	 * edited; nodes of any other type are ignored.
	 */
	protected class DbPathChange implements JDCfgChangeListener{

		@Override
		public void cfgNodeChanged(JDCfgNodeBase changedNode) {
			if(changedNode instanceof JDCfgNodePath){
				JDCfgNodePath p = (JDCfgNodePath) changedNode;
				cfgDbPath = p.getValue();
				connectAction.setDefaultDir(cfgDbPath);	
			}
		}
		
	}

	
	
	protected class CloseDb implements JDAction{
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
		public void actionPerformed(ActionEvent e) {
			
		}
		
	}
	
	protected class OpenDb extends JDActionOpenFile{
		public OpenDb(String group, String name, String extension,
				String desription, String defaultDir) {
			super(group, name, extension, desription, defaultDir);
			
		}

		@Override
		public void openFile(String file) {
			
			JDDiagDb4 db4 = new JDDiagDb4();
			if(db4.openDb(file)){
				JDIDiagDb4Read rd = db4.getReader();
				List<JDDiagDb4Decoder> decs = db4.getDecoders();
				JDPacketDecoderDesc pdesc = JDPacketDecoderDesc.createDecFromDecList(decs);
				try {
					JDJPanel.setBlueBg(true);
					JDJPanelPacketFinder pfinder = new JDJPanelPacketFinder(pdesc);
					JDJPanel.setBlueBg(false);
 
					JDJPanelDb4ViewSeqParams params = new JDJPanelDb4ViewSeqParams(true, true);
					
					// Fixed widths for columns 0 to 8; columns 3 and 8 get the most room.
					params.setColWidth4(0, 70);
					params.setColWidth4(1, 100);
					params.setColWidth4(2, 100);
					params.setColWidth4(3, 800);
					params.setColWidth4(4, 70);
					params.setColWidth4(5, 100);
					params.setColWidth4(6, 100);
					params.setColWidth4(7, 100);
					params.setColWidth4(8, 500);
					
					JDJPanelDbInfo info = new JDJPanelDbInfo(db4);
					JDDecFilFindHolder holder = new JDDecFilFindHolder(pdesc, null, pfinder, info);
					JDJPanelDb4ViewSeq sekvView = new JDJPanelDb4ViewSeq(db4.getDbName(), context.getScreenManager(), holder, db4, rd, params, true);


					// The decoders are set up only after the sequence view exists, since both
					// calls hand that view to them.
					pdesc.initSysDecoder(context.getScreenManager(), sekvView);
					pdesc.initDEcoderAndBehavior(new JDPcktItemBehavior(context.getScreenManager(), sekvView, db4.getPath2DbDir()));
					
					
					JDLogger.MsgW("DiagDb is opened.");

					
					// Added last, so a JDMissingParameterEXception thrown by any step above means
					// the view is never shown and only the message is logged.
					context.getScreenManager().addJDJpanel(context.getScreenManager().getCenterPaneLocation(), sekvView);
					
				} catch (JDMissingParameterEXception ex) {
					JDLogger.MsgE(ex.getMessage());
				}
				
				
				
			}else{
				db4 = null;
				JDLogger.MsgW("Can't open diagDb.");
				JOptionPane.showMessageDialog(null, "Can't open diagDb.");
			}
		}
	}
	
	public String getName() {
		return "AllaLix";
	}

	public void start(JDModuleContext context) {
		this.context = context;
		// cfgDbPath is still unset when the action is built here; its default directory is filled
		// in below once the config node has been read.
		context.getActionTable().addAction(connectAction = new OpenDb("diagstream", "connectToPcktDb", "pdb", "pcktDb", cfgDbPath));
		cfg = ((JDModuleCfg)context.getModuleManager().getModule("JDModuleCfg")).getCfg();
		
		
		
		JDCfg_2.JDCfgNodeHolder dbPath = cfg.getCfgNode("diagdb", "diagdbPath");
		
		// The listener is registered after connectAction exists because DbPathChange writes to it.
		cfg.setListener2CfgItem("diagdb", "diagdbPath", new DbPathChange());
		if(dbPath.getCfgNode() instanceof JDCfgNodePath){
			JDCfgNodePath p = (JDCfgNodePath) dbPath.getCfgNode();
			cfgDbPath = p.getValue();
			
			connectAction.setDefaultDir(cfgDbPath);
		}
	}

	public void stop() {
	}

	/**
	 * Works only after start, which creates connectAction.
	 */
	public void openDbFile(String file){
		connectAction.openFile(file);
	}
}
