package jazzdiagstream2;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import archivedec.JDArchiveDecLogSettings;

import diagarchivestreambase.JDArchiveInputStreamBase;

import jazzdiagstream1.JDDiagArchiveStreamProblemLog;
import jazzdiagstream1.JDDiagArchiveStreamProcessor;
import jazzdiagstream1.JDDiagRecord;
import jazzdiagstream1.JDIChannellDataProcessor;

import jdbase.JDLogger;

/**
 * Reads version 2 records and hands each to the processor of its (node, channel). Record layout,
 * big-endian:
 * <pre>
 * u8 nodeId | u8 channellId | u8 recFlag | u32 hwtime | u16 hwtimeOverflow |
 * u32 time | u16 ms | u16 n | n bytes data
 * </pre>
 * time is the device clock: seconds since 1970-01-01 00:00 in the archive's time zone; it is
 * turned into UTC here. Records of a channel without processor are dropped.
 */
public class JDRecordHandler2 {
	public static final int HEAD_LENGTH = 17;
	private static final JDChannelFinder chFinder = new JDChannelFinder();

	private final Map<Integer, JDIChannellDataProcessor> procs = new LinkedHashMap<Integer, JDIChannellDataProcessor>();
	private TimeZone tz = TimeZone.getTimeZone("UTC");

	/** Statistics of the (node, channel) pairs met, kept when logExistingChannells is set. */
	public static JDChannelFinder getChFinder() {
		return chFinder;
	}

	/** Time zone ID of the device clock; null = UTC. */
	public void setTimeZone(String tzId) {
		tz = TimeZone.getTimeZone(tzId == null ? "UTC" : tzId);
	}

	public void addProcessor(int nodeId, int channellId, JDIChannellDataProcessor p) {
		procs.put((nodeId << 8) | channellId, p);
	}

	/** The processors in the order they were added. */
	public List<JDIChannellDataProcessor> getProcs() {
		return new ArrayList<JDIChannellDataProcessor>(procs.values());
	}

	/**
	 * The record at off of b, or null when b ends inside it.
	 */
	public JDDiagRecord parse(byte[] b, int off) {
		if (off + HEAD_LENGTH > b.length)
			return null;
		int n = u16(b, off + 15);
		if (off + HEAD_LENGTH + n > b.length)
			return null;
		byte[] data = new byte[n];
		System.arraycopy(b, off + HEAD_LENGTH, data, 0, n);
		long local = u32(b, off + 9) * 1000 + u16(b, off + 13);
		long utc = local - tz.getOffset(local - tz.getRawOffset());
		return new JDDiagRecord(b[off] & 0xFF, b[off + 1] & 0xFF, b[off + 2] & 0xFF, u32(b, off + 3), u16(b, off + 7),
				utc, data, HEAD_LENGTH + n);
	}

	/**
	 * Reads the next cluster of is and hands its records on; false when there is none. netId -1:
	 * version 2 records; else version 1 records (a net id byte before each), only those of netId
	 * handed on. A damaged cluster, or one whose last record is cut short, stops the conversion
	 * unless JDDiagArchiveStreamProcessor.allowRecoverableDataLost is set; then the rest of it is
	 * skipped and logged (also to prLog, if given).
	 */
	public boolean processCluster(JDArchiveInputStreamBase is, int netId, JDDiagArchiveStreamProblemLog prLog)
			throws IOException {
		byte[] b = is.readCluster();
		if (b == null)
			return false;
		String where = is.getCurrentFileName() + ", cluster " + is.getCurrentClusterIdx();
		String problem = is.isLastClusterValid() ? null : where + ": damaged cluster";
		int pre = netId < 0 ? 0 : 1;
		for (int off = 0; problem == null && off < b.length;) {
			JDDiagRecord r = parse(b, off + pre);
			if (r == null)
				problem = where + ": record cut short at byte " + off;
			else if (pre == 0 || (b[off] & 0xFF) == netId)
				handle(r);
			off += r == null ? 0 : pre + r.length;
		}
		if (problem != null) {
			if (!JDDiagArchiveStreamProcessor.allowRecoverableDataLost)
				throw new IOException(problem);
			JDLogger.MsgW(problem + " (skipped)");
			if (prLog != null)
				prLog.logProblem(problem + " (skipped)");
		}
		return true;
	}

	public void handle(JDDiagRecord r) throws IOException {
		if (JDArchiveDecLogSettings.logExistingChannells)
			chFinder.addRecord(r.nodeId, r.channellId);
		JDIChannellDataProcessor p = procs.get((r.nodeId << 8) | r.channellId);
		if (p != null)
			p.processRecord(r);
	}

	private static int u16(byte[] b, int o) {
		return ((b[o] & 0xFF) << 8) | (b[o + 1] & 0xFF);
	}

	private static long u32(byte[] b, int o) {
		return ((long) u16(b, o) << 16) | u16(b, o + 2);
	}
}
