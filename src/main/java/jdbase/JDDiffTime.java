package jdbase;

/**
 * Stopwatch: the difference between a start and an end time in milliseconds. The no-argument
 * setters take the current time; setEndTime may be called again and again from the same start.
 * The difference is shown as {@code [-][<d>d ]HH:mm:ss.SSS}; it is negative when the end lies
 * before the start.
 */
public class JDDiffTime {

    private long startTime = System.currentTimeMillis();
    private long endTime = startTime;

    public void setStartTime() {
        setStartTime(System.currentTimeMillis());
    }

    public void setStartTime(long ms) {
        startTime = ms;
    }

    public void setEndTime() {
        setEndTime(System.currentTimeMillis());
    }

    public void setEndTime(long ms) {
        endTime = ms;
    }

    public String getTimeDiffString() {
        long diff = endTime - startTime;
        String sign = "";
        if (diff < 0) {
            sign = "-";
            diff = -diff;
        }
        return sign + JDTimeDate.getDuration(diff / 1000) + String.format(".%03d", diff % 1000);
    }

    @Override
    public String toString() {
        return getTimeDiffString();
    }
}
