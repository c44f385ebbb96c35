package jdbase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Static program log. MsgI/MsgW/MsgE hand one line to every writer registered with addLogDev;
 * with no writer registered the messages are dropped.
 * <p>
 * A line is {@code HH:mm:ss.SSS X: message} (local time of the JVM), X being I, W or E.
 * Info, warning and error messages are all on by default. MsgI messages are the program's
 * debug output: setDbgMsgs switches them alone, setAll switches all three kinds.
 * <p>
 * Not to be confused with jdb.JDLogger, the in-memory log of the scenario finder.
 */
public class JDLogger {

    /** A log device: receives each finished log line. */
    public interface JDLogDev {
        void writeLine(String line);
    }

    private static final List<JDLogDev> devs = new ArrayList<JDLogDev>();
    private static volatile boolean info = true;
    private static volatile boolean warn = true;
    private static volatile boolean err = true;

    public static synchronized void addLogDev(JDLogDev dev) {
        devs.add(dev);
    }

    /** Switches info, warning and error messages on or off together. */
    public static synchronized void setAll(boolean on) {
        info = on;
        warn = on;
        err = on;
    }

    /** Switches the debug (info, MsgI) messages on or off. */
    public static synchronized void setDbgMsgs(boolean on) {
        info = on;
    }

    public static void MsgI(String msg) {
        if (info) {
            write('I', msg);
        }
    }

    public static void MsgW(String msg) {
        if (warn) {
            write('W', msg);
        }
    }

    public static void MsgE(String msg) {
        if (err) {
            write('E', msg);
        }
    }

    private static synchronized void write(char type, String msg) {
        if (devs.isEmpty()) {
            return;
        }
        String line = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + type + ": " + msg;
        for (JDLogDev dev : devs) {
            dev.writeLine(line);
        }
    }
}
