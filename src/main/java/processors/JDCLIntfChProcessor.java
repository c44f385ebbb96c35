package processors;

import java.io.IOException;
import java.sql.SQLException;

import jazzdiagstream1.JDDiagRecord;
import jazzdiagstream1.JDIChannellDataProcessor;

import jdbase.JDFilePath;
import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4Decoder;
import jddiagdb4.JDDiagDb4Writer;

import jddiagdb4simpledecoder.JDPacketDecoderDesc;
import jddiagdb4simpledecoder.JDPcktItem;

import simpledecoder.JDRealDiagTable;

/**
 * CL_INTERFACE channel: each record's data is one packet (its first byte the packet type). The
 * packets go into the packet DB {@code <destinationDir>/<outputFilePrefix>.pdb} (DB4, data type
 * {@code pckt}): one EC per record (time, record flag: overflow and restart kept, the rest normal)
 * with one item: objId = packet type, value = the type's value parameter, data = the packet. The
 * DB carries the packet decoder description and its packet description files.
 */
public class JDCLIntfChProcessor implements JDIChannellDataProcessor {
	private final JDPacketDecoderDesc pdesc;
	private JDDiagDb4Writer w;
	private long ec;

	public JDCLIntfChProcessor(JDPacketDecoderDesc pdesc, String destinationDir, String outputFilePrefix)
			throws IOException {
		this.pdesc = pdesc;
		String file = JDFilePath.getPathToFile(destinationDir, outputFilePrefix + ".pdb");
		try {
			w = new JDDiagDb4Writer(file);
			w.setDataType("pckt");
			for (JDDiagDb4Decoder d : pdesc.toDecList())
				w.addDecoder(d.getName(), d.getData());
		} catch (Exception e) {
			throw new IOException("Can't create " + file + ": " + e.getMessage(), e);
		}
	}

	public void processRecord(JDDiagRecord rec) throws IOException {
		if (w == null)
			throw new IOException("Packet DB closed");
		JDPcktItem it = pdesc.getPcktItem4Data(rec.data);
		try {
			w.addEc(ec, ec, rec.timeMs, rec.recFlag == JDRealDiagTable.OVF_REC || rec.recFlag == JDRealDiagTable.RESTART ? rec.recFlag : 0);
			if (rec.data.length > 0)
				w.addItem(ec, rec.data[0] & 0xFF, it == null ? 0 : it.getRawValue(rec.data), rec.data);
			ec++;
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/** Commits and closes the packet DB. */
	public void close() {
		if (w == null)
			return;
		try {
			w.close();
		} catch (SQLException e) {
			JDLogger.MsgE("Packet DB not closed: " + e.getMessage());
		}
		w = null;
	}
}
