package rbcdiagtree;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jdbase.JDPath;

import jddiagdb4.JDDiagDb4Filter;

import jdswingtools.JDITreeCheckBoxNode;

/**
 * A node of the RBC diagnostic object tree (the tree file of {@code beldenor.JDRbcDiagCfg}): a name,
 * the object id of its items (0 for a node that only groups others), a type ("FSA", "DiagEnum",
 * "DiagSi32", "InMapper", ...), a subType (the FSA or enum name) and sub nodes. Its path is the
 * names from the root, '/'-separated (the root's own name first); the check box of the filter tree
 * passes its state to the sub nodes.
 */
@XmlRootElement(name = "node")
@XmlAccessorType(XmlAccessType.FIELD)
public class JDBeldeNorNode implements JDITreeCheckBoxNode {
	@XmlAttribute
	String name;
	@XmlAttribute
	long id;
	@XmlAttribute
	String type;
	@XmlAttribute
	String subType;
	@XmlElement(name = "node")
	List<JDBeldeNorNode> subnodes = new ArrayList<JDBeldeNorNode>();
	@XmlTransient
	JDBeldeNorNode parent;
	@XmlTransient
	boolean checked;

	void afterUnmarshal(Unmarshaller u, Object parent) {
		if (parent instanceof JDBeldeNorNode) {
			this.parent = (JDBeldeNorNode) parent;
		}
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getSubType() {
		return subType;
	}

	public List<JDBeldeNorNode> getSubnodes() {
		return subnodes;
	}

	public String getTypeAndName() {
		return type + "::" + name;
	}

	public JDPath getFullPath() {
		return new JDPath(parent == null ? name : parent.getFullPath() + "/" + name);
	}

	/** The path of the node, which {@link #getElementForPath} of the root resolves back. */
	public String getUniquePathName() {
		return getFullPath().toString();
	}

	public String getFullName() {
		return getUniquePathName();
	}

	/**
	 * The node at the path, which starts with this node's name (e.g. "R1/root/Layer_X/FSA_LIST/KU12"
	 * on the root R1); among sub nodes of the same name the first. Null when there is none.
	 */
	public JDBeldeNorNode getElementForPath(JDPath path) {
		String[] names = path.toString().split("/");
		JDBeldeNorNode n = names[0].equals(name) ? this : null;
		for (int i = 1; i < names.length && n != null; i++) {
			JDBeldeNorNode parent = n;
			n = null;
			for (JDBeldeNorNode s : parent.subnodes) {
				if (n == null && s.name.equals(names[i])) {
					n = s;
				}
			}
		}
		return n;
	}

	/** Puts every object of the subtree into the filter, in or out as its check box is. */
	public void updateFilter(JDDiagDb4Filter filter) {
		if (id != 0) {
			filter.add(id, checked);
		}
		for (JDBeldeNorNode s : subnodes) {
			s.updateFilter(filter);
		}
	}

	/** Sets the check boxes of the subtree from the filter; a group is checked when all below are. */
	public void updateFromFilter(JDDiagDb4Filter filter) {
		boolean all = !subnodes.isEmpty();
		for (JDBeldeNorNode s : subnodes) {
			s.updateFromFilter(filter);
			all &= s.checked;
		}
		checked = id != 0 ? filter.isFiltered(id) : all;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		for (JDBeldeNorNode s : subnodes) {
			s.setChecked(checked);
		}
	}

	@Override
	public String toString() {
		return id == 0 ? name : name + " (" + type + ")";
	}
}
