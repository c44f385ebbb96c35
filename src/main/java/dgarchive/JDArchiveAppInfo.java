package dgarchive;

/**
 * The device a .dga archive was downloaded from: its id (e.g. LS06), name (e.g. LS06 Ino) and
 * software version (e.g. rel. 1.2.0b).
 */
public class JDArchiveAppInfo {
	private final String devId;
	private final String devName;
	private final String devSwVersion;

	public JDArchiveAppInfo(String devId, String devName, String devSwVersion) {
		this.devId = devId;
		this.devName = devName;
		this.devSwVersion = devSwVersion;
	}

	public String getDevId() {
		return devId;
	}

	public String getDevName() {
		return devName;
	}

	public String getDevSwVersion() {
		return devSwVersion;
	}
}
