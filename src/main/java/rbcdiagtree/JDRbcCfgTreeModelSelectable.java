package rbcdiagtree;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The RBC object tree for a JTree with check boxes ({@code jdswingtools.JDTreeCheckBoxCellRenderer}):
 * the nodes are the {@link JDBeldeNorNode}s themselves. The tree does not change, so no event is
 * sent; the check boxes keep their state in the nodes.
 */
public class JDRbcCfgTreeModelSelectable implements TreeModel {
	JDBeldeNorNode root;

	public JDRbcCfgTreeModelSelectable(JDBeldeNorNode root) {
		this.root = root;
	}

	public Object getRoot() {
		return root;
	}

	public Object getChild(Object parent, int index) {
		return ((JDBeldeNorNode) parent).getSubnodes().get(index);
	}

	public int getChildCount(Object parent) {
		return ((JDBeldeNorNode) parent).getSubnodes().size();
	}

	public boolean isLeaf(Object node) {
		return ((JDBeldeNorNode) node).getSubnodes().isEmpty();
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	public int getIndexOfChild(Object parent, Object child) {
		return ((JDBeldeNorNode) parent).getSubnodes().indexOf(child);
	}

	public void addTreeModelListener(TreeModelListener l) {
	}

	public void removeTreeModelListener(TreeModelListener l) {
	}
}
