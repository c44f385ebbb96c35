package dgarchive;

/**
 * A .dga archive that cannot be opened; the message says why.
 */
@SuppressWarnings("serial")
public class JDGArchiveException extends Exception {

	public JDGArchiveException(String msg) {
		super(msg);
	}
}
