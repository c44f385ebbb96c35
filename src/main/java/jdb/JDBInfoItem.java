package jdb;

import jddiagdb4.JDDbInfoItem;

/**
 * A name/value line of the database information.
 */
public class JDBInfoItem extends JDDbInfoItem {

	public JDBInfoItem(String name, String value) {
		super(name, value);
	}
}
