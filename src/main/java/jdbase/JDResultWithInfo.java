package jdbase;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A result code with a list of warning texts, also a one-column table model of the warnings.
 * The code is 0 (OK) until set; callers use 1 for "done with warnings" and 2 for "failed".
 * Changes show in a table after reload().
 */
public class JDResultWithInfo extends AbstractTableModel {

    private int res;
    private final List<String> warnings = new ArrayList<String>();

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void addWarning(String warning) {
        warnings.add(warning);
    }

    public List<String> getWarnings() {
        return warnings;
    }

    /** Result code back to 0 and no warnings. */
    public void clear() {
        res = 0;
        warnings.clear();
    }

    public void reload() {
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return warnings.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        return "Info";
    }

    @Override
    public Object getValueAt(int row, int column) {
        return warnings.get(row);
    }
}
