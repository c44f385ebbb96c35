package beldenor;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.table.AbstractTableModel;

import rbcdiagtree.JDBeldeNorNode;

/**
 * The objects of an RBC configuration whose name matches a pattern ('*' stands for any text, the
 * rest is literal; "*" matches all), in tree order, as a table of name, type, subType and id.
 */
public class JDRbcCfgFilteredTypeTableDs extends AbstractTableModel {
	static final String[] COLS = { "Name", "Type", "SubType", "Id" };
	JDRbcDiagCfg cfg;
	List<JDBeldeNorNode> filtered = new ArrayList<JDBeldeNorNode>();

	public JDRbcCfgFilteredTypeTableDs(JDRbcDiagCfg cfg) {
		this.cfg = cfg;
		setFilter("*");
	}

	public void setFilter(String pattern) {
		String[] parts = pattern.split("\\*", -1);
		StringBuilder re = new StringBuilder();
		for (int i = 0; i < parts.length; i++) {
			re.append(i > 0 ? ".*" : "").append(Pattern.quote(parts[i]));
		}
		Pattern p = Pattern.compile(re.toString());
		filtered = new ArrayList<JDBeldeNorNode>();
		for (JDBeldeNorNode n : cfg.getMapping().getDiagNodesMap().values()) {
			if (p.matcher(n.getName()).matches()) {
				filtered.add(n);
			}
		}
		fireTableDataChanged();
	}

	/** The matching objects, one per table row. */
	public List<JDBeldeNorNode> getFilteredObjects() {
		return filtered;
	}

	public int getRowCount() {
		return filtered.size();
	}

	public int getColumnCount() {
		return COLS.length;
	}

	@Override
	public String getColumnName(int col) {
		return COLS[col];
	}

	public Object getValueAt(int row, int col) {
		JDBeldeNorNode n = filtered.get(row);
		Object[] vals = { n.getName(), n.getType(), n.getSubType(), n.getId() };
		return vals[col];
	}
}
