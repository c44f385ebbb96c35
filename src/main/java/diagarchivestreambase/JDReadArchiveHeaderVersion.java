package diagarchivestreambase;

import jdbase.JDLogger;

/**
 * Reads the format version of an archive header ({@code .header} or {@code .bin}, see
 * {@link JDArchiveHeader}).
 */
public class JDReadArchiveHeaderVersion {

	/**
	 * The header's version (0 or 1 = version 1, 2 = version 2), or -1 when the file is no
	 * readable archive header.
	 */
	public static int readArchiveHeader(String path) {
		try {
			return JDArchiveHeader.read(path).getVersion();
		} catch (Exception e) {
			JDLogger.MsgE("Can't read archive header " + path + ": " + e.getMessage());
			return -1;
		}
	}
}
