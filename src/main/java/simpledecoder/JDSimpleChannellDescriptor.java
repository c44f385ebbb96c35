package simpledecoder;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One channel of a stream description (see JDSimpleDiagDescription): its (node, channel)
 * address, decoder type, decoder file, optional default preset file and, for CL_INTERFACE, the
 * prefix of its output file.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDSimpleChannellDescriptor {
	@XmlAttribute
	private int nodeId;
	@XmlAttribute
	private int channellId;
	@XmlAttribute
	private String decoderType;
	@XmlAttribute
	private String decoder;
	@XmlAttribute
	private String defaultPreset;
	@XmlAttribute
	private String outputFilePrefix;

	public int getNodeId() {
		return nodeId;
	}

	public int getChannellId() {
		return channellId;
	}

	public String getDecoderType() {
		return decoderType;
	}

	public String getDecoder() {
		return decoder;
	}

	public String getDefaultPreset() {
		return defaultPreset;
	}

	public String getOutputFilePrefix() {
		return outputFilePrefix;
	}
}
