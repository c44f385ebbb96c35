package rbcdiagtree;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

/**
 * Edits the check boxes of an RBC object tree from the keyboard: Space toggles the selected nodes
 * (the mouse toggles them through the tree's cell editor).
 */
public class JDRbcCfgTreeNodeEditor {
	JTree tree;

	public JDRbcCfgTreeNodeEditor(JTree tree) {
		this.tree = tree;
		tree.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "toggleCheck");
		tree.getActionMap().put("toggleCheck", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				toggleSelected();
			}
		});
	}

	void toggleSelected() {
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null) {
			for (TreePath p : paths) {
				JDBeldeNorNode n = (JDBeldeNorNode) p.getLastPathComponent();
				n.setChecked(!n.isChecked());
			}
			tree.repaint();
		}
	}
}
