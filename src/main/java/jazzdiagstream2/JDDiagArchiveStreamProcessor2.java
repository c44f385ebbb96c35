package jazzdiagstream2;

import java.io.IOException;
import java.util.List;

import diagarchivestream2.JDArchiveInputStream2;

import jazzdiagstream1.JDIChannellDataProcessor;

/**
 * Splits the clusters of a version 2 archive into records (see JDRecordHandler2) and hands them
 * to the processor of their (node, channel). A damaged cluster is logged and skipped when
 * JDDiagArchiveStreamProcessor.allowRecoverableDataLost is set, else it stops the conversion.
 */
public class JDDiagArchiveStreamProcessor2 {
	protected final JDRecordHandler2 handler = new JDRecordHandler2();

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
	public boolean processStream(JDArchiveInputStream2 is) throws IOException {
		return handler.processCluster(is, -1, null);
	}
}
