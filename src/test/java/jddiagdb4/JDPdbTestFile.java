package jddiagdb4;

import java.nio.charset.StandardCharsets;

/**
 * Writes the test packet DB with {@link JDDiagDb4Writer}: packet types 1 "Speed" (value: speed,
 * 2 bytes, km/h) and 2 "Door" (value: door, 1 byte; code, 2 bytes hex); ECs 10..15 one second
 * apart from {@link #T0}, EC 12 without items, EC 14 an overflow. Items (data index: EC, packet):
 * 0: 10 speed 50, 1: 10 door 1, 2: 11 speed 60, 3: 13 door 0, 4: 13 speed 70, 5: 14 speed 80,
 * 6: 15 door 1.
 */
public class JDPdbTestFile {
	public static final long T0 = 1700000000000L;
	public static final String DESC = "<packetDecoderDesc name=\"test\">"
			+ "<pcktItem id=\"1\" name=\"Speed\" pcktDescriptionFile=\"speed.xml\"/>"
			+ "<pcktItem id=\"2\" name=\"Door\" pcktDescriptionFile=\"door.xml\"/></packetDecoderDesc>";
	public static final String SPEED = "<packet valueParam=\"speed\"><param name=\"type\" offset=\"0\"/>"
			+ "<param name=\"speed\" offset=\"1\" length=\"2\" unit=\"km/h\"/></packet>";
	public static final String DOOR = "<packet valueParam=\"door\"><param name=\"type\" offset=\"0\"/>"
			+ "<param name=\"door\" offset=\"1\"/><param name=\"code\" offset=\"2\" length=\"2\" type=\"HEX\"/></packet>";

	/** Writes the DB with the given door description (DOOR, or a broken one). */
	public static void write(String path, String doorDesc) throws Exception {
		JDDiagDb4Writer w = new JDDiagDb4Writer(path);
		w.setDataType("pckt");
		w.addInfo("device", "test");
		w.addDecoder("pcktdecoderdesc.xml", DESC.getBytes(StandardCharsets.UTF_8));
		w.addDecoder("speed.xml", SPEED.getBytes(StandardCharsets.UTF_8));
		w.addDecoder("door.xml", doorDesc.getBytes(StandardCharsets.UTF_8));
		for (int ec = 10; ec <= 15; ec++) {
			w.addEc(ec, 1000 + ec, T0 + (ec - 10) * 1000, ec == 14 ? 1 : 0);
		}
		w.addItem(10, 1, 50, new byte[] { 1, 0, 50 });
		w.addItem(10, 2, 1, new byte[] { 2, 1, (byte) 0xAB, 0x0C });
		w.addItem(11, 1, 60, new byte[] { 1, 0, 60 });
		w.addItem(13, 2, 0, new byte[] { 2, 0, 0, 0 });
		w.addItem(13, 1, 70, new byte[] { 1, 0, 70 });
		w.addItem(14, 1, 80, new byte[] { 1, 0, 80 });
		w.addItem(15, 2, 1, new byte[] { 2, 1, 0, 1 });
		w.close();
	}
}
