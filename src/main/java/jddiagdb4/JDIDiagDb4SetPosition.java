package jddiagdb4;

/**
 * Something that can be moved to a position of a DB4 database (a view).
 */
public interface JDIDiagDb4SetPosition {

	public void setPosition(JDDiagDb4Position position);
}
