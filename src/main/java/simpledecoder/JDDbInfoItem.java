package simpledecoder;

/**
 * An information item of an archive, written as a shown dbInfo row of the converted .jdb.
 */
public class JDDbInfoItem extends jddiagdb4.JDDbInfoItem {

	public JDDbInfoItem(String key, String value) {
		super(key, value);
	}
}
