package jdswingtools;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTree;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreePath;

/**
 * Lets the user toggle the check box of a {@link JDITreeCheckBoxNode} with a mouse click. The new
 * state is stored in the node with {@code setChecked} and the tree is repainted; editing then ends
 * as cancelled, so the tree model's {@code valueForPathChanged} is not called (any tree model
 * works). Other nodes are not editable.
 */
public class JDTreeCheckBoxCellEditor extends AbstractCellEditor implements TreeCellEditor {
	JTree tree;
	JCheckBox checkBox = new JCheckBox();
	JDITreeCheckBoxNode node;

	public JDTreeCheckBoxCellEditor(JTree tree) {
		this.tree = tree;
		checkBox.setOpaque(true);
		checkBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (node != null) {
					node.setChecked(checkBox.isSelected());
				}
				cancelCellEditing();
				// The node may have changed its children too.
				JDTreeCheckBoxCellEditor.this.tree.repaint();
			}
		});
	}

	public Component getTreeCellEditorComponent(JTree tree, Object value, boolean isSelected, boolean expanded,
			boolean leaf, int row) {
		node = (JDITreeCheckBoxNode) value;
		return JDTreeCheckBoxCellRenderer.configure(checkBox, tree, value, true);
	}

	public Object getCellEditorValue() {
		return Boolean.valueOf(checkBox.isSelected());
	}

	/** Only a mouse click on a check box node starts editing. */
	@Override
	public boolean isCellEditable(EventObject e) {
		if (!(e instanceof MouseEvent)) {
			return false;
		}
		MouseEvent me = (MouseEvent) e;
		TreePath path = tree.getPathForLocation(me.getX(), me.getY());
		return path != null && path.getLastPathComponent() instanceof JDITreeCheckBoxNode;
	}
}
