package jdbase;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.Calendar;

/**
 * A byte array with a read position. Each get*OnCurrentPos/Position call reads at the position and
 * moves it past what it read; reading past the end throws IndexOutOfBoundsException.
 * <p>
 * Byte order: UI_16 and UI_32 are big-endian (most significant byte first), the
 * {@code _littleEndian_} reader least significant byte first. All values are unsigned.
 * <p>
 * ESA time (6 bytes, binary, one byte each): year - 2000, month 1-12, day 1-31, hour 0-23,
 * minute 0-59, second 0-59. It is the device's wall-clock time and is read in the static time zone
 * of JDTimeDate (milliseconds 0).
 * <p>
 * Text: getDataAsTxtString gives the whole buffer one char per byte (ISO-8859-1), so char index
 * equals byte index. getStringKAMENICKYOnCurrentPosition decodes the Kamenický code page
 * (KEYBCS2, Czech/Slovak DOS): 0x00-0x7F ASCII, 0x80-0xAF the Czech/Slovak letters of the table
 * below, 0xB0-0xFF as in CP437.
 */
public class JDBuff {

    /** Kamenický 0x80-0xAF. */
    private static final String KAMENICKY_80 =
            "\u010c\u00fc\u00e9\u010f\u00e4\u010e\u0164\u010d\u011b\u011a\u0139\u00cd\u013e\u013a\u00c4\u00c1"
          + "\u00c9\u017e\u017d\u00f4\u00f6\u00d3\u016f\u00da\u00fd\u00d6\u00dc\u0160\u013d\u00dd\u0158\u0165"
          + "\u00e1\u00ed\u00f3\u00fa\u0148\u0147\u016e\u00d4\u0161\u0159\u0155\u0154\u00bc\u00a7\u00ab\u00bb";

    private final byte[] data;
    private int pos;

    public JDBuff(byte[] data) {
        this.data = data;
    }

    public int getLengthFromCurrPos2End() {
        return data.length - pos;
    }

    private int next() {
        if (pos >= data.length) {
            throw new IndexOutOfBoundsException("read past end of buffer: " + pos);
        }
        return data[pos++] & 0xff;
    }

    public int getUI_8_onCurrentPos() {
        return next();
    }

    public int getUI_16_onCurrentPos() {
        int hi = next();
        return (hi << 8) | next();
    }

    public long getUI_32_onCurrentPos() {
        long res = 0;
        for (int i = 0; i < 4; i++) {
            res = (res << 8) | next();
        }
        return res;
    }

    public long getUI_32_littleEndian_onCurrentPos() {
        long res = 0;
        for (int i = 0; i < 4; i++) {
            res |= ((long) next()) << (8 * i);
        }
        return res;
    }

    /** Reads the 6-byte ESA time (see the class comment). */
    public Calendar getEsaTimeOnCurrentPosition() {
        int year = next() + 2000;
        int month = next();
        int day = next();
        int hour = next();
        int min = next();
        int sec = next();
        Calendar c = Calendar.getInstance(JDTimeDate.getStaticTimeZone());
        c.clear();
        c.set(year, month - 1, day, hour, min, sec);
        return c;
    }

    /** The whole buffer as text, one char per byte. */
    public String getDataAsTxtString() {
        return new String(data, Charset.forName("ISO-8859-1"));
    }

    /** Reads len bytes of Kamenický text. */
    public String getStringKAMENICKYOnCurrentPosition(int len) {
        StringBuilder sb = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            int b = next();
            if (b < 0x80) {
                sb.append((char) b);
            } else if (b < 0xb0) {
                sb.append(KAMENICKY_80.charAt(b - 0x80));
            } else {
                sb.append(cp437(b));
            }
        }
        return sb.toString();
    }

    private static char cp437(int b) {
        if (!Charset.isSupported("IBM437")) {
            return '?';
        }
        return Charset.forName("IBM437").decode(ByteBuffer.wrap(new byte[] { (byte) b })).charAt(0);
    }
}
