package diagarchivestreambase;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * What the version 1 and version 2 archive readers share: the header ({@link JDArchiveHeader}),
 * the data parts it gives and their clusters. A data part (a data file named by the header, or
 * the rest of the header's own file) is a sequence of clusters up to its end:
 * <pre>
 * cluster = u16 n (big-endian) | n bytes payload | u32 CRC32 of the payload (big-endian)
 * </pre>
 * The payload holds whole records; the record layout is the version's (see the readers).
 */
public abstract class JDArchiveReaderBase {
	protected String path;
	protected JDArchiveHeader header;
	protected List<String> parts = new ArrayList<String>();
	protected List<Long> starts = new ArrayList<Long>();
	protected List<Integer> clusterCounts = new ArrayList<Integer>();

	public JDArchiveReaderBase(String path) {
		this.path = path;
	}

	/** True if this reader reads records of the header version v. */
	protected abstract boolean acceptsVersion(int v);

	/**
	 * Reads the header, finds the data parts and counts their clusters (for the progress).
	 */
	public void analyzeArchive() throws IOException {
		header = JDArchiveHeader.read(path);
		if (!acceptsVersion(header.getVersion()))
			throw new IOException("Unsupported archive version " + header.getVersion() + ": " + path);
		parts.clear();
		starts.clear();
		clusterCounts.clear();
		if (header.getFiles().isEmpty()) {
			parts.add(path);
			starts.add(header.getHeaderLength());
		} else {
			File dir = new File(path).getAbsoluteFile().getParentFile();
			for (String f : header.getFiles()) {
				File df = new File(dir, f);
				if (!df.isFile())
					throw new IOException("Missing archive file: " + df.getPath());
				parts.add(df.getPath());
				starts.add(0L);
			}
		}
		for (int i = 0; i < parts.size(); i++)
			clusterCounts.add(countClusters(parts.get(i), starts.get(i)));
	}

	private static int countClusters(String file, long start) throws IOException {
		DataInputStream in = openAt(file, start);
		int count = 0;
		try {
			while (true) {
				int n;
				try {
					n = in.readUnsignedShort();
				} catch (EOFException e) {
					return count;
				}
				count++;
				if (in.skipBytes(n + 4) < n + 4)
					return count;
			}
		} finally {
			in.close();
		}
	}

	static DataInputStream openAt(String file, long start) throws IOException {
		DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
		long left = start;
		while (left > 0) {
			long s = in.skip(left);
			if (s <= 0)
				break;
			left -= s;
		}
		return in;
	}

	/** The header read by analyzeArchive. */
	public JDArchiveHeader getHeader() {
		return header;
	}
}
