package jddiagdb4.megatron;

/**
 * A scenario database or configuration could not be opened or loaded; the message says why.
 */
public class VelneTixException extends Exception {

	public VelneTixException(String message) {
		super(message);
	}
}
