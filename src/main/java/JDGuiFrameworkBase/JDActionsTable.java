package JDGuiFrameworkBase;

/**
 * The actions of all modules. Each added action is mapped to the menu at once.
 */
public class JDActionsTable {
	JDMenu menu;

	public JDActionsTable(JDMenu menu) {
		this.menu = menu;
	}

	public void addAction(JDAction action) {
		action.map2Menu(menu);
	}
}
