package jdswingtools;

/**
 * A tree node with a check box, as drawn by {@link JDTreeCheckBoxCellRenderer} and toggled by
 * {@link JDTreeCheckBoxCellEditor}. The node's text is its {@code toString()}. Nodes of a tree that
 * do not implement it are drawn as plain labels and cannot be toggled.
 */
public interface JDITreeCheckBoxNode {
	boolean isChecked();

	/** Called when the user toggles the check box; the node may pass the state to its children. */
	void setChecked(boolean checked);
}
