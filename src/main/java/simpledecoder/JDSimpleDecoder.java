package simpledecoder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jdbase.JDXml;

/**
 * Decoder of a channel's record data into the states of diagnostic objects (a file of a
 * description folder or {@code .dec} pack):
 * <pre>
 * &lt;simpledecoder name="ls06_app" device="LS06" version="1.0"&gt;
 *   &lt;object name="Signal1" offset="0" bits="2"&gt;
 *     &lt;state value="0" name="Stop" desc="Stop aspect"/&gt;
 *     &lt;state value="1" name="Go"/&gt;
 *   &lt;/object&gt;
 * &lt;/simpledecoder&gt;
 * </pre>
 * An object's value is the unsigned number in bits [offset, offset+bits) of the data, bit 0
 * being the most significant bit of the first byte (bits 1..32). A value no state names, or
 * bits beyond the data, give no state.
 */
@XmlRootElement(name = "simpledecoder")
@XmlAccessorType(XmlAccessType.FIELD)
public class JDSimpleDecoder {
	@XmlAttribute
	private String name;
	@XmlAttribute
	private String device;
	@XmlAttribute
	private String version;
	@XmlElement(name = "object")
	private List<JDDecObject> objects = new ArrayList<JDDecObject>();

	/** A diagnostic object: its bits in the data and its states. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class JDDecObject {
		@XmlAttribute
		public String name;
		@XmlAttribute
		public int offset;
		@XmlAttribute
		public int bits;
		@XmlElement(name = "state")
		public List<JDDecState> states = new ArrayList<JDDecState>();
	}

	/** A state: the value that gives it, its name and description. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class JDDecState {
		@XmlAttribute
		public long value;
		@XmlAttribute
		public String name;
		@XmlAttribute
		public String desc;
	}

	/** The decoder in the file, or null (logged) when it cannot be read. */
	public static JDSimpleDecoder loadObjectTree(String file) {
		return JDXml.load(JDSimpleDecoder.class, file);
	}

	/** The decoder in the stream (e.g. a pack entry), or null (logged). */
	public static JDSimpleDecoder loadObjectTreeFromStream(InputStream in) {
		return JDXml.load(JDSimpleDecoder.class, in, "decoder");
	}

	public String getName() {
		return name;
	}

	public String getDevice() {
		return device;
	}

	public String getVersion() {
		return version;
	}

	public List<JDDecObject> getObjects() {
		return objects;
	}

	/**
	 * For each object, the index of its state in the data from off on, or -1 (no state).
	 */
	public int[] decode(byte[] data, int off) {
		int[] res = new int[objects.size()];
		for (int i = 0; i < res.length; i++) {
			JDDecObject o = objects.get(i);
			res[i] = -1;
			int first = off * 8 + o.offset;
			if (o.bits < 1 || o.bits > 32 || first + o.bits > data.length * 8)
				continue;
			long v = 0;
			for (int b = first; b < first + o.bits; b++)
				v = (v << 1) | ((data[b >> 3] >> (7 - (b & 7))) & 1);
			for (int s = 0; s < o.states.size(); s++)
				if (o.states.get(s).value == v) {
					res[i] = s;
					break;
				}
		}
		return res;
	}
}
