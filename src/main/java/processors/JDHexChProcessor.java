package processors;

import java.io.IOException;
import java.io.PrintStream;

import jazzdiagstream1.JDDiagRecord;
import jazzdiagstream1.JDIChannellDataProcessor;

import jdbase.JDLogger;
import jdbase.JDTimeDate;

/**
 * Channels without a decoding of their own: a hex dump in {@code <name>.txt}, one line per record
 * {@code <dd.MM.yyyy HH:mm:ss.SSS>\t<recFlag>\t<hex bytes>} (program time zone).
 */
public class JDHexChProcessor implements JDIChannellDataProcessor {
	private PrintStream ps;
	private final String file;

	public JDHexChProcessor(String name) {
		file = name + ".txt";
		try {
			ps = new PrintStream(file, "UTF-8");
		} catch (Exception e) {
			JDLogger.MsgE("Can't create " + file + ": " + e.getMessage());
		}
	}

	public void processRecord(JDDiagRecord rec) throws IOException {
		if (ps == null)
			throw new IOException("Can't write " + file);
		StringBuilder b = new StringBuilder();
		for (byte d : rec.data)
			b.append(b.length() == 0 ? "" : " ").append(String.format("%02x", d & 0xFF));
		ps.println(JDTimeDate.getTimeDateString4StaticTimeZone(rec.timeMs) + "\t" + rec.recFlag + "\t" + b);
	}

	public void close() {
		if (ps != null)
			ps.close();
		ps = null;
	}
}
