package simpledecoder;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jdbase.JDXml;

/**
 * A named graph preset for one device, version and decoder: the shown objects in stacking order,
 * each with its colour. The name "default" is the database's own preset.
 * <p>
 * Saved as XML (JAXB):
 * <pre>
 * &lt;objGraphPreset&gt;
 *   &lt;name&gt;..&lt;/name&gt;&lt;device&gt;..&lt;/device&gt;&lt;version&gt;..&lt;/version&gt;&lt;decoder&gt;..&lt;/decoder&gt;
 *   &lt;item&gt;&lt;objName&gt;..&lt;/objName&gt;&lt;color&gt;ffff0000&lt;/color&gt;&lt;/item&gt; ...
 * &lt;/objGraphPreset&gt;
 * </pre>
 */
@XmlRootElement(name = "objGraphPreset")
@XmlAccessorType(XmlAccessType.FIELD)
public class JDObjGraphPreset {
	String name = "";
	String device = "unknown";
	String version = "unknown";
	String decoder = "unknown";
	@XmlElement(name = "item")
	List<JDPresetItem> objPreset = new ArrayList<JDPresetItem>();

	public JDObjGraphPreset() {
	}

	public JDObjGraphPreset(String device, String version, String decoder) {
		this.device = device;
		this.version = version;
		this.decoder = decoder;
	}

	public void addPreset(JDPresetItem item) {
		objPreset.add(item);
	}

	public List<JDPresetItem> getObjPreset() {
		return objPreset;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDecoder() {
		return decoder;
	}

	public void setDecoder(String decoder) {
		this.decoder = decoder;
	}

	/** The name, as shown in the preset combo box. */
	@Override
	public String toString() {
		return name;
	}

	/** Writes the preset to the file; a failure is logged. */
	public static void saveObjectTree(JDObjGraphPreset preset, String filename) {
		JDXml.save(preset, filename);
	}

	/** Reads a preset file; null (logged) when it cannot be read. */
	public static JDObjGraphPreset loadObjectTree(String filename) {
		return JDXml.load(JDObjGraphPreset.class, filename);
	}

	/** Reads a preset from a stream (e.g. a zip entry); null (logged) when it cannot be read. */
	public static JDObjGraphPreset loadObjectTreeFromStream(InputStream in) {
		return JDXml.load(JDObjGraphPreset.class, in, "preset");
	}
}
