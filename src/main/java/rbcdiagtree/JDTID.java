package rbcdiagtree;

/**
 * Reads what an RBC object name carries about its track element. The name is split at '_'; a
 * token {@code TID<digits>} is the element's tree id (infrastructure TID), {@code LN<digits>} the
 * logical number of the ESA station that controls it (the ESA .cfg "o " line) and
 * {@code AB<digits>} the AB RBC item type (23..32 for the ESA types 0x17..0x20). E.g.
 * {@code Vyh5_TID102_LN17_AB29} or {@code Hn1_2-3027_TID8380}. A value that is absent is -1; where
 * a token appears twice, the first counts.
 */
public class JDTID {

	/** The number of the first token prefix+digits of the name, or -1. */
	static int getNumber(String name, String prefix) {
		for (String t : name.split("_")) {
			if (t.matches(prefix + "[0-9]{1,9}")) {
				return Integer.parseInt(t.substring(prefix.length()));
			}
		}
		return -1;
	}

	public static int getTIDFromString(String nodeName) {
		return getNumber(nodeName, "TID");
	}

	public static int getLNFromString(String nodeName) {
		return getNumber(nodeName, "LN");
	}

	public static int getABRBCItemTypeFromString(String nodeName) {
		return getNumber(nodeName, "AB");
	}
}
