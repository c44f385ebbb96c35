package jddiagdb4decoder;

import jddiagdb4.JDDiagDb4ItemAndEcHolder;

import jddiagdb4decodedview.JDDataRenderer;

/**
 * Decodes one row of a DB4 sequence into the view's columns. {@link #decode} sets the row that the
 * getters then describe; the column getters return a String or a {@code JDTableCellObject}.
 */
public interface JDIItemDataDecoder {

	public void decode(JDDiagDb4ItemAndEcHolder item);

	/** True when the finder must look into the binary data with {@link #isAccepted}. */
	public boolean needBinDataFind();

	public boolean isAccepted(JDDiagDb4ItemAndEcHolder item, JDIBinDataFilter filter);

	public long getEc();

	public long getTime();

	public Object getType();

	public Object getName();

	public Object getFullName();

	public Object getValue();

	public Object getNote();

	/** The decoded data for a renderer; null when the row has none. */
	public JDIDataForRender getData();

	public JDDiagDb4ItemAndEcHolder getItem();

	/** A shared renderer of the data, or null. */
	public JDDataRenderer getRenderer();

	/** A new renderer of the data, or null. */
	public JDDataRenderer getNewRenderer();

	/** What keys and selection do with the row, or null. */
	public JDIItemBehavior getItemBehavior();

	public void closeAll();
}
