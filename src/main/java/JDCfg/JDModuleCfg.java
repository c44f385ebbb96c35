package JDCfg;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import JDGuiFrameworkBase.JDAction;
import JDGuiFrameworkBase.JDMenu;
import JDModuleManager.JDIModule;
import JDModuleManager.JDModuleContext;
import jdbase.JDLogger;

/**
 * The configuration module; it owns the one {@link JDCfg_2}. At start it loads the defaults
 * (resource {@code /JDCfg/defaultcfg.properties}), then the user's saved values from
 * {@code <user.home>/.jdiag/config.properties} over them, and maps the settings dialog to the menu
 * item tools/settings. It must start before the modules that read the configuration.
 */
public class JDModuleCfg implements JDIModule {
	static final String DEFAULTS = "/JDCfg/defaultcfg.properties";

	JDCfg_2 cfg;

	/** Opens the settings dialog. */
	protected class OpenSettings implements JDAction {
		public void map2Menu(JDMenu menu) {
			menu.getMenuItem("tools", "settings").map2Action(this);
			menu.getMenuItem("tools", "settings").setEnabled(true);
		}

		public String getName() {
			return "OpenSettings";
		}

		public void actionPerformed(ActionEvent e) {
			JDCfgDialog d = new JDCfgDialog(cfg);
			d.setLocationRelativeTo(null);
			d.setVisible(true);
		}
	}

	public String getName() {
		return "JDModuleCfg";
	}

	public JDCfg_2 getCfg() {
		return cfg;
	}

	public void start(JDModuleContext context) {
		cfg = new JDCfg_2(new File(System.getProperty("user.home"), ".jdiag" + File.separator + "config.properties"));
		try {
			InputStream in = JDModuleCfg.class.getResourceAsStream(DEFAULTS);
			cfg.loadDefaults(in);
		} catch (IOException e) {
			JDLogger.MsgE("cfg: can't read the defaults " + DEFAULTS + ": " + e.getMessage());
		}
		cfg.loadUserFile();
		context.getActionTable().addAction(new OpenSettings());
	}

	public void stop() {
	}
}
