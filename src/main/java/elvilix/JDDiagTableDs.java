/*
 * Adapts a JDIDbTable to a Swing table model. It tracks the selected cell by listening to the
 * column model and the row selection, forwarding each change to a position listener. Column 0 is
 * read as the event counter, and in real-time mode columns 1 and 2 as seconds and milliseconds. A
 * time mark stores an event counter together with its time, object and value. getValueAt colours
 * the marked row, and the difference getters compare the current row against the mark. The
 * selection handlers require setPositionChangeListener to have been called first.
 */
package elvilix;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

import jdb.ECDiffTime;
import jdb.JDBookMarksCol;
import jdb.JDCellObjColorPrefs;
import jdb.JDCellObject;
import jdb.JDUINT;

import jdbase.JDAssert;
import jdbase.JDDiffTime;

import jdswingtools.JDTableCellObject;

public class JDDiagTableDs
				extends AbstractTableModel 
				implements TableColumnModelListener, ListSelectionListener{

	private static final String NOTSET = "not set";
	JDIDbTable diagdb;
	
	JDIDiagTableDsPositionChangeListener positionChangeListener;
	/**
	 * Live selection, updated by the selection listeners and clamped to at least 0.
	 */
	int currentRow;
	int currentColumn;
	// ulozene pro podminky
	int currentRowT;
	int currentColumnT;
	ECDiffTime time; //akt. event counter time diference
	/**
	 * timeMarkEc only counts while timeMarkIsSet is true.
	 */
	boolean timeMarkIsSet;
	long timeMarkEc;
	JDDiffTime diffTime;
	String startTimeObj;
	String startTimeObjVal;
	//bookmaerks
	JDBookMarksCol bookmarks;
	//flag ze nema notifikovat ale jen nastavovat
	boolean doNotNotifi;
	
	JDCellObjColorPrefs colorPrefs;
	

	public JDDiagTableDs(JDIDbTable _diagdb) {
		this.diagdb = _diagdb;
		currentRow = 0;
		currentColumn = 0;
		colorPrefs = new JDCellObjColorPrefs();
		diffTime = new JDDiffTime();
		timeMarkEc = 0;
	
	}

	@Override
	public Class getColumnClass(int column) {
		return JDCellObject.class;
	}

	public void reload() {
		fireTableDataChanged();
	}

	public void reloadStructure() {
		fireTableStructureChanged();
	}

	@Override
	public int getColumnCount() {
		return diagdb.getColumnCount();
	}

	/**
	 * Builds a small-font HTML header in one of three ways. Slashes become line breaks, so A/B/C
	 * gives A<br>B<br>C. Failing that, a break goes after the first ::, so Mod::Sig gives
	 * Mod::<br>Sig. Failing that, names longer than 10 chars break before the first _ at index 9
	 * or later, so MyLongNameForThisObject_3 gives MyLongNameForThisObject<br>_3. Otherwise the
	 * plain name is returned without HTML.
	 */
	@Override
	public String getColumnName(int column) {
		
		String str = "<html><font size=\"2\">";
		int val = -1;
		//rozsekej to podle symbolu ::
		val = diagdb.getColumnName(column).indexOf("::");
		
		int valSlash = -1;
		valSlash = diagdb.getColumnName(column).indexOf("/");
		if ( valSlash != -1) {
			//byly lomitka - udelej z toho sloupecky
			str += diagdb.getColumnName(column).substring(0,valSlash);
			int valSlashTmp = valSlash;
			// Each pass appends the segment between the previous and the next slash; the last
			// segment is added after the loop.
			while ( (valSlash = diagdb.getColumnName(column).indexOf("/",valSlash+1)) != -1) {
				str += "<br>";
				str += diagdb.getColumnName(column).substring(valSlashTmp+1,valSlash);
				valSlashTmp = valSlash;
			}
			str += "<br>";
			str += diagdb.getColumnName(column).substring(valSlashTmp+1);
	
		} else if (val != -1) {
			// break na radku
			str += diagdb.getColumnName(column).substring(0, val+2);
			str += "<br>";
			str += diagdb.getColumnName(column).substring(val+2);
		} else {
			//rozsekej to pri utvaru delsim nez 10 po prvnim podtrzitku
			if (diagdb.getColumnName(column).length()>10) {
				// For names of 10 chars or fewer, val keeps the -1 from the :: search and the
				// plain name is returned.
				val = diagdb.getColumnName(column).indexOf("_",9);
			}
			if (val == -1) {
				return diagdb.getColumnName(column);
			} else {
				str += diagdb.getColumnName(column).substring(0,val);
				str += "<br>";
				str += diagdb.getColumnName(column).substring(val);
			}
		}
		return str;

	}

	@Override
	public int getRowCount() {
		return diagdb.getRowCount();
	}
	
	@Override
	public Object getValueAt(int row, int column) {
		// The cell whose row has the marked event counter gets the time mark colours; other cells
		// are returned as the table gives them.
		JDTableCellObject obj = diagdb.getValue(column, row);
		long ec = getEc(row);
		if (timeMarkIsSet == true	&& timeMarkEc == ec) {
			obj.setBg(colorPrefs.getTimeMarkColorBg());
			obj.setFg(colorPrefs.getTimeMarkColorFg());
		}
		return obj;
	}
	
	@Override
	public void setValueAt(Object value, int row, int column) {
		//nedelej nic :-)
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
		//vracim, ze nic neni editovatelne
	}

	public void tableChanged(TableModelEvent tableModelEvent) {
		fireTableChanged(tableModelEvent);
	}

	@Override
	public void columnAdded(TableColumnModelEvent e) {

	}

	@Override
	public void columnMarginChanged(ChangeEvent e) {
	}

	@Override
	public void columnMoved(TableColumnModelEvent e) {
		positionChangeListener.columnMoved(e);
	}

	@Override
	public void columnRemoved(TableColumnModelEvent e) {

	}

	@Override
	public void columnSelectionChanged(ListSelectionEvent e) {
		// The lead index is -1 when nothing is selected, so it is clamped to 0.
		currentColumn = ((DefaultListSelectionModel) e.getSource()).getLeadSelectionIndex();
		if (currentColumn < 0) {
			currentColumn = 0;
		}
		positionChangeListener.positionChanged(this);
	}

	@Override
	public void valueChanged(ListSelectionEvent e) {
		// Same clamping as for columns, then the listener is told.
		currentRow = ((DefaultListSelectionModel) e.getSource()).getLeadSelectionIndex();
		if (currentRow < 0) {
			currentRow = 0;
		}
		positionChangeListener.positionChanged(this);
	}

	public String getCurrentEcS() {
		// Reads the displayed value of column 0 in the current row.
		return ((JDCellObject) getValueAt(currentRow, 0)).getValue();
	}

	public long getCurrentEc() {
		// vraci aktualni EC jako long 
		return getEc(currentRow);
	}
	
	// vraci rec k radku
	public long getEc(int _row) {
		// Column 0's int is passed through JDUINT.int2uint and returned as long.
		return JDUINT.int2uint(diagdb.getValueInt(0, _row));
	}

	/** vraci aktualni cas v Millisekundach POZOR jenom pro realne casy
	 * pokud se jedna o hw time vrati 0
	 */
	public long getCurrentTimeInmillis() {
		long timeinm = 0;
		if (diagdb.isRealTime()) {
			// Column 1 times 1000L plus column 2, so 5 and 250 give 5250; the L keeps the product
			// in long. In other modes JDAssert.FAIL is called and, if it returns, 0 is returned.
			timeinm = JDUINT.int2uint(diagdb.getValueInt(1, currentRow)) * 1000L + diagdb.getValueInt(2, currentRow);
		} else {
			JDAssert.FAIL("time isnt realtime");			
		}
		return timeinm;
	}

	public String getCurrentObj() {
		return diagdb.getColumnName(currentColumn);
	}

	public String getCurrentObjVal() {
		return ((JDCellObject) getValueAt(currentRow, currentColumn)).getValue();
	}

	public void clearTimeMark() {
		timeMarkIsSet = false;
		reload();
	}
	
	/**
	 * Sets only the counter; the start time, object and value keep their earlier contents.
	 */
	public void setStartTime2Ec(long ec) {
		timeMarkIsSet = true;
		timeMarkEc = ec;
		reload();
	}

	/**
	 * Toggles the mark. Choosing the already marked counter clears it. Otherwise the mark moves to
	 * the current row with its time, object and value, which needs real-time data. reload repaints
	 * the mark colours.
	 */
	public void setStartTime() {
		currentRowT = currentRow;
		currentColumnT = currentColumn;
		long ec = getCurrentEc();
		if (timeMarkEc == ec 
				&& timeMarkIsSet) {
			// smaz markery
			timeMarkIsSet = false;
		} else {
			timeMarkIsSet = true;
			timeMarkEc = ec;
			diffTime.setStartTime(getCurrentTimeInmillis());
			startTimeObj = getCurrentObj();
			startTimeObjVal = getCurrentObjVal();
		}
		reload();
	}

	public long getStartTimeEc() {
		if (timeMarkIsSet) {
			return timeMarkEc;
		}
		return 0;
	}

	public String getStartTimeObj() {
		if (timeMarkIsSet) {
			return startTimeObj;
		} else {
			return NOTSET;
		}
	}

	public String getStartTimeObjVal() {
		if (timeMarkIsSet) {
			return startTimeObjVal;
		} else {
			return NOTSET;
		}
	}

	public String getEcDiff() {
		if (timeMarkIsSet) {
			// For example, a mark at 10005 and a current counter of 10012 give "7".
			return String.valueOf(getCurrentEc()-timeMarkEc);
		} else {
			return NOTSET;
		}
	}

	public String getTimeDiff() {
		if (timeMarkIsSet) {
			// The end time is taken again from the current row on every call.
			diffTime.setEndTime(getCurrentTimeInmillis());
			return diffTime.getTimeDiffString();
		} else {
			return NOTSET;
		}
	}

	public void saveCurrentRow() {
		currentRowT = currentRow;
	}

	/**
	 * Returns the row saved by saveCurrentRow or setStartTime, not the live selection;
	 * getActualRow gives the live one.
	 */
	public int getCurrentRow() {
		return currentRowT;
	}

	public int getActualRow() {
		return currentRow;
	}

	public int getCurrentColumn() {
		return currentColumnT;
	}
	
	public long getCurrentPage() {
		return diagdb.getPageNmbr();
	}
	
	public void saveCurrColumn() {
		currentColumnT = this.currentColumn;
	}
	
	/**
	 * Resets both the live and the saved positions without notifying the listener.
	 */
	public void clearPosition() {
		currentRow=0;
		currentColumn=0;
		currentRowT=0;
		currentColumnT=0;
		
	}

	public void setPositionChangeListener(JDIDiagTableDsPositionChangeListener positionChangeListener) {
		this.positionChangeListener = positionChangeListener;
	}
	
}
