/*
 * Holds one device specification: a licence name, a version label, a decoder file name, whether
 * the offset is kept in application data, and the zipped archive format. All values are set by a
 * constructor and only read afterwards. The shorter constructors leave offsetInAppData false and
 * zippedArchiveType 0, which is ZIPPED_ARCH_TYPE_DEFAULT.
 */
package ellevel;

/**
 * Class which defines one diagnostig tool/device specification
 */
public class JDDiagDev {
	
	public static final int ZIPPED_ARCH_TYPE_DEFAULT = 0;
	/**
	 * Has the same value as the default, so a device built without an archive type reads as
	 * NORM_20.
	 */
	public static final int ZIPPED_ARCH_TYPE_NORM_20 = ZIPPED_ARCH_TYPE_DEFAULT;
	public static final int ZIPPED_ARCH_TYPE_OLD_HEADER = 1;
	
	private String devNameFromLic;
	private String devVersion;
	private String devDecoderFile;
	private boolean offsetInAppData;
	
	//format of the zipped archive, one of the ZIPPED_ARCH_TYPE_* values
	private int zippedArchiveType;

	/**
	 * offsetInAppData stays false and zippedArchiveType stays 0, the default format.
	 */
	public JDDiagDev(String devNameFromLic, String version, String devDecoderFile) {
		this.devNameFromLic = devNameFromLic;
		this.devVersion = version;
		this.devDecoderFile = devDecoderFile;
	}
	
	public JDDiagDev(String devNameFromLic, String version, String devDecoderFile, boolean offsetInAppData) {
		this.devNameFromLic = devNameFromLic;
		this.devVersion = version;
		this.devDecoderFile = devDecoderFile;
		this.offsetInAppData = offsetInAppData;
	}
	
	public JDDiagDev(String devNameFromLic, String version,
			String devDecoderFile, boolean offsetInAppData, int zippedArchiveType) {
		this.devNameFromLic = devNameFromLic;
		this.devVersion = version;
		this.devDecoderFile = devDecoderFile;
		this.offsetInAppData = offsetInAppData;
		this.zippedArchiveType = zippedArchiveType;
	}

	public String getDevNameFromLic() {
		return devNameFromLic;
	}

	public String getDevVersion() {
		return devVersion;
	}
	
	public String getDevDecoderFile() {
		return devDecoderFile;
	}
	
	public boolean isOffsetInAppData() {
		return offsetInAppData;
	}
	
	public int getZippedArchiveType() {
		return zippedArchiveType;
	}

}
