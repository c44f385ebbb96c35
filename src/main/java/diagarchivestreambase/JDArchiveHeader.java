package diagarchivestreambase;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import simpledecoder.JDDbInfoItem;

/**
 * Header of a device stream archive (versions 1 and 2 share it). No recording device can be had,
 * so the layout is this plain one: UTF-8 text lines ending in '\n',
 * <pre>
 * JDARCHIVE &lt;version&gt;        first line: 0 or 1 = version 1 records, 2 = version 2 records
 * app=&lt;device&gt;                e.g. LS06
 * swVersion=&lt;sw version&gt;      e.g. rel. 1.0.3c
 * file=&lt;data file&gt;           optional, repeated: data files, relative to the header's folder
 * &lt;key&gt;=&lt;value&gt;              any further line is an information item of the archive
 * END                          last line of the header
 * </pre>
 * A header without {@code file=} lines is followed in the same file by its one data part (a
 * {@code .bin} or {@code .HDiL} archive); a {@code .header} file names its data files. The data
 * part layout is described in {@link JDArchiveReaderBase}.
 */
public class JDArchiveHeader {
	public static final String MAGIC = "JDARCHIVE";

	private int version;
	private String app = "";
	private String swVersion = "";
	private List<String> files = new ArrayList<String>();
	private List<JDDbInfoItem> info = new ArrayList<JDDbInfoItem>();
	private long headerLength;

	/**
	 * Reads the header at the start of the file; throws when the file is no archive header.
	 */
	public static JDArchiveHeader read(String path) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		try {
			JDArchiveHeader h = new JDArchiveHeader();
			String first = readLine(in, h);
			if (first == null || !first.startsWith(MAGIC + " "))
				throw new IOException("Not an archive header: " + path);
			try {
				h.version = Integer.parseInt(first.substring(MAGIC.length() + 1).trim());
			} catch (NumberFormatException e) {
				throw new IOException("Invalid archive header version: " + path);
			}
			String line;
			while ((line = readLine(in, h)) != null && !line.equals("END")) {
				int eq = line.indexOf('=');
				if (eq < 0)
					continue;
				String key = line.substring(0, eq);
				String value = line.substring(eq + 1);
				if (key.equals("file")) {
					h.files.add(value);
					continue;
				}
				if (key.equals("app"))
					h.app = value;
				else if (key.equals("swVersion"))
					h.swVersion = value;
				h.info.add(new JDDbInfoItem(key, value));
			}
			if (line == null)
				throw new IOException("Archive header without END: " + path);
			return h;
		} finally {
			in.close();
		}
	}

	private static String readLine(InputStream in, JDArchiveHeader h) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) >= 0) {
			h.headerLength++;
			if (c == '\n')
				return new String(b.toByteArray(), "UTF-8").replace("\r", "");
			b.write(c);
		}
		return b.size() > 0 ? new String(b.toByteArray(), "UTF-8") : null;
	}

	public int getVersion() {
		return version;
	}

	public String getApp() {
		return app;
	}

	public String getSwVersion() {
		return swVersion;
	}

	/** Data files named by the header (empty when the data follows the header). */
	public List<String> getFiles() {
		return files;
	}

	/** The archive's information items (app, swVersion and the further lines), for the DB info. */
	public List<JDDbInfoItem> getInfo() {
		return info;
	}

	/** Bytes taken by the header, i.e. where a following data part starts. */
	public long getHeaderLength() {
		return headerLength;
	}
}
