/*
 * Checks that the shared static time zone set through setStaticTimeZone drives the formatted date,
 * time and zone strings and the zone code detected for an interval.
 */
package jdbase;

import static org.junit.Assert.assertEquals;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

public class JDTimeDateTest {

    private static final long WINTER = 1704110400000L; // 2024-01-01 12:00:00 UTC
    private static final long SUMMER = 1719835200000L; // 2024-07-01 12:00:00 UTC

    /**
     * The static zone is shared by every test, so each test leaves it at Europe/Bratislava for the
     * next one.
     */
    @After
    public void resetZone() {
        JDTimeDate.setStaticTimeZone(TimeZone.getTimeZone("Europe/Bratislava"));
    }

    /** The three zones of the diagdb/timeZone setting. */
    @Test
    public void staticZoneChangesFormattedTimes() {
        JDTimeDate.setStaticTimeZone(TimeZone.getTimeZone("Europe/Bratislava"));
        // In summer Bratislava is UTC+2, so 12:00 UTC formats as 14:00.
        assertEquals("01.07.2024 14:00:00.000", JDTimeDate.getTimeDateString4StaticTimeZone(SUMMER));
        assertEquals("CEST", JDTimeDate.getTimeZoneString4StaticTimeZone(SUMMER));
        assertEquals("CET", JDTimeDate.getTimeZoneString4StaticTimeZone(WINTER));
        assertEquals(2, JDTimeDate.detectTimeZoneForInterval(SUMMER, SUMMER + 1000));
        // An interval from winter to summer is expected to give 0 here, one wholly in summer gives
        // 2.
        assertEquals(0, JDTimeDate.detectTimeZoneForInterval(WINTER, SUMMER));

        JDTimeDate.setStaticTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        assertEquals("13:00:00.000", JDTimeDate.getTimeString4StaticTimeZone(SUMMER));
        assertEquals(1, JDTimeDate.detectTimeZoneForInterval(WINTER, SUMMER));

        JDTimeDate.setStaticTimeZone(TimeZone.getTimeZone("GMT+2:00"));
        // At GMT+2, WINTER is 14:00 local: adding 9 h gives 23:00 on the first day, adding 10 h
        // gives midnight on the second.
        assertEquals("01.01.2024", JDTimeDate.getDateString4StaticTimeZone(WINTER + 9 * 3600000L));
        assertEquals("02.01.2024", JDTimeDate.getDateString4StaticTimeZone(WINTER + 10 * 3600000L));
    }
}
