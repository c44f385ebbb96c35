/*
 * Checks the date-time picker alone: the text it shows for a time in the static zone, the time its
 * find button reports to a listener, and that with all views ticked the find also reaches
 * registered time-findable views. The nested View records only findTime calls and adds itself
 * through the base class's view list, so the finally block removes it and restores the zone for
 * other tests.
 */
package JDUniJDJPanels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanelTimeFindable;

import jdbase.JDTimeDate;

public class JDUniJDJPanelsTest {

	/** A view that records what is done to it. */
	static class View extends JDJPanelTimeFindable {
		List<String> calls = new ArrayList<String>();

		void register() {
			addView(this);
		}

		void unregister() {
			removeView(this);
		}

		public void close() {
		}

		public void visibilityChange(boolean visible) {
		}

		public void createJDActions(JDActionsTable t) {
		}

		public void findTime(long t) {
			calls.add("find " + t);
		}

		public void setLock(boolean lock) {
		}

		public void timeZoneChanged() {
		}
	}

	@Test
	public void pickerFindsInAllViewsItself() {
		TimeZone old = JDTimeDate.getStaticTimeZone();
		// At GMT+2, 1000 ms after the epoch reads 02:00:01.000, and the typed 02:00:05 parses back
		// to 5000 ms.
		JDTimeDate.setStaticTimeZone(TimeZone.getTimeZone("GMT+2:00"));
		View view = new View();
		view.register();
		try {
			JDDateTimePicker picker = new JDDateTimePicker();
			final List<Long> heard = new ArrayList<Long>();
			final JDDateTimePicker p = picker;
			picker.registerFindActionListener(new java.awt.event.ActionListener() {
				public void actionPerformed(java.awt.event.ActionEvent e) {
					heard.add(p.getSelectedTimeInMillis());
				}
			});
			picker.setTime(1000L);
			assertEquals("01.01.1970 02:00:01.000", picker.timeField.getText());
			picker.timeField.setText("01.01.1970 02:00:05");
			picker.findButton.doClick();
			assertEquals("[5000]", heard.toString());
			// Without all views ticked only the listener hears the find.
			assertTrue(view.calls.isEmpty());

			picker.allViews.setSelected(true);
			picker.findButton.doClick();
			// With the box ticked the registered view gets findTime(5000).
			assertEquals("[find 5000]", view.calls.toString());
		} finally {
			view.unregister();
			JDTimeDate.setStaticTimeZone(old);
		}
	}
}
