package packetdesc;

/**
 * A packet description can't be used: a parameter it refers to is not declared, or the description
 * itself is missing or unreadable. The message names what is missing.
 */
public class JDMissingParameterEXception extends Exception {

	public JDMissingParameterEXception(String message) {
		super(message);
	}
}
