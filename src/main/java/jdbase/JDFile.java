/*
 * Reads a whole file or stream into a byte array: readFileAsArray opens the file and hands the
 * stream to readArrayFromInputStream, which copies it in 8 KiB chunks; try-with-resources closes
 * the file afterwards, even when reading throws.
 */
package jdbase;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Whole-file reading.
 */
public class JDFile {

    /** Reads the stream to its end; the stream is not closed. */
    public static byte[] readArrayFromInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // read returns -1 at the end of the stream, which ends the loop; only the n bytes just
        // read are copied, since a chunk may be partly filled.
        while ((n = is.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static byte[] readFileAsArray(String file) throws IOException {
        try (InputStream is = new FileInputStream(file)) {
            return readArrayFromInputStream(is);
        }
    }
}
