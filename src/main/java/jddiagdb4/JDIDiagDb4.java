package jddiagdb4;

/**
 * A DB4 diagnostic database as the views see it: a name, a data type and a reader.
 */
public interface JDIDiagDb4 {

	public JDIDiagDb4Read getReader();

	public String getDbName();

	/** The "uni DB type name" that scenarios use to address the database. */
	public String getDataType();
}
