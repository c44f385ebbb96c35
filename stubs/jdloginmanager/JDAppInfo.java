// STAND-IN: the sign-in and licence service is not rebuilt in this project. This plain class only
// answers what the program asks: English, a plain title and version, and a licence that grants
// nothing. No setting, date or class can raise it.
package jdloginmanager;

/**
 * Application information for the program: language, title, version and the (empty) licence.
 */
public final class JDAppInfo {

	private static final JDLicense     lic = new JDLicense();
	private static final JDSwVersion   swVersion = new JDSwVersion();

	private JDAppInfo() {
	}

	/**
	 * The licence of the signed-in user; in this stand-in it always grants nothing.
	 */
	public static JDLicense getLic() {
		return lic;
	}

	/**
	 * Language of the user interface: 1 = Czech, anything else = English. Always 0 (English) here.
	 */
	public static int getLanguage() {
		return 0;
	}

	public static JDSwVersion getSwVersion() {
		return swVersion;
	}

	/**
	 * Application title written into generated documents.
	 */
	public static String getTitle() {
		return swVersion.getName();
	}
}
