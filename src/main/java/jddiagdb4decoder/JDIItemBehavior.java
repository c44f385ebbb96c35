package jddiagdb4decoder;

/**
 * What the sequence view does with a decoded row: on Enter, Alt+Enter, Backspace and when the row
 * is selected (findInAllViews: the other time views are to follow).
 */
public interface JDIItemBehavior {

	public void onEnterAction(JDIItemDataDecoder decoder);

	public void onAltEnterAction(JDIItemDataDecoder decoder);

	public void onBackspaceAction(JDIItemDataDecoder decoder);

	public void onSelectAction(JDIItemDataDecoder decoder, boolean findInAllViews);

	/** Closes the panels the behaviour keeps open; called when the view closes. */
	public default void closeAll() {
	}
}
