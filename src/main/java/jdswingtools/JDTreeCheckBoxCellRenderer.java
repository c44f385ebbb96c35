package jdswingtools;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

/**
 * Draws a {@link JDITreeCheckBoxNode} as a check box with the node's text and state; any other node
 * is drawn by a plain {@link DefaultTreeCellRenderer}.
 */
public class JDTreeCheckBoxCellRenderer implements TreeCellRenderer {
	JCheckBox checkBox = new JCheckBox();
	DefaultTreeCellRenderer plain = new DefaultTreeCellRenderer();

	public JDTreeCheckBoxCellRenderer() {
		checkBox.setOpaque(true);
	}

	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		if (!(value instanceof JDITreeCheckBoxNode)) {
			return plain.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		}
		return configure(checkBox, tree, value, selected);
	}

	/** Sets the check box's text, state and colours for the node. */
	static JCheckBox configure(JCheckBox box, JTree tree, Object value, boolean selected) {
		box.setText(String.valueOf(value));
		box.setSelected(((JDITreeCheckBoxNode) value).isChecked());
		box.setFont(tree.getFont());
		box.setEnabled(tree.isEnabled());
		if (selected) {
			box.setBackground(UIManager.getColor("Tree.selectionBackground"));
			box.setForeground(UIManager.getColor("Tree.selectionForeground"));
		} else {
			box.setBackground(UIManager.getColor("Tree.textBackground"));
			box.setForeground(UIManager.getColor("Tree.textForeground"));
		}
		return box;
	}
}
