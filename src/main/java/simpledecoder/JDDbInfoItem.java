package simpledecoder;

/**
 * An information item of a converted database: a dbInfo row of the .jdb, shown unless hidden
 * (hidden items key the presets: decoder, decoder_version, decoder_device).
 */
public class JDDbInfoItem extends jddiagdb4.JDDbInfoItem {
	private boolean hidden;

	public JDDbInfoItem(String key, String value) {
		super(key, value);
	}

	public JDDbInfoItem(String key, String value, boolean hidden) {
		super(key, value);
		this.hidden = hidden;
	}

	public boolean isHidden() {
		return hidden;
	}
}
