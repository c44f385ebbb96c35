/*
 * Supplies an in-memory table of 50 enumerated objects over 1000 rows, with content generated from
 * row numbers. The constructor builds the object descriptors and a value grid indexed as
 * values[object][row]. getValueInRow reads that grid, and getPrevPage and getNextPage overwrite it
 * in place with two other patterns. Time, event counter and log flag per row are computed from the
 * row number alone. Most paging, filtering, navigation and column methods of the interface throw
 * UnsupportedOperationException, so callers can only use the row-based accessors.
 */
package elvilix;

import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import jdswingtools.JDTableCellObject;

import simpledecoder.JDObjGraphPreset;

public class JDDbSampleTable implements JDIDbTable {
	public static final int OBJ_COUNT = 50;
	public static final int VAL_COUNT = 1000;	// vzorky na stranku
	
	/**
	 * Descriptors for object ids 0..49, handed out as is by getObjectDescriptors.
	 */
	JDDiagDescriptorList diagDescs;
	/**
	 * Wall-clock millis captured once at construction; the base for getTimeInMillisInRow.
	 */
	long time;
	long timeVals[];
	/**
	 * Grid indexed [object id][row]. It holds -1 or values 0..2, which are among the values the
	 * descriptors define.
	 */
	int values[][];
	
	public JDDbSampleTable() {
		diagDescs = new JDDiagDescriptorList();
		
		// Each object gets labels VAL_1..VAL_5 for values 0..4. The empty description makes each
		// description equal its label. Remapped values follow add order, so the remapping is the
		// identity here.
		for (int i = 0; i < OBJ_COUNT; i++) {
			JDDiagObjectDescriptor dsc = new JDDiagObjectDescriptor(i, "MyLongNameForThisObject_"+i ,"type",JDDiagObjectDescriptor.VALUE_TYPE_ENUM);
			dsc.addValue("VAL_1", "", 0);
			dsc.addValue("VAL_2", "", 1);
			dsc.addValue("VAL_3", "", 2);
			dsc.addValue("VAL_4", "", 3);
			dsc.addValue("VAL_5", "", 4);
			diagDescs.addObjectDescriptor(dsc);
		}
		
		time = Calendar.getInstance().getTimeInMillis();

		// Rows that are multiples of 500 (0 and 500) hold -1, which the descriptor shows as N/A.
		// Other rows hold row mod 3 for every object; for example, row 7 gives 1.
		values = new int[OBJ_COUNT][VAL_COUNT];
		for (int i=0; i<VAL_COUNT; i++) {
			for (int j=0; j<OBJ_COUNT; j++) {
				if (i % 500 == 0) {
					values[j][i] = -1;
				} else {
					values[j][i] = i%3;
				}
			}
		}

	}

	@Override
	public String getDbName() {
		return "testing db";
	}

	/**
	 * Reports the row count as the event counter count.
	 */
	@Override
	public long getEcCount() {
		return VAL_COUNT;
	}

	@Override
	public int getPageCount() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getPage4Ec(long _ec) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getObjCount() {
		return OBJ_COUNT;
	}

	@Override
	public void setLoadOnlyChanges(boolean loadOnlyChanges) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setRealTime(boolean realTime) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setShowAllFullRec(boolean _value) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isLoadOnlyChanges() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isRealTime() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void addId2FilterFast(int _idx) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void createFilter() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void clearFilter() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Boolean isIdInFilter(int _idx) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getAllowObjCount() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void clearPageData() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isPageLoaded() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Moves to no other page. It rewrites the grid so that multiples of 500 hold 2, other
	 * multiples of 100 hold 1 and the rest hold 0; for example, row 300 gives 1 and row 500 gives
	 * 2. It always reports success.
	 */
	@Override
	public boolean getPrevPage() {
		for (int i=0; i<VAL_COUNT; i++) {
			for (int j=0; j<OBJ_COUNT; j++) {
				if (i % 500 == 0) {
					values[j][i] = 2;
				} else if (i % 100 == 0) {
					values[j][i] = 1;
				} else {
					values[j][i] = 0;
				}
			}
		}
		return true;
	}

	/**
	 * Same idea as getPrevPage with a denser pattern: multiples of 50 hold 2, other multiples of
	 * 10 hold 1 and the rest hold 0. For example, row 150 gives 2 and row 120 gives 1.
	 */
	@Override
	public boolean getNextPage() {
		for (int i=0; i<VAL_COUNT; i++) {
			for (int j=0; j<OBJ_COUNT; j++) {
				if (i % 50 == 0) {
					values[j][i] = 2;
				} else if (i % 10 == 0) {
					values[j][i] = 1;
				} else {
					values[j][i] = 0;
				}
			}
		}
		return true;
	}

	@Override
	public void getPage(long _page) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long getPageNmbr() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getPageState() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getPageStateString() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isEcInCurrentPage(long _ec) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	// ziskej relativni pozici v tabulce
	@Override
	public long getRow4Ec(long _ec) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Equal to getEcCount, one row per generated sample.
	 */
	@Override
	public int getRowCount() {
		return VAL_COUNT;
	}

	@Override
	public long getFirstEcInThisPage() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long getLastEcInThisPage() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getLoadedPageCount() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long goToNextChange(int _column, long _position) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long goToPrevChange2Value(int _column, int _value, long _position) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long goToNextOVF(long _position) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long goToNextRES(long _position) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long goToPrevChange(int _column, long _position) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long goToPrevChange2Value(int _value, long _position) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long goToPrevOVF(long _position) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long goToPrevRES(long _position) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long getEc4HwTime(int _hwTimeOvf, long _hwTime) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long getEc4RealTime(int _year, int _month, int _day, int _hour, int _min, int _sec) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * The event counter is the row plus 10000, so row 5 gives 10005. It ignores the grid and does
	 * not check the row against the row count.
	 */
	@Override
	public long getEc4Row(int _row) {
		return _row+10000;
	}

	@Override
	public long getEcOfNextChange(long _ecStart, int _objId) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long getFirstEcInPage(long _page) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public long getLastEcInPage(long _page) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public Vector<Long> getLocationsOfEvent(int _stateId, long _startEc) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public boolean isDataInconsistenceInSection(long _ecStart, long _ecEnd) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Arguments come as (row, objId) while the grid is [objId][row]. Rows outside 0..999 or ids
	 * outside 0..49 throw ArrayIndexOutOfBoundsException.
	 */
	@Override
	public long getValueInRow(int row, int objId) {
		return values[objId][row];
	}

	/**
	 * One row per second from the construction time, so row 3 is time + 3000 ms. The product is
	 * int arithmetic and stays exact for rows 0..999.
	 */
	@Override
	public long getTimeInMillisInRow(int row) {
		return time + row*1000;
	}

	@Override
	public long getEcInRow(int row) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public JDDiagDescriptorList getObjectDescriptors() {
		return diagDescs;
	}

	/**
	 * Rows 0, 200, 400, 600 and 800 carry the interface's RESTART flag; every other row reports 0.
	 */
	@Override
	public int getLogFlagInRow(int row) {
		if (row % 200 == 0) {
			return RESTART;
		} else {
			return 0;
		}
	}

	/**
	 * Returns null rather than a list, so callers must handle null before iterating.
	 */
	@Override
	public List<Integer> getFilteredObjs() {
		return null;
	}

	/**
	 * Always 0, whatever the time.
	 */
	@Override
	public long getEc4TimeInMillis(long timeInMillis) {
		return 0;
	}

	/**
	 * Always 0, whatever the column, value and position.
	 */
	@Override
	public long goToNextChange2Value(int _column, int _value, long _position) {
		return 0;
	}

	@Override
	public JDIObjectStatistic getObjectStatistic(int _objId) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public JDIRunInfo getRunInfo() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public List<JDIInfoItem> getInfo() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public JDObjGraphPreset getDefaultPreset() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public List<JDIInfoItem> getInfoHidden() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getColumnName(int _column) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public JDTableCellObject getValue(int _column, int _row) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getColumnCount() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getValueInt(int _column, int _row) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public int getAutoColumnCount() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * A fixed name; no file is read or written by this table.
	 */
	@Override
	public String getDbFileName() {
		return "noname";
	}

	@Override
	public void setHighlightType(boolean _onlyChanges) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public String getTimeZoneOfArchive() {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	@Override
	public void setFilter(List<Integer> filteredObjs) {
		throw new UnsupportedOperationException("Not supported yet.");
	}
}
