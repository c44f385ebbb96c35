package jazzdiagstream2;

import java.util.Map;
import java.util.TreeMap;

import jdbase.JDLogger;

/**
 * Counts the records met per (node, channel) in the converted streams, to log which channels an
 * archive holds.
 */
public class JDChannelFinder {
	private final Map<Integer, Integer> counts = new TreeMap<Integer, Integer>();

	public synchronized void addRecord(int nodeId, int channellId) {
		Integer key = (nodeId << 8) | channellId;
		Integer c = counts.get(key);
		counts.put(key, c == null ? 1 : c + 1);
	}

	public synchronized void clearStatistic() {
		counts.clear();
	}

	/** One log line per (node, channel) met: "node N channel M: K records". */
	public synchronized void printChTable2Log() {
		for (Map.Entry<Integer, Integer> e : counts.entrySet())
			JDLogger.MsgI("node " + (e.getKey() >> 8) + " channel " + (e.getKey() & 0xFF) + ": " + e.getValue()
					+ " records");
	}
}
