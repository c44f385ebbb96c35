package jazzdiagstream1;

import java.io.IOException;

import diagarchivestream.JDArchiveInputStream;

import jazzdiagstream2.JDDiagArchiveStreamProcessor2;

/**
 * Splits the clusters of a version 1 archive into records (u8 netId followed by a version 2
 * record, see diagarchivestream.JDArchiveReader) and hands the records of the described network
 * to the processor of their (node, channel). Problems go to the problem log.
 */
public class JDDiagArchiveStreamProcessor extends JDDiagArchiveStreamProcessor2 {
	/**
	 * True: a damaged cluster is logged and skipped (recoverable data loss); false: it stops the
	 * conversion. Version 2 conversions follow it too.
	 */
	public static boolean allowRecoverableDataLost = false;

	private final JDDiagArchiveStreamProblemLog prLog;
	private final int netId;

	public JDDiagArchiveStreamProcessor(JDDiagArchiveStreamProblemLog prLog, int netId) {
		this.prLog = prLog;
		this.netId = netId;
	}

	/**
	 * Processes the next cluster; false when the archive has no more.
	 */
	public boolean processStream(JDArchiveInputStream is) throws IOException {
		return handler.processCluster(is, netId, prLog);
	}
}
