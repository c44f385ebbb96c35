// STAND-IN: the sign-in and licence service is not rebuilt in this project. This class only gives
// the program a plain name and version.
package jdloginmanager;

/**
 * Name and version of the program.
 */
public final class JDSwVersion {

	JDSwVersion() {
	}

	public String getName() {
		return "JDiag";
	}

	public String getVersion() {
		return "1.0";
	}

	public String getInfo() {
		return "Railway diagnostics";
	}

	public String getNameAndVersion() {
		return getName() + " " + getVersion();
	}
}
