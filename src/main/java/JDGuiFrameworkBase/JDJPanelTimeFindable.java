package JDGuiFrameworkBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A panel that can be positioned by time. Open views register in one shared list, used to find a
 * time in all views, to lock all views together and to re-render them after a time zone change.
 */
public abstract class JDJPanelTimeFindable extends JDJPanel {
	static List<JDJPanelTimeFindable> views = new ArrayList<JDJPanelTimeFindable>();

	boolean inFindFromExternalSource = false;

	/** Moves every registered view but the source to the time. */
	public static void findInAllViews(long timeInMillis, JDJPanelTimeFindable source) {
		for (JDJPanelTimeFindable v : new ArrayList<JDJPanelTimeFindable>(views)) {
			if (v != source) {
				v.inFindFromExternalSource = true;
				try {
					v.findTime(timeInMillis);
				} finally {
					v.inFindFromExternalSource = false;
				}
			}
		}
	}

	/** Re-renders the times of every registered view but the source (null: all of them). */
	public static void changeTimeZone2AllViews(JDJPanelTimeFindable source) {
		for (JDJPanelTimeFindable v : new ArrayList<JDJPanelTimeFindable>(views)) {
			if (v != source) {
				v.timeZoneChanged();
			}
		}
	}

	/** Shows the lock state on every registered view but the source. */
	public static void setLock2AllViews(boolean lock, JDJPanelTimeFindable source) {
		for (JDJPanelTimeFindable v : new ArrayList<JDJPanelTimeFindable>(views)) {
			if (v != source) {
				v.setLock(lock);
			}
		}
	}

	protected static void addView(JDJPanelTimeFindable view) {
		if (!views.contains(view)) {
			views.add(view);
		}
	}

	protected static void removeView(JDJPanelTimeFindable view) {
		views.remove(view);
	}

	/** True while a find broadcast from another view moves this view. */
	public boolean isInFindFromExternalSource() {
		return inFindFromExternalSource;
	}

	public abstract void findTime(long timeInMillis);

	public abstract void setLock(boolean lock);

	public abstract void timeZoneChanged();
}
