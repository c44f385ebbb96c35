package jddiagdb4decoder;

import JDGuiFrameworkBase.JDJPanel;

import jddiagdb4.JDDiagDb4Filter;

/**
 * A panel that chooses the objects a sequence view shows. The view hands it the action that
 * applies the filter ({@link #setActivateAction}); the panel calls {@link #activateFilter()} when
 * its filter changed.
 */
public abstract class JDDataDecoderObjectFilter extends JDJPanel {
	Runnable activateAction;

	public abstract JDDiagDb4Filter getFilter();

	/** The row selected in the view. */
	public abstract void setSelectedItem(JDIItemDataDecoder item);

	public abstract boolean isFilteredId(long id);

	public void setActivateAction(Runnable activateAction) {
		this.activateAction = activateAction;
	}

	/** Applies {@link #getFilter()} to the view. */
	protected void activateFilter() {
		if (activateAction != null) {
			activateAction.run();
		}
	}
}
