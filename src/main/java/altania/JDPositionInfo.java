/*
 * Snapshot of the values at one cursor position: its Ec, its time in milliseconds, the
 * time-difference text, a time zone, and one JDValueInfo per object. addValue stores each value
 * both in insertion order and by object name. With a duplicate name the list keeps both entries,
 * but getValue4Name returns the newest. clear empties both collections and zeroes ec and time,
 * leaving timeDiff and the time zone unchanged.
 */
package altania;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Information über aktuelle Object / Variablen Werte
 */
public class JDPositionInfo {

    private final String dbName;
    private long ec;
    private long timeInMillis;
    private String timeDiff;
    private TimeZone tz;
    private final List<JDValueInfo> valueList;
    /**
     * Lookup by object name, kept in step with valueList by addValue and clear.
     */
    private final Map<String, JDValueInfo> mapp;

    public JDPositionInfo(String dbName, String timezones) {
        super();
        this.dbName = dbName;

        valueList = new ArrayList<JDValueInfo>();
        mapp = new HashMap<String, JDValueInfo>();
        // TimeZone.getTimeZone returns GMT for an ID it does not recognise.
        tz = TimeZone.getTimeZone(timezones);
    }

    public void addValue(final JDValueInfo value) {
        valueList.add(value);
        mapp.put(value.getObjectName(), value);
    }

    public JDValueInfo getValue4Name(String objName) {
        return mapp.get(objName);
    }
    
    public List<JDValueInfo> getList() {
        return valueList;
    }

    public long getEc() {
        return ec;
    }

    public void setEc(long ec) {
        this.ec = ec;
    }

    public String getTimeDiff() {
        return timeDiff;
    }

    public void setTimeDiff(String timeDiff) {
        this.timeDiff = timeDiff;
    }

    public long getTimeInMillis() {
        return timeInMillis;
    }

    public void setTimeInMillis(long timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public TimeZone getTz() {
        return tz;
    }

    @Override
    public String toString() {
        // Lists ec and then one line per value in insertion order. Time and timeDiff are not
        // included.
        String res = "PosInfo:\n";
        res += "ec:" + ec + "\n";
        for (int i = 0; i < valueList.size(); i++) {
            final JDValueInfo jDValueInfo = valueList.get(i);
            res += jDValueInfo.toString() + "\n";

        }
        return res;
    }

    public int getRowCount() {
        // Always four more than the number of values, so 3 values give 7.
        return valueList.size() + 4;
    }

    void clear() {
        valueList.clear();
        mapp.clear();
        ec = 0;
        timeInMillis = 0;
    }

    public String getDbName() {
        return dbName;
    }
}
