package JDModuleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the registered modules. {@link #startAll} hands the start command to every
 * {@link JDIStartCommand} module, then starts the modules in the order they were registered (the
 * configuration module is registered first).
 */
public class JDModuleManager {
	List<JDIModule> modules = new ArrayList<JDIModule>();

	public void register(JDIModule module) {
		modules.add(module);
	}

	/** Returns the module of that name, or null. */
	public JDIModule getModule(String name) {
		for (JDIModule m : modules) {
			if (m.getName().equals(name)) {
				return m;
			}
		}
		return null;
	}

	public void startAll(JDModuleContext context, String startCommand) {
		for (JDIModule m : modules) {
			if (m instanceof JDIStartCommand) {
				((JDIStartCommand) m).setStartCommand(startCommand);
			}
		}
		for (JDIModule m : modules) {
			m.start(context);
		}
	}

	public void stopAll() {
		for (JDIModule m : modules) {
			m.stop();
		}
	}
}
