package jdbase;

/**
 * The folder for temporary files: the JVM's java.io.tmpdir.
 */
public class JDTmpFolder {

    public static String getTmpFolder() {
        return System.getProperty("java.io.tmpdir");
    }
}
