/*
 * Reads ESA archive records and .cfg lines from byte arrays built in place. It checks times
 * against a fixed zone, big-endian values, line splitting and Kamenický text decoding.
 */
package jdbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

import ralsara.JDEsaArchiveRecord;

public class JDBuffTest {

    @After
    public void resetZone() {
        // The static zone is shared by all code, so after each test it is set to
        // Europe/Bratislava, whatever zone the test chose.
        JDTimeDate.setStaticTimeZone(TimeZone.getTimeZone("Europe/Bratislava"));
    }

    /**
     * Keeps the low byte of each int, so values such as 0xFF can be written as plain numbers.
     */
    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) {
            b[i] = (byte) v[i];
        }
        return b;
    }

    /** ESA records through the archive record reader: 6-byte time, big-endian UI16/UI32. */
    @Test
    public void esaRecordsReadTimeAndBigEndianValues() {
        // Under GMT+1 the local start 10:20:30 is 09:20:30 UTC, which is the millisecond value
        // asserted below.
        JDTimeDate.setStaticTimeZone(TimeZone.getTimeZone("GMT+1:00"));
        JDBuff arch = new JDBuff(bytes(
                0x01, 0, 24, 3, 15, 10, 20, 30,            // START 2024-03-15 10:20:30
                0x34, 0, 0, 3, 0x00, 0x01, 0x02, 0x03,     // SYN rcu 0x00010203
                0x8A, 2, 0x01, 0x02, 0x00, 0x03, 0xFF, 0xFE, // RINA 0x0102: 3 -> 0xFFFE, seq 2
                0, 0, 0, 0, 0, 0, 0, 0, 0));
        JDEsaArchiveRecord rec = new JDEsaArchiveRecord();

        // Each read takes one 8-byte record, so three reads leave the nine trailing zero bytes
        // unread.
        assertTrue(rec.readRecordOnCurrentPos(arch));
        assertTrue(rec.isSystemStart());
        long start = 1710494430000L; // 2024-03-15 09:20:30 UTC
        assertEquals(start, rec.getTime());

        assertTrue(rec.readRecordOnCurrentPos(arch));
        assertEquals(0x00010203L, rec.getRcu());

        assertTrue(rec.readRecordOnCurrentPos(arch));
        assertTrue(rec.isValidData());
        assertEquals(0x0102, rec.getDataIdx());
        assertEquals(3, rec.getPrevValue());
        assertEquals(0xFFFE, rec.getValue());
        // The data record's EC is the SYN rcu plus its sequence 2, and its time is 400 ms past the
        // start.
        assertEquals(0x00010203L + 2, rec.getEC());
        assertEquals(start + 400, rec.getTime());
        assertEquals(9, arch.getLengthFromCurrPos2End());
    }

    /** A .cfg "z " line: lines split on \r\n, the name decoded from Kamenický. */
    @Test
    public void cfgLinesAndKamenickyName() throws IOException {
        // The first line ends in \r\n and the second in \n. The last line, "x", has no line end,
        // yet it is still returned, and only after it does the next call return null.
        byte[] file = bytes('o', ' ', '1', '2', '\r', '\n',
                'z', ' ', 0x9E, 0xA0, 0xA8, 0x87, 0x88, 0x96, 0x91, 'n', ' ', ' ', '\n', 'x');
        ByteArrayInputStream is = new ByteArrayInputStream(file);
        assertEquals("o 12", JDIO.getLineBuffFromStream(is).getDataAsTxtString());
        JDBuff z = JDIO.getLineBuffFromStream(is);
        // These two reads step past "z " to the name.
        z.getUI_8_onCurrentPos();
        z.getUI_8_onCurrentPos();
        // Ten characters are the seven decoded bytes, 'n' and the two trailing spaces; the line
        // end is not part of the buffer.
        assertEquals("\u0158\u00e1\u0161\u010d\u011b\u016f\u017en  ", z.getStringKAMENICKYOnCurrentPosition(10));
        assertEquals("x", JDIO.getLineBuffFromStream(is).getDataAsTxtString());
        assertNull(JDIO.getLineBuffFromStream(is));
    }
}
