package jddiagdb4decoder;

import jddiagdb4.JDDiagDb4ItemAndEcHolder;

import jddiagdb4decodedview.JDDataRenderer;

/**
 * A neutral decoder, used before the real ones are set up or for unknown objects: it shows the EC
 * and time of the row, empty texts, no data and no behaviour. Real decoders extend it.
 */
public class JDDummyItemDecoder implements JDIItemDataDecoder {
	protected JDDiagDb4ItemAndEcHolder item;

	public void decode(JDDiagDb4ItemAndEcHolder item) {
		this.item = item;
	}

	public boolean needBinDataFind() {
		return false;
	}

	public boolean isAccepted(JDDiagDb4ItemAndEcHolder item, JDIBinDataFilter filter) {
		return true;
	}

	public long getEc() {
		return item == null ? -1 : item.getEc().getEc();
	}

	public long getTime() {
		return item == null ? 0 : item.getEc().getTimeInMillis();
	}

	public Object getType() {
		return "";
	}

	public Object getName() {
		return "";
	}

	public Object getFullName() {
		return "";
	}

	public Object getValue() {
		return "";
	}

	public Object getNote() {
		return "";
	}

	public JDIDataForRender getData() {
		return null;
	}

	public JDDiagDb4ItemAndEcHolder getItem() {
		return item;
	}

	public JDDataRenderer getRenderer() {
		return null;
	}

	public JDDataRenderer getNewRenderer() {
		return null;
	}

	public JDIItemBehavior getItemBehavior() {
		return null;
	}

	public void closeAll() {
	}
}
