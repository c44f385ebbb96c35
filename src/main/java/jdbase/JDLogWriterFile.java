package jdbase;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

/**
 * Log device that appends every JDLogger line (UTF-8) to the file {@code jdlog.txt} in the current
 * working directory. The file is opened on the first line; if it cannot be opened the lines are
 * dropped and the failure is printed once to standard error.
 */
public class JDLogWriterFile implements JDLogger.JDLogDev {

    public static final String LOG_FILE = "jdlog.txt";

    private PrintWriter out;
    private boolean failed;

    @Override
    public void writeLine(String line) {
        if (out == null && !failed) {
            try {
                out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(LOG_FILE, true), "UTF-8"), true);
            } catch (IOException ex) {
                failed = true;
                System.err.println("log file " + LOG_FILE + " can't be opened: " + ex.getMessage());
            }
        }
        if (out != null) {
            out.println(line);
        }
    }
}
