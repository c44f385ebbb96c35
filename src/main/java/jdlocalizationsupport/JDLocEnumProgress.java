package jdlocalizationsupport;

import jdloginmanager.JDAppInfo;

/**
 * State of a running job. toString() gives the text shown to the user: Czech when
 * JDAppInfo.getLanguage() is 1, English otherwise.
 */
public enum JDLocEnumProgress {
	IN_PROGRESS("In progress", "Probíhá"),
	FAILED("Failed", "Selhalo"),
	COMPLETED("Completed", "Dokončeno"),
	CANCELLING("Cancelling", "Ruší se"),
	CANCELLED("Cancelled", "Zrušeno");

	private final String textEn;
	private final String textCs;

	JDLocEnumProgress(String textEn, String textCs) {
		this.textEn = textEn;
		this.textCs = textCs;
	}

	@Override
	public String toString() {
		return (JDAppInfo.getLanguage() == 1) ? textCs : textEn;
	}
}
