package dorbelio;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import elvilix.JDDiagObjectDescriptor;
import elvilix.JDIDbTable;

import jdloginmanager.JDAppInfo;

import jdstringfilter.JDFilterStrings;
import jdstringfilter.JDIStringForFilter;
import jdstringfilter.JDStringFilterPattern;

import jdswingtools.JDTableCellObject;

import simpledecoder.JDObjGraphPreset;
import simpledecoder.JDPresetItem;

/**
 * DS for a filter table
 */
public class ElviLixDsFilterDs extends AbstractTableModel {

    String[] colNames = {"Name", "Value"};
    String[] colNames_Cs = {"Jméno", "Hodnota"};
    JDIDbTable dbtable;
    /**
     * Filter state lives in the descriptors themselves (setFiltered), not in this model.
     */
    List<JDDiagObjectDescriptor> objects;
    List<JDIStringForFilter> stringFilteredObjects;
    /**
     * Set by setPreset and cleared by the next edit of column 1, which then notifies presetChanged
     * once.
     */
    boolean preset;
    /**
     * Must be set before column 1 is edited after setPreset, otherwise that edit throws
     * NullPointerException.
     */
    ActionListener presetChanged;

    /**
     * Standard c tor
     *
     * @param dbtable - db table providing the object descriptors shown in this table
     */
    public ElviLixDsFilterDs(JDIDbTable dbtable) {
        this.dbtable = dbtable;
        // A copy: the "N/A" placeholder (id 0, first) is left out here, not in the DB's list.
        objects = new ArrayList<JDDiagObjectDescriptor>(dbtable.getObjectDescriptors().getObjects());
        if(!objects.isEmpty()) {
            if(objects.get(0).getObjName().equals("N/A")){
                objects.remove(0);
            }
        }
        // first = all
        stringFilteredObjects = JDFilterStrings.getFilteredListFromObjs(objects, new JDStringFilterPattern("*"));
    }

    /**
     * what Class is a column
     *
     * @param c
     * @return class of the column
     */
    @Override
    public Class getColumnClass(int c) {
        if(c == 0) {
            return JDTableCellObject.class;
        }
        return Boolean.class;
    }

    /**
     * reloads all data in the table
     */
    public void reload() {
        fireTableDataChanged();
    }

    /**
     * @return number of columns
     */
    @Override
    public int getColumnCount() {
        return 2;
    }

    /**
     * sorted, gets the column name for given index
     *
     * @param columnIndex index of a column to get name
     * @return name of a column
     */
    @Override
    public String getColumnName(int columnIndex) {
        // language 1 = Czech
        if(JDAppInfo.getLanguage() == 1) {
            return colNames_Cs[columnIndex];
        } else {
            return colNames[columnIndex];
        }
    }

    /**
     * @return number of rows in the table
     */
    @Override
    public int getRowCount() {
        int res = stringFilteredObjects.size();
        if(res >= 0) {
            return res;
        } else {
            return 0;
        }
    }

    /**
     * gets a value of a cell in the table, for a name it is sorted name,
     * for value int value of the object
     *
     * @param rowIndex    - index of a row
     * @param columnIndex - index of column
     * @return value of the given cell.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if(columnIndex == 0) {
            // Rows index the string-filtered list, not objects, so row numbers change with
            // setFilter4Filter.
            return new JDTableCellObject(new Color(0x5597), Color.WHITE, stringFilteredObjects.get(rowIndex).
                    getString4Filter());
        } else {
            // The cast relies on the string-filtered list holding the descriptors of objects.
            JDDiagObjectDescriptor obj = (JDDiagObjectDescriptor) stringFilteredObjects.get(rowIndex);
            return obj.isFiltered();
        }
    }

    /**
     * sets a value for a given cell
     *
     * @param aValue      - new value
     * @param rowIndex    - row index
     * @param columnIndex -- column index
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if(columnIndex == 1) {
            boolean val;
            // in filtered list we have obj
            JDDiagObjectDescriptor obj = (JDDiagObjectDescriptor) stringFilteredObjects.get(rowIndex);
            // aValue must be a Boolean; null fails on unboxing.
            val = (Boolean) aValue;
            obj.setFiltered(val);
            // The table is refreshed before the listener runs, so the listener sees the new state.
            reload();
            // to prevent double firing in preset selection we detect if it realy is preset version of setValue
            // see setPreset and presetChanged
            if(preset) {
                // The listener is called with a null event and must not read it.
                presetChanged.actionPerformed(null);
                preset = false;
            }
        }
    }

    /**
     * clears all filter settings
     */
    public void clearAll() {
        // Clears every object, including rows hidden by the string filter.
        for(Iterator it = objects.iterator(); it.hasNext(); ) {
            JDDiagObjectDescriptor obj = (JDDiagObjectDescriptor) it.next();
            obj.setFiltered(false);
        }
        reload();
    }

    /**
     * First column is not editable, others are
     *
     * @param row
     * @param col
     * @return true, if a cell in the col,row is editable
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        if(col == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * gets a set of integers which in the filter
     *
     * @return
     */
    public Set<Integer> getFilteredObjects() {
        // Includes objects hidden by the string filter; duplicate ids collapse in the set.
        Set<Integer> res = new HashSet();
        for(Iterator it = objects.iterator(); it.hasNext(); ) {
            JDDiagObjectDescriptor obj = (JDDiagObjectDescriptor) it.next();
            if(obj.isFiltered()) {
                res.add(obj.getId());
            }
        }
        return res;
    }

    /**
     * Set Filter to reflect setting of a Preset
     *
     * @param opreset preset to be used as source for the Filter
     */
    public void setPreset(JDObjGraphPreset opreset) {
        JDDiagObjectDescriptor jDDiagObjectDescriptor;
        List<JDPresetItem> pres = opreset.getObjPreset();
        // Every object is reset first, so objects not named in the preset end up unfiltered. Names
        // must match exactly.
        for(int i = 0; i < objects.size(); i++) {
            jDDiagObjectDescriptor = objects.get(i);
            jDDiagObjectDescriptor.setFiltered(false);
            for(JDPresetItem jDPresetItem : pres) {
                if(jDPresetItem.objName.equals(jDDiagObjectDescriptor.getObjName())) {
                    jDDiagObjectDescriptor.setFiltered(true);
                }
            }
        }
        // No edit happens here, so the flag stays set until the next edit of column 1. That edit
        // fires presetChanged.
        preset = true;
        reload();
    }

    /**
     * sets new string-filter for the filter
     *
     * @param flt string for filtering a string representation of objects in filterDs
     */
    public void setFilter4Filter(String flt) {
        // Changes only which rows are visible; filtered flags are kept.
        stringFilteredObjects = JDFilterStrings.getFilteredListFromObjs(objects, new JDStringFilterPattern(flt));
        reload();
    }

    /**
     * Sets a listener for changes of a preset
     *
     * @param listener
     */
    public void setPresetChangeListener(ActionListener listener) {
        presetChanged = listener;
    }
}
