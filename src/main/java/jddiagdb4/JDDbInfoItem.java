package jddiagdb4;

import elvilix.JDIInfoItem;

/**
 * A key/value information item of a database: a row of the DB4 {@code info} table or of the
 * {@code .jdb} {@code dbInfo} table.
 */
public class JDDbInfoItem implements JDIInfoItem {
	String key;
	String value;

	public JDDbInfoItem(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}

	public String getItemName() {
		return key;
	}

	public String getItemValue() {
		return value;
	}
}
