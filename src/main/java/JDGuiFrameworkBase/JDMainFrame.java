/*
 * Builds and starts the main window: the menu bar comes from the menu, the screen manager's split
 * panes fill the centre, and every module is registered and then started with one shared context
 * and the start command. The welcome page becomes the first centre tab before any module starts.
 * Closing the window stops the modules in registration order and ends the process. main installs
 * the standard-output log writer, then builds the frame on the Swing event thread.
 */
package JDGuiFrameworkBase;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import AllaLix.AllaLix_2;
import JDCfg.JDModuleCfg;
import JDModuleManager.JDModuleContext;
import JDModuleManager.JDModuleManager;
import JDmoduleWelcome.JDJPanelWelcome;
import MelvaTra.MelvaTra_2;
import MelviMex.JDModuleRBCScnGen;
import MineDor.MineDor_2;
import ObdeZo.ObdeZo_2;
import TelroVio.TelroVio_2;
import VelraFen.VelraFen_2;
import PelvoDex.JDModuleDiagDbOld;
import BrivoNex.BrivoNex_2;
import ZalriTix.ZalriTix_2;
import jdbase.JDLogWriterStdOut;
import jdbase.JDLogger;
import jdloginmanager.JDAppInfo;
import welcome.JDWelcomeHtml;

/**
 * The program start: the main window with the menu and the screen manager, the module manager with
 * every module registered (the configuration module first) and the welcome page in the centre. The
 * arguments, joined by spaces, are the start command handed to the modules that take one.
 */
public class JDMainFrame extends JFrame {
	JDMenu menu = new JDMenu();
	JDScreenManager screenManager = new JDScreenManager();
	/**
	 * The actions table gets this frame's menu; the module context built below hands the same
	 * table to every module.
	 */
	JDActionsTable actionsTable = new JDActionsTable(menu);
	JDModuleManager moduleManager = new JDModuleManager();

	public JDMainFrame(String startCommand) {
		super(JDAppInfo.getTitle());
		setJMenuBar(menu.getMenuBar());
		getContentPane().add(screenManager.getComponent(), BorderLayout.CENTER);
		// Registered first, so it is also the first to be started and stopped, because startAll
		// and stopAll walk the list in registration order.
		moduleManager.register(new JDModuleCfg());
		moduleManager.register(new ZalriTix_2());
		moduleManager.register(new JDModuleDiagDbOld());
		moduleManager.register(new AllaLix_2());
		moduleManager.register(new BrivoNex_2());
		moduleManager.register(new MineDor_2());
		moduleManager.register(new ObdeZo_2());
		moduleManager.register(new MelvaTra_2());
		moduleManager.register(new JDModuleRBCScnGen());
		moduleManager.register(new TelroVio_2());
		moduleManager.register(new VelraFen_2());
		// The welcome panel is added before startAll, so it is the first centre tab; any panel a
		// module later adds at the centre is selected in its place by addJDJpanel.
		JDJPanelWelcome welcome = new JDJPanelWelcome();
		welcome.showHtmlData("Welcome", JDWelcomeHtml.getHtml());
		screenManager.addJDJpanel(screenManager.getCenterPaneLocation(), welcome);
		// startAll gives the start command to every JDIStartCommand module before it starts any
		// module, so each one has the command when its start runs.
		moduleManager.startAll(new JDModuleContext(screenManager, actionsTable, moduleManager), startCommand);

		// The window does not close by itself; the listener below decides, and it always stops the
		// modules and exits with status 0 without asking any panel's canClose.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				moduleManager.stopAll();
				dispose();
				System.exit(0);
			}
		});
		setSize(1200, 800);
		setLocationRelativeTo(null);
	}

	public JDMenu getMenu() {
		return menu;
	}

	public JDScreenManager getScreenManager() {
		return screenManager;
	}

	public JDModuleManager getModuleManager() {
		return moduleManager;
	}

	public static void main(final String[] args) {
		// The log device is added before the frame is built, so messages logged while modules
		// start already reach standard output.
		JDLogger.addLogDev(new JDLogWriterStdOut());
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				StringBuilder cmd = new StringBuilder();
				for (String a : args) {
					// A space goes only before the second and later arguments, e.g. {"-a", "x"}
					// gives "-a x".
					cmd.append(cmd.length() > 0 ? " " : "").append(a);
				}
				// With no arguments the command is null rather than an empty string.
				new JDMainFrame(args.length > 0 ? cmd.toString() : null).setVisible(true);
			}
		});
	}
}
