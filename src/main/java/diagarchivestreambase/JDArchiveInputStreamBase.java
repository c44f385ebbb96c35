package diagarchivestreambase;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.List;
import java.util.zip.CRC32;

/**
 * Reads the clusters of an archive's data parts one after the other (layout in
 * {@link JDArchiveReaderBase}). The progress getters may be read from another thread.
 */
public class JDArchiveInputStreamBase {
	private final List<String> parts;
	private final List<Long> starts;
	private final List<Integer> clusterCounts;
	private DataInputStream in;
	private volatile int fileIdx;
	private volatile int clusterIdx;
	private volatile int clusterCount;
	private boolean lastClusterValid = true;

	protected JDArchiveInputStreamBase(List<String> parts, List<Long> starts, List<Integer> clusterCounts) {
		this.parts = parts;
		this.starts = starts;
		this.clusterCounts = clusterCounts;
	}

	/**
	 * The payload of the next cluster, or null after the last one. A cluster whose checksum does
	 * not match, or that the end of its file cuts short, is returned as read (maybe empty) with
	 * isLastClusterValid() false.
	 */
	public byte[] readCluster() throws IOException {
		while (true) {
			if (in == null) {
				if (fileIdx >= parts.size())
					return null;
				in = JDArchiveReaderBase.openAt(parts.get(fileIdx), starts.get(fileIdx));
				clusterCount = clusterCounts.get(fileIdx);
				clusterIdx = 0;
				fileIdx++;
			}
			int n;
			try {
				n = in.readUnsignedShort();
			} catch (EOFException e) {
				in.close();
				in = null;
				continue;
			}
			clusterIdx++;
			byte[] payload = new byte[n];
			try {
				in.readFully(payload);
				long crc = in.readInt() & 0xFFFFFFFFL;
				CRC32 c = new CRC32();
				c.update(payload);
				lastClusterValid = c.getValue() == crc;
				return payload;
			} catch (EOFException e) {
				lastClusterValid = false;
				in.close();
				in = null;
				return new byte[0];
			}
		}
	}

	/** False when the cluster last read is damaged (bad checksum or cut short). */
	public boolean isLastClusterValid() {
		return lastClusterValid;
	}

	/** Data file being read, and which of how many (1-based; 0 before the first). */
	public String getCurrentFileName() {
		return fileIdx == 0 ? "" : parts.get(fileIdx - 1);
	}

	public int getFileCount() {
		return parts.size();
	}

	public int getCurrentFileIdx() {
		return fileIdx;
	}

	/** Clusters of the current data file. */
	public int getClusterCount() {
		return clusterCount;
	}

	/** Clusters read of the current data file. */
	public int getCurrentClusterIdx() {
		return clusterIdx;
	}

	public void close() {
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
		}
		in = null;
	}
}
