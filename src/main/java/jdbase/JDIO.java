package jdbase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Byte-wise stream reading.
 */
public class JDIO {

    /**
     * Reads one line (bytes up to '\n'; the '\n' and a '\r' before it are dropped) as a JDBuff,
     * or null at the end of the stream. A last line without '\n' is returned too. The stream is
     * read byte by byte, so nothing after the line is consumed.
     */
    public static JDBuff getLineBuffFromStream(InputStream is) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b = is.read();
        if (b < 0) {
            return null;
        }
        while (b >= 0 && b != '\n') {
            line.write(b);
            b = is.read();
        }
        byte[] data = line.toByteArray();
        int len = data.length;
        if (len > 0 && data[len - 1] == '\r') {
            byte[] cut = new byte[len - 1];
            System.arraycopy(data, 0, cut, 0, len - 1);
            data = cut;
        }
        return new JDBuff(data);
    }
}
