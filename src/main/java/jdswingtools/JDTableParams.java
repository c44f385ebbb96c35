package jdswingtools;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 * Keeps a table's zoom and the column widths the user set, and puts them back with
 * {@link #apply2Table(JTable)} after the model was reloaded (a structure change recreates the
 * columns with default widths). The zoom is the font size of the table and its header; the row
 * height follows it. A width is remembered per column name when the user drags a column border
 * (the header's resizing column), unless changes are ignored.
 */
public class JDTableParams {
	static final int MIN_FONT = 6;
	static final int MAX_FONT = 48;

	/** Font size; 0 until read from a table. */
	int fontSize = 0;
	/** Row height minus font size, as read from the table. */
	int rowPadding = 4;
	boolean ignoreChanges = false;
	Map<String, Integer> widths = new HashMap<String, Integer>();

	/** Takes the table's current font size (and row spacing) as the zoom. */
	public void getZoomFromTable(JTable table) {
		fontSize = table.getFont().getSize();
		rowPadding = Math.max(0, table.getRowHeight() - fontSize);
	}

	/** Remembers each width the user sets by dragging a column border of the table. */
	public void registerColSizeListener(final JTable table) {
		table.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
			public void columnMarginChanged(ChangeEvent e) {
				JTableHeader header = table.getTableHeader();
				TableColumn col = header == null ? null : header.getResizingColumn();
				if (!ignoreChanges && col != null && col.getModelIndex() < table.getModel().getColumnCount()) {
					widths.put(table.getModel().getColumnName(col.getModelIndex()), col.getWidth());
				}
			}

			public void columnAdded(TableColumnModelEvent e) {
			}

			public void columnRemoved(TableColumnModelEvent e) {
			}

			public void columnMoved(TableColumnModelEvent e) {
			}

			public void columnSelectionChanged(ListSelectionEvent e) {
			}
		});
	}

	/** Scroll step (pixels) of the pane's scroll bars, for arrows and keys. */
	public void workaroundScrollingProblem(JScrollPane pane, int increment) {
		pane.getVerticalScrollBar().setUnitIncrement(increment);
		pane.getHorizontalScrollBar().setUnitIncrement(increment);
	}

	/** Puts the zoom and the remembered column widths back on the table. */
	public void apply2Table(JTable table) {
		if (fontSize > 0) {
			Font f = table.getFont().deriveFont((float) fontSize);
			table.setFont(f);
			if (table.getTableHeader() != null) {
				table.getTableHeader().setFont(table.getTableHeader().getFont().deriveFont((float) fontSize));
			}
			table.setRowHeight(fontSize + rowPadding);
		}
		for (int i = 0; i < table.getColumnModel().getColumnCount(); i++) {
			TableColumn col = table.getColumnModel().getColumn(i);
			if (col.getModelIndex() >= table.getModel().getColumnCount()) {
				continue;
			}
			Integer w = widths.get(table.getModel().getColumnName(col.getModelIndex()));
			if (w != null) {
				col.setPreferredWidth(w);
				col.setWidth(w);
			}
		}
	}

	/** While true, column width changes are not remembered. */
	public void setIgnoreChanges(boolean ignore) {
		this.ignoreChanges = ignore;
	}

	public void zoomIn(JTable table) {
		zoom(table, 1);
	}

	public void zoomOut(JTable table) {
		zoom(table, -1);
	}

	void zoom(JTable table, int step) {
		if (fontSize == 0) {
			getZoomFromTable(table);
		}
		fontSize = Math.max(MIN_FONT, Math.min(MAX_FONT, fontSize + step));
		apply2Table(table);
	}
}
