/*
 * Module that registers a menu action opening the converter panel. start stores the context,
 * registers the action, and fetches the configuration from the JDModuleCfg module; the action
 * reads cfg, so start must run before it fires. On each activation the action reads converter
 * settings, picks the stream description from the first licensed app's device spec (or, at one
 * privilege level, optionally from config), sets static flags in processor classes, and opens the
 * panel.
 */
package MineDor;

import JDCfg.JDCfgNodePath;
import JDCfg.JDCfg_2;
import JDCfg.JDModuleCfg;

import JDGuiFrameworkBase.JDAction;
import JDGuiFrameworkBase.JDMenu;

import JDModuleManager.JDIModule;
import JDModuleManager.JDModuleContext;

import archivedec.JDArchiveDecLogSettings;

import ellevel.JDDiagDev;
import ellevel.JDDiagDeviceSpecList;

import java.awt.event.ActionEvent;
import java.util.List;

import jazzdiagstream1.JDDiagArchiveStreamProcessor;

import jdbase.JDAssert;

import jdloginmanager.JDAppInfo;

import jdswingtools.JDFrame4Panel;

import processors.JDAppChProcessor2;

public class MineDor_2 implements JDIModule
{
	JDCfg_2						cfg;
	JDModuleContext context;
	OpenConversionDialog		conversionDialog;

	protected class OpenConversionDialog implements JDAction
	{
		public void map2Menu(JDMenu m)
		{
			m.getMenuItem("tools", "convertor").map2Action(this);
			m.getMenuItem("tools", "convertor").setEnabled(true);
		}

		public String getName()
		{
			return "OpenConversionDialog";
		}

		public void actionPerformed(ActionEvent ae)
		{
			// Reset first so a value from an earlier activation doesn't carry over when no device
			// spec is found.
			JDAppChProcessor2.setRBVJ_HEAD_OFFSET(false);

			JDArchiveDecLogSettings.archType = cfg.getCfgValueInt("diagdbconvertor", "archiveType");
			JDCfgNodePath exportPath = (JDCfgNodePath) (cfg.getCfgNode("diagdbconvertor", "exportDir").getCfgNode());
			int maxRecInFile = cfg.getCfgValueInt("diagdbconvertor", "maxRecInFile");
			
			JDCfgNodePath archivePath = (JDCfgNodePath) (cfg.getCfgNode("diagdbconvertor", "archiveDir").getCfgNode());
			String tmpDir = cfg.getCfgValueString("diagdbconvertor", "tmpDirForArchive");
			boolean useInternalWindow = false;
			// Stays "unknown" when the licence lists no apps or the first app has no default
			// device spec.
			String streamSpec="unknown";
			List<String> apps = JDAppInfo.getLic().getApps();
			if (! apps.isEmpty())
			{
				String devType=apps.get(0);
				JDDiagDev ddev = JDDiagDeviceSpecList.getInstance().getDev4Name(devType,"default"); 
				if (ddev!=null)
				{
					streamSpec = ddev.getDevDecoderFile();
					if (ddev.isOffsetInAppData())
						JDAppChProcessor2.setRBVJ_HEAD_OFFSET(true);
					else
						JDAppChProcessor2.setRBVJ_HEAD_OFFSET(false);
				}
			}

			// Level 0 only enables recoverable data loss; level 43211234 also lets config choose
			// the internal window and an external description; any other level fails the
			// assertion.
			switch (JDAppInfo.getLic().getPrivLev())
			{
				case 0:
					JDDiagArchiveStreamProcessor.allowRecoverableDataLost = true;
					break;
				case 43211234:
					// useInternalWindow stays false when the key is absent.
					if (cfg.exists("diagdbconvertor", "useInternalWindow"))
						useInternalWindow = cfg.getCfgValueBool("diagdbconvertor", "useInternalWindow");
					boolean useExternalDecoder = cfg.getCfgValueBool("diagdbconvertor", "useExternalStreamDescriptor");
					if (useExternalDecoder)
						streamSpec=cfg.getCfgValueString("diagdbconvertor", "streamdescription");
					JDDiagArchiveStreamProcessor.allowRecoverableDataLost = true;
					break;
				default:
					JDAssert.FAIL("invalid user permission type");
					break;
			}

			// The internal choice adds the panel to the screen manager at position 1; otherwise
			// the panel opens in its own frame, centered on screen by setLocationRelativeTo(null).
			if (useInternalWindow == true)
			{
				JDConvertorPanel p = new JDConvertorPanel(streamSpec,tmpDir, exportPath, maxRecInFile, archivePath, cfg);
				context.getScreenManager().addJDJpanel(1, p);
			}
			else
			{
				JDFrame4Panel panel = new JDFrame4Panel(new JDConvertorPanel(streamSpec,tmpDir, exportPath, maxRecInFile, archivePath, cfg), false);
				panel.setLocationRelativeTo(null);
				panel.setVisible(true);
			}
		}
	}

	public String getName()
	{
		return "MineDor";
	}

	public void start(JDModuleContext context)
	{
		this.context = context;
		// The action instance is also kept in conversionDialog.
		context.getActionTable().addAction(conversionDialog = new OpenConversionDialog());
		this.cfg = ((JDModuleCfg) context.getModuleManager().getModule("JDModuleCfg")).getCfg();
	}

	public void stop()
	{
	}
}
