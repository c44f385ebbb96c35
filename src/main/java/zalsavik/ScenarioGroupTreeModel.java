/*
 * Presents a scenario group as a Swing TreeModel with three levels: the group at the root, its
 * subgroups below it, and each subgroup's scenarios as leaves. Any other node type counts as a
 * leaf with no children. Listener registration and path edits only print a line, so the model
 * keeps no listeners and sends no change events. As a TreeSelectionListener, it prints the
 * description of a selected subgroup.
 */
package zalsavik;

import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import jdb.JDScenarioGroup;
import jdb.JDScenarioSubGroup;

public class ScenarioGroupTreeModel implements TreeModel, TreeSelectionListener {
	JDScenarioGroup scnGroup;
	
	public ScenarioGroupTreeModel(JDScenarioGroup scnGroup) {
		super();
		this.scnGroup = scnGroup;
	}

	@Override
	public Object getRoot() {
		return scnGroup;
	}

	@Override
	public void addTreeModelListener(TreeModelListener l) {
		System.out.println("addTreeModelListener");
		
	}

	@Override
	public void removeTreeModelListener(TreeModelListener l) {
		System.out.println("removeTreeModelListener");
		
	}

	@Override
	public Object getChild(Object parent, int index) {
		// Any JDScenarioGroup parent is answered from the stored root group, not from the parent
		// passed in.
		if ( parent instanceof JDScenarioGroup)
			return scnGroup.getSubGroup(index);
		else
		if ( parent instanceof JDScenarioSubGroup)
			return ((JDScenarioSubGroup)parent).getScenario(index);
		else
		if  (parent instanceof String)
			return "<NONE>";
		// Objects that are neither groups nor subgroups report zero children, so a JTree would not
		// normally ask for this child.
		return "<NO_ONE>";
	}

	@Override
	public int getChildCount(Object parent) {
		if ( parent instanceof JDScenarioGroup)
			return scnGroup.getSubGroupsCount();
		else
		if ( parent instanceof JDScenarioSubGroup)
			return ((JDScenarioSubGroup)parent).getScenarioCount();
		else
		if  (parent instanceof String)
			return 0;
		return 0;
	}

	@Override
	public boolean isLeaf(Object node) {
		// Groups and subgroups are never leaves, even when empty; everything else, such as
		// scenarios, is.
		if ( node instanceof JDScenarioGroup)
			return false;
		else
		if ( node instanceof JDScenarioSubGroup)
			return false;
		else
		if  (node instanceof String)
			return true;
		return true;
	}

	@Override
	public void valueForPathChanged(TreePath path, Object newValue) {
		System.out.println("valueForPathChanged");
	}

	@Override
	public int getIndexOfChild(Object parent, Object child) {
		// Index lookup is handed to the group or subgroup. Other parents give 0, matching their
		// zero child count.
		if ( parent instanceof JDScenarioGroup)
			return scnGroup.getChildIdx(child);
		else
		if ( parent instanceof JDScenarioSubGroup)
			return ((JDScenarioSubGroup)parent).getChildIdx(child);
		else
		if  (parent instanceof String)
			return 0;
		return 0;
	}

	@Override
	public void valueChanged(TreeSelectionEvent e) {
		// The selection's last path component is the node that was just selected.
		Object o = e.getPath().getLastPathComponent();
		if ( o instanceof JDScenarioSubGroup)
			System.out.println( ((JDScenarioSubGroup)o).getDescription());
		else
			System.out.println( "valueChanged in another node");
	}

}
