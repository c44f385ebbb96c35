package JDGuiFrameworkBase;

import java.awt.event.ActionListener;

/**
 * An action of a module or panel. It is added to the {@link JDActionsTable}, which maps it to its
 * menu item; a click on that item calls {@code actionPerformed}.
 */
public interface JDAction extends ActionListener {

	/** Maps this action to its menu item and enables the item. */
	public void map2Menu(JDMenu menu);

	public String getName();
}
