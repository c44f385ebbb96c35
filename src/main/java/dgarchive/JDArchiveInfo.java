package dgarchive;

import java.util.ArrayList;
import java.util.List;

import simpledecoder.JDDbInfoItem;

/**
 * The information entry of a .dga archive ({@code info.txt}): UTF-8 lines {@code key=value};
 * devId, devName and devSwVersion name the device, every line is also an information item of
 * the converted databases.
 */
public class JDArchiveInfo {
	private final List<JDDbInfoItem> items = new ArrayList<JDDbInfoItem>();
	private final JDArchiveAppInfo appInfo;

	public JDArchiveInfo(String text) {
		String devId = "", devName = "", devSwVersion = "";
		for (String line : text.split("\r?\n")) {
			int eq = line.indexOf('=');
			if (eq < 0)
				continue;
			String key = line.substring(0, eq), value = line.substring(eq + 1);
			if (key.equals("devId"))
				devId = value;
			else if (key.equals("devName"))
				devName = value;
			else if (key.equals("devSwVersion"))
				devSwVersion = value;
			items.add(new JDDbInfoItem(key, value));
		}
		appInfo = new JDArchiveAppInfo(devId, devName, devSwVersion);
	}

	public JDArchiveAppInfo getAppInfo() {
		return appInfo;
	}

	public List<JDDbInfoItem> getItems() {
		return items;
	}

	/** True if the device (by id or by name) is among the licensed apps. */
	public boolean isSupportedDevice(List<String> apps) {
		return apps.contains(appInfo.getDevId()) || apps.contains(appInfo.getDevName());
	}
}
