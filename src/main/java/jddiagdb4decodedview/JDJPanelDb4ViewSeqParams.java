package jddiagdb4decodedview;

import java.util.HashMap;
import java.util.Map;

/**
 * What a {@link JDJPanelDb4ViewSeq} shows. Its columns are, by index: 0 EC, 1 Time, 2 Name,
 * 3 Value, 4 Type, 5 Note, 6 Full name, 7 Data index and, with showData, 8 Data (the item's bytes in
 * hex). With showSystemRows every EC opens with its system row. A column width not set stays the
 * table's default.
 */
public class JDJPanelDb4ViewSeqParams {
	static final String[] COL_NAMES = { "EC", "Time", "Name", "Value", "Type", "Note", "Full name", "Data index", "Data" };

	boolean showSystemRows;
	boolean showData;
	Map<Integer, Integer> widths = new HashMap<Integer, Integer>();

	public JDJPanelDb4ViewSeqParams(boolean showSystemRows, boolean showData) {
		this.showSystemRows = showSystemRows;
		this.showData = showData;
	}

	public void setColWidth4(int col, int width) {
		widths.put(col, width);
	}

	/** The width set for the column, or -1. */
	public int getColWidth(int col) {
		Integer w = widths.get(col);
		return w == null ? -1 : w;
	}

	public int getColumnCount() {
		return showData ? COL_NAMES.length : COL_NAMES.length - 1;
	}

	public String getColumnName(int col) {
		return COL_NAMES[col];
	}

	public boolean isShowSystemRows() {
		return showSystemRows;
	}
}
