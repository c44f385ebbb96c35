package elvilix;

import java.awt.Color;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import jdloginmanager.JDAppInfo;

import jdswingtools.JDTableCellObject;

/**
 * Data source for diagnostic info and statistic
 */
public class JDInfoDs extends AbstractTableModel {

   /**
    * Column headers by index, kept in step with getColumnCount, which returns 2; colNames_Cs is
    * used when the language is 1.
    */
   private static final String[] colNames = {"Name","Value"}; 
   private static final String[] colNames_Cs = {"Jméno","Hodnota"}; 
   /**
    * The list is kept by reference, so later changes to it show up after reload. A null list makes
    * getRowCount throw.
    */
   private List<JDIInfoItem> infoList;
   
   /**
    * what Class is a column
    * @param c
    * @return Class of the column
    */
   @Override
    public Class getColumnClass(int c) {
        // Column 0 holds JDTableCellObject so the name cell can carry its own colours; column 1
        // holds plain strings.
        if (c==0) {
            return JDTableCellObject.class;
        }
        return String.class;
    }
   
    /**
     * C tor
     * @param lst - list with data to be reported
     */
    public JDInfoDs(List<JDIInfoItem> lst) {
        infoList = lst;
    }
    
    /**
     * reloads all; used if data changes
     */
    public void reload() {
        // Structure changes first so column classes and names are read again; the data change then
        // repaints the rows.
        fireTableStructureChanged();
        this.fireTableDataChanged();
    }
    
    /**
     * gets column count - 2
     * @return column count - 2
     */
    @Override
    public int getColumnCount() {
        return 2;
    }
    
    /**
     * gets column name for a given column index in a current language
     * @param columnIndex index of a column to get a name
     * @return a column name
     */
    @Override
    public String getColumnName(int columnIndex) {
        // language 1 = Czech
        if(JDAppInfo.getLanguage()==1) {
            // A columnIndex outside 0..1 throws ArrayIndexOutOfBoundsException.
            return colNames_Cs[columnIndex];
        } else {
            return colNames[columnIndex];
        }
    }

    /**
     * gets row count - see size of infoList list
     * @return row count 
     */
    @Override
    public int getRowCount() {
        return infoList.size();
    }
    
    /**
     * Gets a value for a cell - for moording a name and the a value
     * @param rowIndex a row to get value
     * @param columnIndex a column to get value
     * @return a table cell object used in report if columnIndex==0, or string
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // JDTableCellObject(Color background,Color foreground, String text)
        if(columnIndex==0) {
            // A new cell object is built on each call, white text on a fixed blue background.
            return new JDTableCellObject(new Color(0x99DE),Color.WHITE,infoList.get(rowIndex).getItemName());
        } else {
            return infoList.get(rowIndex).getItemValue();
        }
        
    }

    /**
     * a description is read only, so it cannot be set here 
     * @param aValue
     * @param rowIndex
     * @param columnIndex
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        // a description is read only, so it cannot be set here 
    }
    
    /**
     * All cells are not editable
     * @param row
     * @param col
     * @return false
     */
    @Override
    public boolean isCellEditable(int row,int col) {
        // a description is read only, so it cannot be set here 
        return false;
    }
    
}
