package jddiagdb4decoder;

import java.util.List;

import JDGuiFrameworkBase.JDJPanelTimeFindable;

/**
 * Decoder of a DB4 database: gives the item decoder for each object id
 * ({@code JDDiagDb4ItemAndEcHolder.SYSTEM_OBJ_ID} is the system row that opens an EC).
 */
public interface JDIDataDecoder {

	/** The object ids the item decoder decodes; null when not known. */
	public List<Long> getItems4Decoder(JDIItemDataDecoder decoder);

	public JDIItemDataDecoder getItemDecoder(long itemId);

	/** Closes what the decoders opened (their panels). */
	public void closeAll();

	/** Tells the decoder the view it decodes for. */
	public default void setPosSetter(JDJPanelTimeFindable posSetter) {
	}
}
