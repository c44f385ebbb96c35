package rbcdiagtree;

import javax.swing.table.AbstractTableModel;

/**
 * The properties of one RBC object (name, id, type, subType, path) as a two-column table; empty
 * without a node.
 */
public class JDBeldeNorNodeTableDS extends AbstractTableModel {
	static final String[] PROPS = { "Name", "Id", "Type", "SubType", "Path" };
	JDBeldeNorNode node;

	public void setNode(JDBeldeNorNode node) {
		this.node = node;
		fireTableDataChanged();
	}

	public int getRowCount() {
		return node == null ? 0 : PROPS.length;
	}

	public int getColumnCount() {
		return 2;
	}

	@Override
	public String getColumnName(int col) {
		return col == 0 ? "Property" : "Value";
	}

	public Object getValueAt(int row, int col) {
		if (col == 0) {
			return PROPS[row];
		}
		Object[] vals = { node.getName(), node.getId(), node.getType(), node.getSubType(), node.getUniquePathName() };
		return vals[row];
	}
}
