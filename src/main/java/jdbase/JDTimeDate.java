package jdbase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Time and date strings in the program's one "static" time zone.
 * <p>
 * The static time zone is set from the diagdb/timeZone setting (Europe/Bratislava for CET/CEST,
 * GMT+1:00, GMT+2:00) and defaults to Europe/Bratislava. Every *4StaticTimeZone formatter and the
 * ESA time of JDBuff use it, so a zone change changes all times shown afterwards.
 * <p>
 * Formats: time and date {@code dd.MM.yyyy HH:mm:ss.SSS}, date {@code dd.MM.yyyy}, time
 * {@code HH:mm:ss.SSS}, zone the short English name ("CET", "CEST", "GMT+01:00"), file name
 * {@code yyyyMMdd_HHmmss}, duration {@code [<d>d ]HH:mm:ss}.
 */
public class JDTimeDate {

    private static volatile TimeZone staticTimeZone = TimeZone.getTimeZone("Europe/Bratislava");

    public static void setStaticTimeZone(TimeZone tz) {
        staticTimeZone = tz;
    }

    public static TimeZone getStaticTimeZone() {
        return staticTimeZone;
    }

    private static String format(String pattern, long ms) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ENGLISH);
        f.setTimeZone(staticTimeZone);
        return f.format(new Date(ms));
    }

    public static String getTimeDateString4StaticTimeZone(long ms) {
        return format("dd.MM.yyyy HH:mm:ss.SSS", ms);
    }

    public static String getDateString4StaticTimeZone(long ms) {
        return format("dd.MM.yyyy", ms);
    }

    public static String getTimeString4StaticTimeZone(long ms) {
        return format("HH:mm:ss.SSS", ms);
    }

    /** Short name of the static zone valid at ms, e.g. "CET" in winter and "CEST" in summer. */
    public static String getTimeZoneString4StaticTimeZone(long ms) {
        TimeZone tz = staticTimeZone;
        return tz.getDisplayName(tz.inDaylightTime(new Date(ms)), TimeZone.SHORT, Locale.ENGLISH);
    }

    /** Time stamp for generated file names, e.g. "20240131_235959". */
    public static String geTimeDateString4FileNameGenearation(long ms) {
        return format("yyyyMMdd_HHmmss", ms);
    }

    /**
     * Offset of the static time zone over the interval in whole hours: 1 (GMT+1) or 2 (GMT+2) when
     * start and end have that same offset; 0 when the offsets differ (the interval crosses a
     * daylight saving change) or are another value.
     */
    public static int detectTimeZoneForInterval(long startMs, long endMs) {
        TimeZone tz = staticTimeZone;
        int start = tz.getOffset(startMs);
        int end = tz.getOffset(endMs);
        if (start != end) {
            return 0;
        }
        if (start == 3600000) {
            return 1;
        }
        if (start == 7200000) {
            return 2;
        }
        return 0;
    }

    /** Duration given in seconds, e.g. 90061 gives "1d 01:01:01", 59 gives "00:00:59". */
    public static String getDuration(long seconds) {
        String sign = "";
        if (seconds < 0) {
            sign = "-";
            seconds = -seconds;
        }
        long days = seconds / 86400;
        long rem = seconds % 86400;
        String hms = String.format("%02d:%02d:%02d", rem / 3600, (rem % 3600) / 60, rem % 60);
        return sign + (days > 0 ? days + "d " : "") + hms;
    }
}
