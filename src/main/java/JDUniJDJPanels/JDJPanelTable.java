package JDUniJDJPanels;

import java.awt.BorderLayout;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

import jdb.JDCellObject;

import jdswingtools.JDTableCellRenderer;

/**
 * A panel showing a table model in a read-only table. Cells that are {@code JDCellObject}s (so also
 * {@code JDTableCellObject}s) are painted in their own colours.
 */
public class JDJPanelTable extends JDJPanel {
	protected JTable table;
	protected TableModel model;

	public JDJPanelTable(TableModel model) {
		this.model = model;
		table = new JTable(model) {
			@Override
			public boolean isCellEditable(int row, int column) {
				return false;
			}
		};
		table.setDefaultRenderer(JDCellObject.class, new JDTableCellRenderer());
		setLayout(new BorderLayout());
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	public void close() {
	}

	public void visibilityChange(boolean visible) {
	}

	public void createJDActions(JDActionsTable table) {
	}
}
