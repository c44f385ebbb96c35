package jddiagdb4;

/**
 * A named file kept in the {@code decoders} table of a DB4 database (a packet or RBC description).
 */
public class JDDiagDb4Decoder {
	String name;
	byte[] data;

	public JDDiagDb4Decoder(String name, byte[] data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public byte[] getData() {
		return data;
	}
}
