/*
 * Keeps a fixed table of known device specifications and looks one up by name and version. A
 * single shared instance is created when the class loads. The constructor is public, though, so
 * each further call builds a separate copy of the same table.
 */
package ellevel;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton list which holds information about available devices.
 */
public class JDDiagDeviceSpecList {

	static private JDDiagDeviceSpecList devSpec = new JDDiagDeviceSpecList();
	
	
	List<JDDiagDev> devList = new ArrayList<JDDiagDev>();
	
	public JDDiagDeviceSpecList() {
		devList.add(new JDDiagDev("LS06", "default", "ls06.dec"));
		devList.add(new JDDiagDev("LS06", "rel. 1.0.3c", "ls06.dec", false, JDDiagDev.ZIPPED_ARCH_TYPE_OLD_HEADER));
		devList.add(new JDDiagDev("LS06", "rel. 1.2.0b", "ls06.dec"));
		devList.add(new JDDiagDev("LS06 Ino", "rel. 1.2.0b", "ls06_ino.dec", false, JDDiagDev.ZIPPED_ARCH_TYPE_OLD_HEADER));
		devList.add(new JDDiagDev("RBV-200", "default", "rbv200.dec", true));
		devList.add(new JDDiagDev("KBS06", "default", "kbs06.dec"));
		devList.add(new JDDiagDev("KBS06", "1.0.0", "kbs06.dec"));
		devList.add(new JDDiagDev("KBS06", "1.0.2", "kbs06.dec"));
	}
	
	/**
	 * Returns the first entry whose name and version both match exactly, case included, or null
	 * when none does. A null name also gives null. For example, ("LS06", "rel. 1.0.3c") returns
	 * the entry with the old-header archive type.
	 */
	public JDDiagDev getDev4Name(String name, String version) {
		for (JDDiagDev dev : devList) {
			if (dev.getDevNameFromLic().equals(name) && dev.getDevVersion().equals(version)) {
				return dev;
			}
		}
		
		return null;
	}
	
	public static JDDiagDeviceSpecList getInstance() {
		return devSpec;
	}
}
