package zipandcrypto;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Reads the entries of a zip file ({@code .dec} description packs) with java.util.zip. Nothing
 * is decrypted: the password argument is not used, and a pack with encrypted entries is refused
 * with a message.
 */
public class JDUnZipFile {
	private final String file;
	private final ZipFile zip;

	public JDUnZipFile(String file) throws IOException {
		this.file = file;
		try {
			zip = new ZipFile(file);
		} catch (ZipException e) {
			throw new IOException("Can't read pack " + file + " (encrypted entries are not supported): "
					+ e.getMessage(), e);
		}
	}

	/**
	 * The content of the entry; an unchecked exception with a message when the pack has no such
	 * entry, it is encrypted or cannot be read.
	 */
	public InputStream getZippedCryptedInputStream(String entry, String password) {
		ZipEntry e = zip.getEntry(entry);
		if (e == null)
			throw new IllegalArgumentException("No " + entry + " in pack " + file);
		try {
			return zip.getInputStream(e);
		} catch (IOException ex) {
			throw new IllegalStateException("Can't read " + entry + " of pack " + file
					+ " (encrypted entries are not supported): " + ex.getMessage(), ex);
		}
	}
}
