// STAND-IN: the sign-in and licence service is not rebuilt in this project. This licence always
// refuses: privilege level 0, no licensed devices, no user, not time-unlimited. It has no setters
// and nothing can raise it.
package jdloginmanager;

import java.util.ArrayList;
import java.util.List;

/**
 * Licence of the signed-in user (here: an empty licence that grants nothing).
 */
public final class JDLicense {

	JDLicense() {
	}

	/**
	 * Privilege level; 0 is a normal user.
	 */
	public int getPrivLev() {
		return 0;
	}

	/**
	 * Licensed device types; a new empty list on each call.
	 */
	public List<String> getApps() {
		return new ArrayList<String>();
	}

	public String getName() {
		return "";
	}

	public String getSurname() {
		return "";
	}

	public String getUserSign() {
		return "";
	}

	public boolean isTimeUnlimited() {
		return false;
	}

	public String getLicenseStart() {
		return "";
	}

	public String getLicenseEnd() {
		return "";
	}
}
