package jazzdiagstream1;

import java.io.IOException;
import java.util.List;

import diagarchivestream.JDArchiveInputStream;

import jazzdiagstream2.JDRecordHandler2;

/**
 * Splits the clusters of a version 1 archive into records (u8 netId followed by a version 2
 * record, see diagarchivestream.JDArchiveReader) and hands the records of the described network
 * to the processor of their (node, channel). Problems go to the problem log.
 */
public class JDDiagArchiveStreamProcessor {
	/**
	 * True: a damaged cluster is logged and skipped (recoverable data loss); false: it stops the
	 * conversion. Version 2 conversions follow it too.
	 */
	public static boolean allowRecoverableDataLost = false;

	private final JDDiagArchiveStreamProblemLog prLog;
	private final int netId;
	private final JDRecordHandler2 handler = new JDRecordHandler2();

	public JDDiagArchiveStreamProcessor(JDDiagArchiveStreamProblemLog prLog, int netId) {
		this.prLog = prLog;
		this.netId = netId;
	}

	/** Time zone ID of the device clock (e.g. Europe/Prague); null = UTC. */
	public void setTimeZoneOfArchive(String tz) {
		handler.setTimeZone(tz);
	}

	public void addProcessor(int nodeId, int channellId, JDIChannellDataProcessor p) {
		handler.addProcessor(nodeId, channellId, p);
	}

	public List<JDIChannellDataProcessor> getProcs() {
		return handler.getProcs();
	}

	/**
	 * Processes the next cluster; false when the archive has no more.
	 */
	public boolean processStream(JDArchiveInputStream is) throws IOException {
		byte[] b = is.readCluster();
		if (b == null)
			return false;
		String where = is.getCurrentFileName() + ", cluster " + is.getCurrentClusterIdx();
		if (!is.isLastClusterValid()) {
			damaged(where + ": damaged cluster");
			return true;
		}
		int off = 0;
		while (off < b.length) {
			JDDiagRecord r = handler.parse(b, off + 1);
			if (r == null) {
				damaged(where + ": record cut short at byte " + off);
				return true;
			}
			if ((b[off] & 0xFF) == netId)
				handler.handle(r);
			off += 1 + r.length;
		}
		return true;
	}

	private void damaged(String msg) throws IOException {
		if (!allowRecoverableDataLost)
			throw new IOException(msg);
		prLog.logProblem(msg + " (skipped)");
	}
}
