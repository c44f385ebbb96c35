/*
 * Toggle for measuring time from a chosen start row. The first setStart stores the start time and
 * that row's Ec and sets the flag, and the next call only clears it. getTimeDiff records an end
 * time and returns JDDiffTime's difference text.
 */
package altania;

import jdbase.JDDiffTime;

/**
 * Die Zeit zwischen gesetztem Start und Stop wird ausgegeben
 */
public class JDEcTimeMeasurer {

    boolean set;
    long ec;
    JDDiffTime time = new JDDiffTime();

    public void setStart(long timeInMillis, long ec) {
        if (set) {
            set = false;
        } else {
            time.setStartTime(timeInMillis);
            set = true;
            this.ec = ec;
        }
    }

    public void unset() {
        set = false;
    }
    
    public String getTimeDiff(long timeInMillis) {
        time.setEndTime(timeInMillis);
        return time.getTimeDiffString();
    }

    public boolean isSet() {
        return set;
    }
    
    public long getStartEc() {
        return ec;
    }
    
}
