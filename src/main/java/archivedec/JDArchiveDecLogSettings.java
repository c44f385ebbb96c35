package archivedec;

/**
 * Settings shared by every archive conversion of the process.
 */
public class JDArchiveDecLogSettings {
	/** Type of the archive the converter opens: 0 .header, 1 .HDiL, 2 .bin, 3 .dga. */
	public static int archType = 0;
	/** When true, the (node, channel) pairs met in a converted stream are counted and logged. */
	public static boolean logExistingChannells = false;
}
