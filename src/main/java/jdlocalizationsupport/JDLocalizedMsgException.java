package jdlocalizationsupport;

import javax.swing.JOptionPane;

import jdloginmanager.JDAppInfo;

/**
 * Exception carrying a message for the user in the default language (English) and in the localized
 * language (Czech). getMessage() is the default-language text; showMsgDialog() shows the text of the
 * current language (JDAppInfo.getLanguage() == 1 means Czech).
 */
public class JDLocalizedMsgException extends Exception {

	private static final long serialVersionUID = 1L;

	private final String msg4UserDefaultLanguage;
	private final String msg4UserLocalized;

	protected JDLocalizedMsgException(String msg4UserDefaultLanguage, String msg4UserLocalized) {
		super(msg4UserDefaultLanguage);
		this.msg4UserDefaultLanguage = msg4UserDefaultLanguage;
		this.msg4UserLocalized = msg4UserLocalized;
	}

	public String getMsg4UserDefaultLanguage() {
		return msg4UserDefaultLanguage;
	}

	/**
	 * Shows the message of the current language in a modal error dialog.
	 */
	public void showMsgDialog() {
		String msg = (JDAppInfo.getLanguage() == 1) ? msg4UserLocalized : msg4UserDefaultLanguage;
		String title = (JDAppInfo.getLanguage() == 1) ? "Chyba" : "Error";
		JOptionPane.showMessageDialog(null, msg, title, JOptionPane.ERROR_MESSAGE);
	}
}
