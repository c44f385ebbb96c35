package docsupport;

/**
 * Global switch "generate user documentation from the GUI". When enabled, the chart and table views
 * write HTML pages describing their toolbars into the working folder. Off by default; it is on only
 * when the program is started with the system property docsupport.enabled=true.
 */
public class JDDocSupport {

	public static boolean isEnabled() {
		return Boolean.getBoolean("docsupport.enabled");
	}
}
