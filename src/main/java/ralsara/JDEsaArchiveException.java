package ralsara;

/**
 * Thrown by the ESA configuration and archive parsers; its message is shown to the user.
 */
public class JDEsaArchiveException extends Exception {

    public JDEsaArchiveException(String message) {
        super(message);
    }
}
