package JDGuiFrameworkBase;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions of all modules. Each added action is mapped to the menu at once.
 */
public class JDActionsTable {
	JDMenu menu;
	List<JDAction> actions = new ArrayList<JDAction>();

	public JDActionsTable(JDMenu menu) {
		this.menu = menu;
	}

	public void addAction(JDAction action) {
		actions.add(action);
		action.map2Menu(menu);
	}
}
