package jddiagdb4decoder;

import JDGuiFrameworkBase.JDJPanel;

import jddiagdb4.JDDiagDb4ItemAndEcHolder;
import jddiagdb4.JDIDiagDb4Read;
import jddiagdb4.JDIDiagDb4SetPosition;

/**
 * A panel that finds positions in a DB4 database and moves the view there. The view sets the
 * reader to search in ({@code find}), itself as {@code posSetter} and its filter panel, and tells
 * the finder every selected row with its neighbours.
 */
public abstract class JDDataDecoderObjectFinder extends JDJPanel {
	protected JDIDiagDb4Read find;
	protected JDIDiagDb4SetPosition posSetter;
	protected JDDataDecoderObjectFilter filter;

	public void setView(JDIDiagDb4Read find, JDIDiagDb4SetPosition posSetter, JDDataDecoderObjectFilter filter) {
		this.find = find;
		this.posSetter = posSetter;
		this.filter = filter;
	}

	/** The selected row and the rows next to it (null when there is none). */
	public abstract void setSelectedItem(JDIItemDataDecoder item, JDDiagDb4ItemAndEcHolder itemHolder,
			JDIItemDataDecoder nextItem, JDDiagDb4ItemAndEcHolder nextItemHolder,
			JDIItemDataDecoder prevItem, JDDiagDb4ItemAndEcHolder prevItemHolder);
}
