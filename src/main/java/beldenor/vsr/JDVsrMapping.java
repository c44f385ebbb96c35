package beldenor.vsr;

import java.util.HashMap;
import java.util.Map;

/**
 * The ESA to ETCS name mapping of a .vsr file (see {@link JDEsaCfgVsrFile}): the key is the ESA
 * station's logical id, the ESA item name and the item type. Where two entries share a key, the
 * first in the file counts.
 */
public class JDVsrMapping {
	private Map<String, JDVsrItem> items = new HashMap<String, JDVsrItem>();
	private Map<String, JDVsrItem> items4Six = new HashMap<String, JDVsrItem>();

	private static String key(int esaLogicalId, String esaName, int type) {
		return esaLogicalId + " " + esaName + " " + type;
	}

	/** The first six characters of the name (the whole name when shorter). */
	private static String six(String esaName) {
		return esaName.length() > 6 ? esaName.substring(0, 6) : esaName;
	}

	void add(int esaLogicalId, String esaName, int type, String etcsName) {
		JDVsrItem item = new JDVsrItem(etcsName);
		items.putIfAbsent(key(esaLogicalId, esaName, type), item);
		items4Six.putIfAbsent(key(esaLogicalId, six(esaName), type), item);
	}

	/** The entry with exactly this station, name and type, or null. */
	public JDVsrItem getItem4EsaIdAndName(int esaLogicalId, String esaName, int type) {
		return items.get(key(esaLogicalId, esaName, type));
	}

	/** The first entry of the station and type whose name agrees in its first six characters, or null. */
	public JDVsrItem getItem4EsaIdAndNameFuckedSix(int esaLogicalId, String esaName, int type) {
		return items4Six.get(key(esaLogicalId, six(esaName), type));
	}
}
