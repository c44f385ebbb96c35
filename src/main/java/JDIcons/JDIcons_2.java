package JDIcons;

import java.net.URL;

import javax.swing.ImageIcon;

import jdbase.JDLogger;

/**
 * Icons of the program, loaded from the class path folder {@code /JDIcons/}.
 */
public class JDIcons_2 {

	/** The icon of that file name, or null (logged) when there is none. */
	public static ImageIcon createImageIcon(String fileName) {
		URL url = JDIcons_2.class.getResource("/JDIcons/" + fileName);
		if (url == null) {
			JDLogger.MsgE("Icon not found: " + fileName);
			return null;
		}
		return new ImageIcon(url);
	}
}
