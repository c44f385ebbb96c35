/*
 * Presents one object's column of a JDIDbTable to JFreeChart as an XYDataset with a single series.
 * The x value is the row index, and the y value is the row's raw value remapped through the
 * descriptor. AltaNiaObject uses that y value as an index into its symbol axis. The dataset stores
 * a change listener and a group but fires no events itself, and subclasses can read the listener
 * through getChangeListener.
 */
package altania;

import elvilix.JDDiagObjectDescriptor;
import elvilix.JDIDbTable;

import org.jfree.data.DomainOrder;
import org.jfree.data.general.DatasetChangeListener;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.xy.XYDataset;

/**
 * DataSource zeigt jeweils den aktuellen Wert an
 */
public class AltaNiaObjDataSource implements XYDataset {

    JDIDbTable table;
    JDDiagObjectDescriptor objDesc;
    DatasetChangeListener changeListener;
    /**
     * The group starts with the key "0" and is returned by getGroup until setGroup replaces it.
     */
    DatasetGroup g = new DatasetGroup("0");

    public AltaNiaObjDataSource(JDIDbTable table, JDDiagObjectDescriptor objDesc) {
        super();
        this.table = table;
        this.objDesc = objDesc;
    }

    public DomainOrder getDomainOrder() {
        return DomainOrder.NONE;
    }

    public int getItemCount(int i) {
        // One item more than the table has rows. For 5 rows the items are 0..5, and item 5 repeats
        // row 4 so the step line also spans the last row. A table without rows has no items.
        return table.getRowCount() == 0 ? 0 : table.getRowCount() + 1;
    }

    /**
     * The x value is just the item index i0. The series index i is ignored because there is only
     * one series.
     */
    public Number getX(int i, int i0) {
        return i0;
    }

    public double getXValue(int i, int i0) {
        return i0;
    }

    /**
     * An index equal to the row count reads the row before it, so with 5 rows i0=5 reads row 4 and
     * 0..4 read their own rows. The remapped value is returned, not the raw table value.
     */
    public Number getY(int i, int i0) {
        if (table.getRowCount() == i0) {
            long res = table.getValueInRow(i0 - 1, objDesc.getId());
            return objDesc.getRemappedValueForValue(res);
        } else {
            long res = table.getValueInRow(i0, objDesc.getId());
            return objDesc.getRemappedValueForValue(res);
        }
    }

    /**
     * Returns the same value as getY as a primitive, so the two methods have to change together.
     */
    public double getYValue(int i, int i0) {
        if (table.getRowCount() == i0) {
            long res = table.getValueInRow(i0 - 1, objDesc.getId());
            return objDesc.getRemappedValueForValue(res);
        } else {
            long res = table.getValueInRow(i0, objDesc.getId());
            return objDesc.getRemappedValueForValue(res);
        }
    }

    public int getSeriesCount() {
        return 1;
    }

    /**
     * Each call builds a fresh key whose toString is "Ser1". Its compareTo returns 0 only for the
     * very same instance and -1 for anything else.
     */
    public Comparable getSeriesKey(int i) {
        return new Comparable() {

            public int compareTo(Object o) {
                if (o == this) {
                    return 0;
                }
                return -1;
            }

            @Override
            public String toString() {
                return "Ser1";
            }
        };
    }

    /**
     * Returns 0 for any key, since there is just one series.
     */
    public int indexOf(Comparable cmprbl) {
        return 0;
    }

    /**
     * Only one listener is held, so a second add replaces the first.
     */
    public void addChangeListener(DatasetChangeListener dl) {
        System.out.println("add change listener");
        changeListener = dl;
    }

    /**
     * Clears the stored listener whatever argument is passed.
     */
    public void removeChangeListener(DatasetChangeListener dl) {
        System.out.println("remove change listener");
        changeListener = null;

    }

    public DatasetGroup getGroup() {
        return g;
    }

    public void setGroup(DatasetGroup dg) {
        g = dg;
    }

    protected DatasetChangeListener getChangeListener() {
        return changeListener;
    }

    public JDDiagObjectDescriptor getObjDesc() {
        return objDesc;
    }
}
