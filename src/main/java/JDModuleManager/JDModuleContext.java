package JDModuleManager;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDScreenManager;

/**
 * What a module gets when it starts: the screen, the actions table and the other modules.
 */
public class JDModuleContext {
	JDScreenManager screenManager;
	JDActionsTable actionTable;
	JDModuleManager moduleManager;

	public JDModuleContext(JDScreenManager screenManager, JDActionsTable actionTable, JDModuleManager moduleManager) {
		this.screenManager = screenManager;
		this.actionTable = actionTable;
		this.moduleManager = moduleManager;
	}

	public JDScreenManager getScreenManager() {
		return screenManager;
	}

	public JDActionsTable getActionTable() {
		return actionTable;
	}

	public JDModuleManager getModuleManager() {
		return moduleManager;
	}
}
