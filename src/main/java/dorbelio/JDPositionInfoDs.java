/*
 * A read-only two-column Swing table model that shows position info as name/value rows. Each
 * JDPositionInfo gives four fixed rows (database name, ec, time, time difference) followed by one
 * row per entry in its list. In single mode the model shows one info; in cumulative mode it stacks
 * every info passed to setPosInfo, one block after another. Column 0 holds coloured label cells
 * and column 1 holds the values. Setters fire no events, so callers call reload after changing
 * data.
 */
package dorbelio;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import jdbase.JDTimeDate;

import altania.JDPositionInfo;

import jdloginmanager.JDAppInfo;

import jdswingtools.JDTableCellObject;

public class JDPositionInfoDs extends AbstractTableModel {


    /**
     * English headers, used unless JDAppInfo reports language 1, in which case colNames_Cs is used
     * at the same index.
     */
    private static final String[] colNames = {
        "Name",
        "Value"
    };
    private static final String[] colNames_Cs = {
        "Jméno",
        "Hodnota"
    };
    private JDPositionInfo posInfo;
    private List<JDPositionInfo> posInfoList = new ArrayList<JDPositionInfo>();
    /**
     * When true, rows come only from posInfoList and the single posInfo is not displayed.
     */
    boolean cumulativeMode;


    @Override
    public Class getColumnClass(int column) {
        if (column == 0) {
            return JDTableCellObject.class;
        }
        return String.class;
    }

    public void reload() {
        // Structure is signalled first so the table re-reads the column headers, which depend on
        // language, before the rows are redrawn.
        this.fireTableStructureChanged();
        this.fireTableDataChanged();
    }


    public int getColumnCount() {
        return colNames.length;
    }

    @Override
    public String getColumnName(int column) {
        // language 1 = Czech
        if (JDAppInfo.getLanguage() == 1) {
            return colNames_Cs[column];
        }
        return colNames[column];
    }

    /**
     * In cumulative mode the blocks are summed; for example, infos with 3 and 0 list entries give
     * 7 + 4 = 11 rows.
     */
    public int getRowCount() {
        if (this.cumulativeMode) {
            int count = 0;
            for (JDPositionInfo info : posInfoList) {
                count += ((4 + info.getList().size()));
            }
            return count;
        } else if (posInfo != null) {
            return 4 + posInfo.getList().size();
        } else {
            return 0;
        }
    }

    public Object getValueAt(int row, int column) {
        if (this.cumulativeMode) {
            int count = 0;
            for (JDPositionInfo info : posInfoList) {
                // Walks the blocks, subtracting each block's row count until the row falls inside
                // one; if the first block has 6 rows, row 8 becomes row 2 of the second. A row
                // beyond all blocks yields "N/A".
                if (row < count + info.getRowCount()) {
                    return getValueInPosInfo(row - count, column, info);
                } else {
                    count += info.getRowCount();
                }
            }
            return "N/A";
        } else if (posInfo != null) {
            return getValueInPosInfo(row, column, posInfo);
        } else {
            return "";
        }
    }

    private Object getValueInPosInfo(int row, int column, JDPositionInfo pos) {
        // The bundle is looked up for every cell, so the labels follow the bundle's locale.
        ResourceBundle rb = ResourceBundle.getBundle("dorbelio/Bundle");
        if (row == 0) {
            if (column == 0) {
                return new JDTableCellObject(new Color(0x99DE), Color.WHITE, rb.getString("JDPositionInfoDs._dbName"));
            } else {
                return "" + pos.getDbName();
            }
        } else if (row == 1) {
            if (column == 0) {
                return new JDTableCellObject(new Color(0x5597), Color.WHITE, rb.getString("JDPositionInfoDs._ec"));
            } else {
                return "" + pos.getEc();
            }
        } else if (row == 2) {
            if (column == 0) {
                return new JDTableCellObject(new Color(0x5597), Color.WHITE, rb.getString("JDPositionInfoDs._time"));
            } else {
                return JDTimeDate.getTimeDateString4StaticTimeZone(pos.getTimeInMillis());
            }
        } else if (row == 3) {
            if (column == 0) {
                return new JDTableCellObject(new Color(0x5597), Color.WHITE, rb.getString("JDPositionInfoDs._timeDiff"));
            } else {
                return pos.getTimeDiff();
            }
        } else if (pos.getList().size() > row - 4) {
            if (column == 0) {
                return new JDTableCellObject(new Color(0x5597), Color.WHITE, pos.getList().get(row - 4).getObjectName());
            } else {
                return pos.getList().get(row - 4).getObjectValueString();
            }
        }


        return "N/A";
    }

    public void setValueAt(Object value, int row, int column) {
    }

    public boolean isCellEditable(int row, int column) {
        return false;
    }

    /**
     * In cumulative mode an info already in the list by reference is ignored, so the same object
     * never appears twice. Otherwise the info replaces the single shown one.
     */
    public void setPosInfo(JDPositionInfo posInfo) {
        if (cumulativeMode) {
            for (JDPositionInfo info : posInfoList) {
                if (info == posInfo) {
                    return;
                }
            }
            posInfoList.add(posInfo);
        } else {
            this.posInfo = posInfo;
        }

    }

    public boolean isCumulativeMode() {
        return cumulativeMode;
    }

    /**
     * Turning the mode off discards the accumulated infos. Turning it on seeds the list with the
     * current single info, if there is one.
     */
    public void setCumulativeMode(boolean cumulativeMode) {
        this.cumulativeMode = cumulativeMode;
        if (!cumulativeMode) {
            this.posInfoList.clear();
        } else if (this.posInfo != null) {
            this.posInfoList.add(this.posInfo);
        }

    }

}
