package packetdesc;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jdbase.JDXml;

/**
 * The description of one packet type (a packet description file), JAXB XML:
 * <pre>
 * &lt;packet valueParam="speed"&gt;
 *   &lt;param name="type" offset="0" length="1" type="UINT"/&gt;
 *   &lt;param name="speed" offset="1" length="2" type="UINT" unit="km/h"/&gt;
 *   &lt;param name="flags" offset="3" length="1" type="HEX"/&gt;
 * &lt;/packet&gt;
 * </pre>
 * The parameters are listed in packet order ({@link JDPacketParam}); {@code valueParam} (optional)
 * names the one shown as the packet's value.
 */
@XmlRootElement(name = "packet")
@XmlAccessorType(XmlAccessType.FIELD)
public class JDPacketDesc {
	@XmlAttribute
	String valueParam;
	@XmlElement(name = "param")
	List<JDPacketParam> params = new ArrayList<JDPacketParam>();

	/**
	 * Reads a description; what is missing (no data, unreadable XML, a value parameter that is not
	 * declared) throws with the file name in the message.
	 */
	public static JDPacketDesc load(byte[] data, String fileName) throws JDMissingParameterEXception {
		if (data == null) {
			throw new JDMissingParameterEXception("Missing packet description:" + fileName);
		}
		JDPacketDesc res;
		try {
			res = JDXml.read(JDPacketDesc.class, new ByteArrayInputStream(data));
		} catch (Exception e) {
			throw new JDMissingParameterEXception("Unreadable packet description:" + fileName + " " + e);
		}
		if (res.valueParam != null && res.getParam(res.valueParam) == null) {
			throw new JDMissingParameterEXception("Missing parameter:" + res.valueParam + " in packet description:" + fileName);
		}
		return res;
	}

	public List<JDPacketParam> getParams() {
		return params;
	}

	/** The parameter of that name, or null. */
	public JDPacketParam getParam(String name) {
		for (JDPacketParam p : params) {
			if (name.equals(p.getName())) {
				return p;
			}
		}
		return null;
	}

	/** The value parameter, or null when none is named. */
	public JDPacketParam getValueParam() {
		return valueParam == null ? null : getParam(valueParam);
	}
}
