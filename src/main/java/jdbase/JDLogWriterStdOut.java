package jdbase;

/**
 * Log device that prints every JDLogger line to standard output.
 */
public class JDLogWriterStdOut implements JDLogger.JDLogDev {

    @Override
    public void writeLine(String line) {
        System.out.println(line);
    }
}
