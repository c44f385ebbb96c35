/*
 * Describes one run or off period by its start and stop EC and its start and end times in seconds,
 * and formats them for reports. Times count as valid only when their year, in the default time
 * zone, is after 2005 and the end is not before the start. Invalid values show as N/A and give a
 * duration of 0.
 */
package jdb;

import java.util.Calendar;

import jdbase.JDTimeDate;

public class JDRunTime {

    private static final int MIN_YEAR = 2005;
    private static final String NOTVALID = "N/A";
    private long startEc;
    private long stopEc;
    private long startTime;
    private long endTime;
    private boolean startIsValid;
    private boolean endIsValid;
    private boolean run;
    /**
     * A scratch calendar that each validity check reuses.
     */
    private Calendar c = Calendar.getInstance();

    public JDRunTime(long startEc, long stopEc, long startTime, long endTime, boolean run) {
        this.startEc = startEc;
        this.stopEc = stopEc;
        this.startTime = startTime;
        this.endTime = endTime;
        this.run = run;
        checkValidity(startTime, endTime);
    }

    private void checkValidity(long startSec, long endSec) {
        endIsValid = false;
        startIsValid = false;
        // Seconds are turned into milliseconds for Calendar; a year of exactly 2005 still counts
        // as invalid.
        c.setTimeInMillis(startSec * 1000);
        if (c.get(Calendar.YEAR) > MIN_YEAR) {
            startIsValid = true;
        }

        c.setTimeInMillis(endSec * 1000);
        if (c.get(Calendar.YEAR) > MIN_YEAR) {
            endIsValid = true;
        }

        // An end before the start makes both times invalid, so the duration becomes 0 and all
        // three strings show N/A.
        if (endSec < startSec) { //end cant be before
            endIsValid = false;
            startIsValid = false;
        }
    }

    /*
     * times are given in seconds
     */
    public JDRunTime(long startEc, long startTime, boolean run) {
        // Open-ended period: the stop EC and end time copy the start, and both times stay invalid
        // until setEndTime runs the validity check.
        this.startEc = startEc;
        this.stopEc = startEc;
        this.startTime = startTime;
        this.endTime = startTime;
        this.run = run;
        endIsValid = false;
        startIsValid = false;
    }

    public void setEndTime(long stopEc, long endTime) {
        this.stopEc = stopEc;
        this.endTime = endTime;
        checkValidity(startTime, endTime);
    }

    public String getStartTimeS() {
        if (startIsValid) {
            String res = JDTimeDate.getTimeDateString4StaticTimeZone(startTime * 1000);
            return res;
        } else {
            return NOTVALID;
        }
    }

    public String getEndTimeS() {
        if (endIsValid) {
            String res = JDTimeDate.getTimeDateString4StaticTimeZone(endTime * 1000);
            return res;
        } else {
            return NOTVALID;
        }
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartEc() {
        return startEc;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getStopEc() {
        return stopEc;
    }

    public static String getDurationS(long _diff) {
        return JDTimeDate.getDuration(_diff);
    }

    public String getDurationS() {
        if (endIsValid && startIsValid) {
            long diff = getDuration();
            return getDurationS(diff);
        } else {
            return NOTVALID;
        }
    }

    public long getDuration() {
        if (startIsValid && endIsValid) {
            return (endTime - startTime);
        } else {
            return 0;
        }
    }

    public static void main(String[] args) {
        // Here both times are valid and in order, so getDuration gives 1306320819 - 1306317119 =
        // 3700 seconds.
        new JDRunTime(1, 100, 1306317119, 1306320819, true);
    }

    public boolean isRun() {
        return run;
    }
}
