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
 * Description of a device's diagnostic stream, the file {@code diagstream1.xml} of a description
 * folder or {@code .dec} pack:
 * <pre>
 * &lt;diagstream systemName="LS06" systemVersion="1.0" archiveTimeZone="Europe/Prague"
 *             offsetInApp="0" netId="1"&gt;
 *   &lt;channel nodeId="1" channellId="1" decoderType="APP" decoder="app.xml" defaultPreset="preset.xml"/&gt;
 *   &lt;channel nodeId="3" channellId="1" decoderType="CL_INTERFACE" decoder="packets.xml" outputFilePrefix="cl"/&gt;
 * &lt;/diagstream&gt;
 * </pre>
 * archiveTimeZone is the time zone of the device clock (absent = UTC); offsetInApp 1 means the
 * APP data start after the device head; netId is the network converted from version 1 archives.
 * decoderType: APP, JAZZ, JAZZ_HTML, JAZZ_HTML_ADMIN, CL_INTERFACE or HEX (other = HEX).
 */
@XmlRootElement(name = "diagstream")
@XmlAccessorType(XmlAccessType.FIELD)
public class JDSimpleDiagDescription {
	@XmlAttribute
	private String systemName;
	@XmlAttribute
	private String systemVersion;
	@XmlAttribute
	private String archiveTimeZone;
	@XmlAttribute
	private int offsetInApp;
	@XmlAttribute
	private int netId;
	@XmlElement(name = "channel")
	private List<JDSimpleChannellDescriptor> channels = new ArrayList<JDSimpleChannellDescriptor>();

	/**
	 * The description in the file. Every conversion needs it, so one that cannot be read throws
	 * (unchecked) with a message for the converter's status.
	 */
	public static JDSimpleDiagDescription loadObjectTree(String file) {
		return check(JDXml.load(JDSimpleDiagDescription.class, file), file);
	}

	/** The description in the stream (e.g. a pack entry); throws as loadObjectTree. */
	public static JDSimpleDiagDescription loadObjectTreeFromStream(InputStream in) {
		return check(JDXml.load(JDSimpleDiagDescription.class, in, "diagstream1.xml"), "diagstream1.xml");
	}

	private static JDSimpleDiagDescription check(JDSimpleDiagDescription d, String what) {
		if (d == null)
			throw new IllegalArgumentException("Can't read the stream description " + what);
		return d;
	}

	public String getSystemName() {
		return systemName;
	}

	public String getSystemVersion() {
		return systemVersion;
	}

	public String getArchiveTimeZone() {
		return archiveTimeZone;
	}

	public int getOffsetInApp() {
		return offsetInApp;
	}

	public int getNetId() {
		return netId;
	}

	public List<JDSimpleChannellDescriptor> getChannels() {
		return channels;
	}
}
