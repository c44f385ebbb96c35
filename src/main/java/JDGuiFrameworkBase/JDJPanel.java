package JDGuiFrameworkBase;

import java.awt.Color;
import java.awt.Window;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A screen of the program. It is shown as a tab of the {@link JDScreenManager} (its title is the
 * component name, its tooltip the hint) or alone in a window. The holder asks {@link #canClose()}
 * before it closes the panel and then calls {@link #close()}; a tab that becomes shown or hidden gets
 * {@link #visibilityChange(boolean)}.
 */
public abstract class JDJPanel extends JPanel {
	static final Color BLUE_BG = new Color(220, 230, 250);
	static boolean blueBg = false;

	String hint;
	/** The screen manager that last showed this panel as a tab. */
	JDScreenManager screenManager;

	public JDJPanel() {
		if (blueBg) {
			setBackground(BLUE_BG);
		}
	}

	/** Panels constructed while this is on get a blue background. */
	public static void setBlueBg(boolean on) {
		blueBg = on;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getHint() {
		return hint;
	}

	/** The holder that adds the panel names its location; this wish is not kept. */
	public void setDesiredLocation(int location) {
	}

	/** The holder asks this before the user closes the panel. */
	public boolean canClose() {
		return true;
	}

	/**
	 * Closes whatever holds the panel, its tab or its window, without asking {@link #canClose()}
	 * again.
	 */
	public void closeParent() {
		close();
		if (screenManager != null && screenManager.isShown(this)) {
			screenManager.closePanel(this);
			return;
		}
		Window w = SwingUtilities.getWindowAncestor(this);
		if (w != null) {
			w.dispose();
		}
	}

	public abstract void close();

	public abstract void visibilityChange(boolean visible);

	public abstract void createJDActions(JDActionsTable table);
}
