package jazzdiagstream1;

/**
 * One record of a device stream as the stream processors hand it to a channel's processor.
 */
public class JDDiagRecord {
	public final int nodeId;
	public final int channellId;
	/** 0 incremental, 1 overflow, 2 full, 3 restart (the .jdb recFlag). */
	public final int recFlag;
	/** Hardware timer (unsigned 32 bits) and its overflow count. */
	public final long hwTime;
	public final int hwTimeOverflow;
	/** Real time in ms since 1970-01-01 UTC. */
	public final long timeMs;
	public final byte[] data;
	/** Bytes the record takes in its cluster. */
	public final int length;

	public JDDiagRecord(int nodeId, int channellId, int recFlag, long hwTime, int hwTimeOverflow, long timeMs,
			byte[] data, int length) {
		this.nodeId = nodeId;
		this.channellId = channellId;
		this.recFlag = recFlag;
		this.hwTime = hwTime;
		this.hwTimeOverflow = hwTimeOverflow;
		this.timeMs = timeMs;
		this.data = data;
		this.length = length;
	}
}
