package packetdesc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One parameter of a packet: {@code length} bytes from byte {@code offset}, read as {@code type}:
 * UINT (unsigned, big-endian, up to 8 bytes), INT (signed, big-endian), HEX (hex digits) or ASCII
 * (text, trailing zero bytes dropped). An optional {@code unit} follows the value text. A parameter
 * beyond the end of the packet reads as "N/A" (value 0).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDPacketParam {
	@XmlAttribute
	String name;
	@XmlAttribute
	int offset;
	@XmlAttribute
	int length = 1;
	@XmlAttribute
	String type = "UINT";
	@XmlAttribute
	String unit;

	public String getName() {
		return name;
	}

	boolean isIn(byte[] data) {
		return data != null && offset >= 0 && length > 0 && offset + length <= data.length;
	}

	/** The value as a number (UINT, INT; others give 0). */
	public long getLongValue(byte[] data) {
		if (!isIn(data)) {
			return 0;
		}
		long v = 0;
		for (int i = offset; i < offset + length; i++) {
			v = (v << 8) | (data[i] & 0xFF);
		}
		if (type.equals("INT") && length < 8 && (data[offset] & 0x80) != 0) {
			v -= 1L << (8 * length);
		}
		return type.equals("UINT") || type.equals("INT") ? v : 0;
	}

	public String getTextValue(byte[] data) {
		if (!isIn(data)) {
			return "N/A";
		}
		String res;
		if (type.equals("HEX")) {
			StringBuilder sb = new StringBuilder("0x");
			for (int i = offset; i < offset + length; i++) {
				sb.append(String.format("%02X", data[i] & 0xFF));
			}
			res = sb.toString();
		} else if (type.equals("ASCII")) {
			int end = offset + length;
			while (end > offset && data[end - 1] == 0) {
				end--;
			}
			res = new String(data, offset, end - offset, java.nio.charset.StandardCharsets.US_ASCII);
		} else {
			res = Long.toString(getLongValue(data));
		}
		return unit == null ? res : res + " " + unit;
	}
}
