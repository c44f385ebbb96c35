package jdpacketrenderer;

import jddiagdb4decoder.JDIDataForRender;

/**
 * Raw bytes of an item, for {@link JDByteArrayDataRenderer}.
 */
public class JDByteArrayData implements JDIDataForRender {
	byte[] data;

	public JDByteArrayData(byte[] data) {
		this.data = data;
	}

	public byte[] getData() {
		return data;
	}

	/** The bytes as two-digit hex numbers separated by spaces, e.g. "01 A0 FF". */
	public static String toHexString(byte[] data) {
		if (data == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < data.length; i++) {
			if (i > 0) {
				sb.append(' ');
			}
			sb.append(String.format("%02X", data[i] & 0xFF));
		}
		return sb.toString();
	}
}
