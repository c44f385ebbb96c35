package jdswingtools;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jdb.JDCellObject;

/**
 * Paints a {@link JDCellObject} (and so a {@link JDTableCellObject}) with its text and colours; a
 * null colour leaves the table's default. Selected cells keep the table's selection colours.
 */
public class JDTableCellRenderer extends DefaultTableCellRenderer {

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		// DefaultTableCellRenderer keeps the last colours set; reset them so one cell's colours do
		// not leak to the next.
		setBackground(null);
		setForeground(null);
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		if (value instanceof JDCellObject) {
			JDCellObject cell = (JDCellObject) value;
			setText(cell.getValue() == null ? "" : cell.getValue());
			if (!isSelected) {
				Color bg = cell.getBg();
				Color fg = cell.getFg();
				super.setBackground(bg != null ? bg : table.getBackground());
				super.setForeground(fg != null ? fg : table.getForeground());
			}
		}
		return this;
	}
}
