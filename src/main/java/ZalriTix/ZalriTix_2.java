/*
 * Adds a "tools/view_report" action that reads a chosen file as UTF-8 text and shows it as HTML in
 * a welcome panel in the centre pane. Errors are only logged, and no panel is added when reading
 * fails.
 */
package ZalriTix;

import JDCfg.JDCfg_2;
import JDCfg.JDModuleCfg;

import JDGuiFrameworkBase.JDActionOpenFile;

import JDModuleManager.JDIModule;
import JDModuleManager.JDModuleContext;

import JDmoduleWelcome.JDJPanelWelcome;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import jdbase.JDLogger;

public class ZalriTix_2 implements JDIModule {
	JDCfg_2 cfg;
	JDModuleContext context;
	OpenReport openReport;
	String reportDir;

	protected class OpenReport extends JDActionOpenFile {
		public OpenReport(String group, String name, String extension, String desription) {
			// The default folder is read from "diagdb/diagdbPath" once, here in the constructor,
			// so cfg must already be set and later config changes are not followed.
			super(group, name, extension, desription, cfg.getCfgValueString("diagdb", "diagdbPath"));
		}

		@Override
		public void openFile(String file) {
			JDJPanelWelcome htmlPane = new JDJPanelWelcome();

			File fr = new File(file);
			try {
				FileInputStream fis = new FileInputStream(fr);

				InputStreamReader isr = new InputStreamReader(fis, "UTF-8");

				// The whole file is read into memory in 1000-character chunks until read returns
				// -1.
				StringBuilder b = new StringBuilder(100000);
				char[] buff = new char[1000];
				int length;
				while ((length = isr.read(buff)) != -1) {
					b.append(buff, 0, length);
				}
				String s = b.toString();

				// The panel is shown only after the full file has been read without an exception.
				htmlPane.showHtmlData(file, s);
				context.getScreenManager().addJDJpanel(context.getScreenManager().getCenterPaneLocation(), htmlPane);

				isr.close();
				fis.close();
			} catch (Exception e) {
				JDLogger.MsgE("OpenReport Exception:" + e.getMessage());
			}
		}
	}

	public ZalriTix_2() {

	}

	public String getName() {
		return "ZalriTix";
	}

	public void start(JDModuleContext context) {
		this.context = context;
		// cfg has to be assigned before OpenReport is constructed, because its constructor reads
		// the default folder from it.
		cfg = ((JDModuleCfg) context.getModuleManager().getModule("JDModuleCfg")).getCfg();

		context.getActionTable().addAction(openReport = new OpenReport("tools", "view_report", "data", "Report"));

	}

	public void stop() {
	}

	/**
	 * Only valid after start, which creates openReport.
	 */
	public void openReportFile(String file) {
		openReport.openFile(file);
	}
}
