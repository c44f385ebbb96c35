/*
 * Registers an open-file action that turns a chosen ESA archive into a decoded database view.
 * start stores the module context, creates the action, fetches the shared configuration and
 * follows the esaarchive/esaarchiveDir path so that the file dialog opens there. When a file is
 * chosen, openFile gathers the sibling .stg, .rbc, .cfg, .zat and optional hncfg.xml files, builds
 * one JDEsaCfg from them, reads the archive with a time drift and, on success, shows a sequence
 * view in the center pane. openFile reads cfg and context, so start must run before any file is
 * opened.
 */
package ObdeZo;

import JDCfg.JDCfgChangeListener;
import JDCfg.JDCfgNodeBase;
import JDCfg.JDCfgNodeInt;
import JDCfg.JDCfgNodePath;
import JDCfg.JDCfg_2;
import JDCfg.JDModuleCfg;

import JDGuiFrameworkBase.JDActionOpenFile;

import JDModuleManager.JDIModule;
import JDModuleManager.JDModuleContext;

import javax.swing.JOptionPane;

import jdbase.JDFilePath;
import jdbase.JDLogger;
import jdbase.JDTimeDate;

import jddiagdb4.JDIDiagDb4;
import jddiagdb4.JDIDiagDb4Read;

import jddiagdb4decodedview.JDJPanelDb4ViewSeq;
import jddiagdb4decodedview.JDJPanelDb4ViewSeqParams;

import jddiagdb4decoder.JDDecFilFindHolder;

import ralsara.JDEsaArchive;
import ralsara.JDEsaArchiveException;
import ralsara.JDEsaCfg;
import ralsara.JDEsaCfgCfgFile;
import ralsara.JDEsaCfgRbcFile;
import ralsara.JDEsaCfgStgFile;
import ralsara.JDEsaDecoder;
import ralsara.JDEsaZat;
import ralsara.JDHnCfg;

public class ObdeZo_2 implements JDIModule {
	JDCfg_2 cfg;
	OpenDb connectAction;
	boolean connected;
	/**
	 * Holds null until start reads the configured path, and is updated afterwards by DbPathChange.
	 */
	String cfgDbPath;
	JDModuleContext context;

	protected class OpenDb extends JDActionOpenFile {

		public OpenDb(String group, String name, String extension, String description, String defaultDir) {
			super(group, name, extension, description, defaultDir);
		}

		@Override
		public void openFile(String file) {
			// Each sibling file is searched in the directory of the chosen file, taking the first
			// case-insensitive extension match; a missing one is logged and the method returns
			// before anything is loaded.
			String stgFile = JDFilePath.getFirstFileWithExtensionInDirIgnoreCase(
					JDFilePath.getPathToDirWithoutFile(file), ".stg");
			if (stgFile == null) {
				JDLogger.MsgE("stg file not found for esa archive:" + file);
				return;
			}
			String rbcFile = JDFilePath.getFirstFileWithExtensionInDirIgnoreCase(
					JDFilePath.getPathToDirWithoutFile(file), ".rbc");
			if (rbcFile == null) {
				JDLogger.MsgE("rbc file not found for esa archive:" + file);
				return;
			}
			String cfgFile = JDFilePath.getFirstFileWithExtensionInDirIgnoreCase(
					JDFilePath.getPathToDirWithoutFile(file), ".cfg", "etm");
			if (cfgFile == null) {
				JDLogger.MsgE("cfg file not found for esa archive:" + file);
				return;
			}
			String zatFile = JDFilePath.getFirstFileWithExtensionInDirIgnoreCase(
					JDFilePath.getPathToDirWithoutFile(file), ".zat");
			if (zatFile == null) {
				JDLogger.MsgE("zat file not found for esa archive:" + file);
				return;
			}
			// Unlike the four files above, hncfg.xml is optional, and a null result only skips the
			// extra configuration step below.
			String hnCfgFile = JDFilePath.getFileInDirIgnoreCase(
					JDFilePath.getPathToDirWithoutFile(file), "hncfg.xml");
			JDEsaCfg esaCfg = null;
			// The .stg loader creates esaCfg, and the .rbc, .cfg and .zat loaders fill that same
			// object, so the .stg file must be loaded first; any JDEsaArchiveException shows a
			// dialog and abandons the open.
			try {
				esaCfg = JDEsaCfgStgFile.loadRinaFromFile(stgFile);
				JDEsaCfgRbcFile.loadRbcCfgFromFile(rbcFile, esaCfg);
				JDEsaCfgCfgFile.loadCfgFromFile(cfgFile, esaCfg);
				JDEsaZat.loadZTFromFile(zatFile, esaCfg);
				if (hnCfgFile != null) {
					JDHnCfg hnCfg = JDHnCfg.loadObjectTree(hnCfgFile);
					esaCfg.setHnCfg(hnCfg);
					JDHnCfg.setRinaItemsAsHnHelper(esaCfg);
				}
			} catch (JDEsaArchiveException ex) {
				JOptionPane.showMessageDialog(null, "Failed:" + ex.getMessage());
				return;
			}
			// Runs only after every loader has filled esaCfg.
			esaCfg.removeUnusedItems();
			esaCfg.printRinaItems();
			// The drift stays 0 when the esaTimeDrift node is absent; with a configured value of
			// 500 it becomes 3600000 + 500 = 3600500, so the one-hour part is added only when the
			// node exists.
			long timeDrift = 0;
			JDCfg_2.JDCfgNodeHolder timeDriftNode = cfg.getCfgNode("esaarchive", "esaTimeDrift");
			if (timeDriftNode != null) {
				// The cast requires the node to be an integer node, or it throws
				// ClassCastException.
				JDCfgNodeInt intCfgVal = (JDCfgNodeInt) timeDriftNode.getCfgNode();
				// one hour in milliseconds plus the configured drift
				timeDrift = (3600 * 1000) + intCfgVal.getValue();
				JDLogger.MsgI("ESA time drift loaded from CFG = " + timeDrift);
			} else {
				JDLogger.MsgI("ESA time drift default = " + 0);
			}
			// A null result sends control to the else branch, which only reports the failure.
			JDIDiagDb4 db4 = JDEsaArchive.readArchiveEliminateIfNoChange(file, esaCfg, timeDrift);
			JDEsaDecoder decoder = new JDEsaDecoder(esaCfg);
			if (db4 != null) {
				JDIDiagDb4Read rd = db4.getReader();
				long endTimeInMillis = rd.getEndTimeInMillis();
				String timeString4StaticTimeZone = JDTimeDate.getTimeDateString4StaticTimeZone(endTimeInMillis);
				JDLogger.MsgI("Last time in DB " + db4.getDbName() + " " + timeString4StaticTimeZone + " LastEC:" + rd.getLastEc());

				try {
					// Sets widths for columns 0 to 7 of the sequence view.
					JDJPanelDb4ViewSeqParams params = new JDJPanelDb4ViewSeqParams(true, false);
					params.setColWidth4(0, 300);
					params.setColWidth4(1, 500);
					params.setColWidth4(2, 300);
					params.setColWidth4(3, 300);
					params.setColWidth4(4, 70);
					params.setColWidth4(5, 300);
					params.setColWidth4(6, 500);
					params.setColWidth4(7, 300);

					JDDecFilFindHolder holder = new JDDecFilFindHolder(decoder, null, null, null);
					JDJPanelDb4ViewSeq seqView = new JDJPanelDb4ViewSeq(db4.getDbName(),
							context.getScreenManager(), holder, db4, rd, params, true);
					// Links the decoder back to the view it decodes for.
					decoder.setPosSetter(seqView);
					JDLogger.MsgW("DiagDb is opened.");
					context.getScreenManager()
							.addJDJpanel(context.getScreenManager().getCenterPaneLocation(), seqView);
				} catch (Exception ex) {
					JDLogger.MsgE(ex.getMessage());
				}

			} else {
				db4 = null;
				JDLogger.MsgW("Can't open diagDb.");
				JOptionPane.showMessageDialog(null, "Can't open diagDb.");
			}
		}
	}

	/**
	 * Ignores nodes that are not paths; a path change updates both the stored path and the
	 * dialog's start directory.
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

	@Override
	public String getName() {
		return "ObdeZo";
	}

	@Override
	public void start(JDModuleContext context) {
		this.context = context;
		// cfgDbPath is still null on the first start, so the action gets its real default
		// directory from the lookup below.
		context.getActionTable().addAction(connectAction = new OpenDb("diagstream", "connectToEsaDb", "bin", "esaArchive", cfgDbPath));
		cfg = ((JDModuleCfg) context.getModuleManager().getModule("JDModuleCfg"))
				.getCfg();
		JDCfg_2.JDCfgNodeHolder dbPath = cfg.getCfgNode("esaarchive", "esaarchiveDir");
		// When the node is missing, no listener is registered and the action keeps the directory
		// it was created with.
		if (dbPath != null) {
			cfg.setListener2CfgItem("esaarchive", "esaarchiveDir", new DbPathChange());
			if (dbPath.getCfgNode() instanceof JDCfgNodePath) {
				JDCfgNodePath p = (JDCfgNodePath) (dbPath.getCfgNode());
				cfgDbPath = p.getValue();
				connectAction.setDefaultDir(cfgDbPath);
			}
		}

	}

	@Override
	public void stop() {
	}

	/**
	 * Opens a file without the dialog, running the same steps as the action; start must have run
	 * first.
	 */
	public void openDbFile(String file) {
		connectAction.openFile(file);
	}

}
