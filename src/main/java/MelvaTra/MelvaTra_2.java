/*
 * Adds a module that opens RBC diagnostic database files and shows each one as a decoded sequence
 * view in the centre pane. The default folder for the open action follows the "diagdb/diagdbPath"
 * config node, both at start and through a change listener. Opening a file builds the tree config
 * from the database's decoders, then the filter, finder and info panels, and finally the sequence
 * view. A command stored through setStartCommand before start is run at the end of start.
 */
package MelvaTra;

import JDCfg.JDCfgChangeListener;
import JDCfg.JDCfgNodeBase;
import JDCfg.JDCfgNodePath;
import JDCfg.JDCfg_2;
import JDCfg.JDModuleCfg;

import JDGuiFrameworkBase.JDActionOpenFile;
import JDGuiFrameworkBase.JDJPanel;

import JDModuleManager.JDIModule;
import JDModuleManager.JDIStartCommand;
import JDModuleManager.JDModuleContext;

import infrastructure.JDRbcInfrastructureCfg;

import java.io.File;
import java.util.List;

import javax.swing.JOptionPane;

import jdbase.JDFilePath;
import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Decoder;
import jddiagdb4.JDIDiagDb4Read;

import jddiagdb4decodedview.JDJPanelDb4ViewSeq;
import jddiagdb4decodedview.JDJPanelDb4ViewSeqParams;

import jddiagdb4decoder.JDDecFilFindHolder;

import beldenor.JDRbcDiagCfg;

public class MelvaTra_2 implements JDIModule, JDIStartCommand {

	JDCfg_2 cfg;
	OpenDb connectAction;
	boolean connected;
	String cfgDbPath;
	JDModuleContext context;
	private String startCommand;

	/**
	 * Only path-type nodes are handled; any other changed node is ignored.
	 */
	protected class DbPathChange implements JDCfgChangeListener {
		public void cfgNodeChanged(JDCfgNodeBase changedNode) {
			if (changedNode instanceof JDCfgNodePath) {
				JDCfgNodePath p = (JDCfgNodePath) changedNode;

				cfgDbPath = p.getValue();
				connectAction.setDefaultDir(cfgDbPath);
			}
		}
	}

	protected class OpenDb extends JDActionOpenFile {
		public OpenDb(String group, String name, String extension, String desription, String defaultDir) {
			super(group, name, extension, desription, defaultDir);
		}

		public void openFile(String file) {

			// The decoder folder comes from "rbcarchive/etcsMsgdecDir" and is passed to the
			// JDBeldeNor decoder view.
			String cfgValueObuDecoder = cfg.getCfgValueString("rbcarchive","etcsMsgdecDir");
			JDDiagDb4 db4 = new JDDiagDb4();
			boolean res = db4.openDb(file);

			if (res) {
				JDIDiagDb4Read rd = db4.getReader();
				List<JDDiagDb4Decoder> decs = db4.getDecoders();

				JDRbcDiagCfg diagCfg = new JDRbcDiagCfg(decs, file);
				beldenor.JDBeldeNor beldeNor = new beldenor.JDBeldeNor(diagCfg,context.getScreenManager(),cfgValueObuDecoder);

				try {
					JDJPanelDb4ViewSeqParams params;
					// Column widths are set for eight columns, indexes 0 to 7.
					params = new JDJPanelDb4ViewSeqParams(true, false);
					params.setColWidth4(0,300);
					params.setColWidth4(1,500);
					params.setColWidth4(2,300);
					params.setColWidth4(3,300);
					params.setColWidth4(4,70);
                    params.setColWidth4(5,300);
                    params.setColWidth4(6,500);
                    params.setColWidth4(7,300);

                    String pathToDirWithoutFile = JDFilePath.getPathToDirWithoutFile(file);

                    JDJPanelRbcFilter filter = new JDJPanelRbcFilter(diagCfg, cfg,pathToDirWithoutFile);
					// The blue background flag is on only while the info panel, finder and holder
					// are built; the filter panel above is built without it.
					JDJPanel.setBlueBg(true);
					JDJPanelRbcDbInfo dbInfo = new JDJPanelRbcDbInfo(db4, diagCfg);
					JDDecFilFindHolder holder = new JDDecFilFindHolder(beldeNor, filter, new JDJPanelRbcFinder(diagCfg),dbInfo);
					JDJPanel.setBlueBg(false);
                    JDRbcInfrastructureCfg infrastructure = diagCfg.getInfrastructure();
                    // The data type has to be set before the sequence view is built over this
                    // database.
                    db4.setDataType(infrastructure.getDbUniType());
                    
                    
					JDJPanelDb4ViewSeq seqView = new JDJPanelDb4ViewSeq(db4.getDbName(), context.getScreenManager(),holder, db4, rd, params, true);
					// The view can only be handed to beldeNor as its position setter after it
					// exists.
					beldeNor.setPosSetter(seqView);
					JDLogger.MsgW("DiagDb is opened.");
					context.getScreenManager().addJDJpanel(context.getScreenManager().getCenterPaneLocation(), seqView);
				} catch (Exception ex) {
					// The flag is reset here as well, so a failure part-way through does not leave
					// later panels blue.
					JDJPanel.setBlueBg(false);
					// The database was opened successfully above, so it is closed again when
					// building the view fails.
					db4.closeDb();
					JDLogger.MsgE(ex.getMessage());
					JOptionPane.showMessageDialog(null, "Can't open diagDb.");
				}
			} else {
				db4 = null;
				JDLogger.MsgW("Can't open diagDb.");
				JOptionPane.showMessageDialog(null, "Can't open diagDb.");
			}
		}
	}

	public MelvaTra_2() {

	}

	public String getName() {
		return "MelvaTra";
	}

	public void start(JDModuleContext context) {
		this.context = context;
		context.getActionTable().addAction(
				connectAction = new OpenDb("diagstream", "connectToRbcDb", "rbc", "rbcDb", cfgDbPath));
		// cfg must be set before any openFile call, because OpenDb.openFile reads the decoder
		// folder from it.
		cfg = ((JDModuleCfg) context.getModuleManager().getModule("JDModuleCfg")).getCfg();
		JDCfg_2.JDCfgNodeHolder dbPath = cfg.getCfgNode("diagdb", "diagdbPath");
		cfg.setListener2CfgItem("diagdb", "diagdbPath", new DbPathChange());

		if (dbPath.getCfgNode() instanceof JDCfgNodePath) {
			JDCfgNodePath p = (JDCfgNodePath) dbPath.getCfgNode();
			cfgDbPath = p.getValue();
			connectAction.setDefaultDir(cfgDbPath);
		}
		
		// The command runs last, after the action and cfg exist; a command set after start has run
		// is never executed.
		if (startCommand != null){
			runStartCommand(startCommand);
		}		
		
		
	}
	
	public void stop() {
	}

	/**
	 * Only valid after start, which creates connectAction.
	 */
	public void openDbFile(String file) {
		connectAction.openFile(file);
	}	
	
	@Override
	public void setStartCommand(String cmd) {
		this.startCommand = cmd;
	}
	
	private void runStartCommand(String cmd){
		JDLogger.MsgI("MelvaTra  cmd:"+cmd);
		
		// The command must be exactly two space-separated tokens: "open /data/x.rbc" opens the
		// file, but a path with a space gives three tokens and is reported as an unknown command.
		String[] split = cmd.split(" ");
		if(split.length==2){
			if(split[0].equals("open")){
				File f = new File(split[1]);
				if(f.exists()){
					openDbFile(split[1]);
				}
				else{
					JDLogger.MsgW("MelvaTra open file failed, file doesn't exist:"+split[1]);
				}
			}
			else{
				JDLogger.MsgW("MelvaTra  unknown command:"+cmd);
			}
		}
		else{
			JDLogger.MsgW("MelvaTra  unknown command:"+cmd);
		}
		
	}
	
}
