package processors;

import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;

import jazzdiagstream1.JDDiagRecord;
import jazzdiagstream1.JDIChannellDataProcessor;

import jdbase.JDTimeDate;

import simpledecoder.JDRealDiagTable;

/**
 * JAZZ channel: each record is a message, data = u16 message code (big-endian) followed by the
 * message text (UTF-8). The table stores the states its decoder reads from the data (e.g. the
 * code); the text goes to the shared text output as one line
 * {@code <dd.MM.yyyy HH:mm:ss.SSS>\t<node>\t<channel>\t<text>} (program time zone).
 */
public class JDJazzChProcessor2Txt implements JDIChannellDataProcessor {
	private final JDRealDiagTable dtable;
	private final PrintStream ps;

	public JDJazzChProcessor2Txt(JDRealDiagTable dtable, PrintStream ps) {
		this.dtable = dtable;
		this.ps = ps;
	}

	public void processRecord(JDDiagRecord rec) throws IOException {
		dtable.addRecord(rec, 0);
		ps.println(JDTimeDate.getTimeDateString4StaticTimeZone(rec.timeMs) + "\t" + rec.nodeId + "\t" + rec.channellId
				+ "\t" + getText(rec));
	}

	/** The message text of a JAZZ record (after its 2-byte code). */
	static String getText(JDDiagRecord rec) throws UnsupportedEncodingException {
		return rec.data.length <= 2 ? "" : new String(rec.data, 2, rec.data.length - 2, "UTF-8");
	}

	/** The shared output is closed by its owner. */
	public void close() {
	}
}
