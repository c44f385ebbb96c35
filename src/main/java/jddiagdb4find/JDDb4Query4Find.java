package jddiagdb4find;

import java.util.ArrayList;
import java.util.List;

/**
 * What a finder looks for in the DB4 {@code item} table: the items of one object, optionally with
 * a value compared by an operator ("==", "&lt;", "&lt;=", "&gt;", "&gt;="; "==" is SQL "="). The
 * condition is SQL with parameters ({@link #getSqlCondition()}, {@link #getParams()}). The raw flag
 * asks to search the database beyond the page shown in the view.
 */
public class JDDb4Query4Find {
	static final String[] OPS = { "==", "<", "<=", ">", ">=" };
	static final String[] SQL_OPS = { "=", "<", "<=", ">", ">=" };

	long objId;
	Long value;
	String sqlOp;
	boolean rawFindInDb = false;

	public JDDb4Query4Find(long objId) {
		this.objId = objId;
	}

	public JDDb4Query4Find(long objId, long value) {
		this(objId, value, "==");
	}

	/** An unknown operator throws IllegalArgumentException. */
	public JDDb4Query4Find(long objId, long value, String op) {
		this.objId = objId;
		this.value = value;
		for (int i = 0; i < OPS.length; i++) {
			if (OPS[i].equals(op)) {
				sqlOp = SQL_OPS[i];
			}
		}
		if (sqlOp == null) {
			throw new IllegalArgumentException("unknown operator:" + op);
		}
	}

	public void setRawFindInDb(boolean raw) {
		this.rawFindInDb = raw;
	}

	public boolean isRawFindInDb() {
		return rawFindInDb;
	}

	/** The condition on the item table, with a ? per parameter. */
	public String getSqlCondition() {
		if (value == null) {
			return "objId = ?";
		}
		return "objId = ? AND value " + sqlOp + " ?";
	}

	public List<Object> getParams() {
		List<Object> res = new ArrayList<Object>();
		res.add(objId);
		if (value != null) {
			res.add(value);
		}
		return res;
	}

	/** The condition with its values filled in, for the log. */
	public String toSqlString() {
		String res = "objId = " + objId;
		if (value != null) {
			res += " AND value " + sqlOp + " " + value;
		}
		return res + (rawFindInDb ? " (raw)" : "");
	}
}
