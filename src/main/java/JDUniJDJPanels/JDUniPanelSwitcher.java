package JDUniJDJPanels;

import JDGuiFrameworkBase.JDJPanel;
import JDGuiFrameworkBase.JDScreenManager;

/**
 * Two panels that take turns in one tab of the screen manager (e.g. a chart view and its table
 * view). {@link #switchPane()} puts the other panel into the tab of the active one, at the same
 * place; neither panel is closed by a switch, and the panel that comes in gets
 * {@code visibilityChange(true)}. When the active panel is not shown, the other one is added at the
 * centre location.
 */
public class JDUniPanelSwitcher {
	JDScreenManager mng;
	JDJPanel pane1;
	JDJPanel pane2;
	/** 0: pane1 is the one shown, 1: pane2. */
	int activated = 0;

	public JDUniPanelSwitcher(JDScreenManager mng) {
		this.mng = mng;
	}

	public void setPane1(JDJPanel pane) {
		this.pane1 = pane;
	}

	public void setPane2(JDJPanel pane) {
		this.pane2 = pane;
	}

	/** Tells which pane is the shown one: 0 = pane1, 1 = pane2. */
	public void setAsActivated(int idx) {
		this.activated = idx;
	}

	/** Shows the other pane in place of the active one. */
	public void switchPane() {
		JDJPanel from = activated == 0 ? pane1 : pane2;
		JDJPanel to = activated == 0 ? pane2 : pane1;
		if (!mng.replacePanel(from, to)) {
			if (!mng.selectPanel(to)) {
				mng.addJDJpanel(mng.getCenterPaneLocation(), to);
			}
		}
		activated = 1 - activated;
	}
}
