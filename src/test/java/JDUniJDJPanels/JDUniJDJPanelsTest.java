package JDUniJDJPanels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import javax.swing.JTabbedPane;

import org.junit.Test;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanelTimeFindable;
import JDGuiFrameworkBase.JDScreenManager;

import jdbase.JDTimeDate;

public class JDUniJDJPanelsTest {

	/** A view that records what is done to it. */
	static class View extends JDJPanelTimeFindable {
		List<String> calls = new ArrayList<String>();

		View(String name) {
			setName(name);
		}

		void register() {
			addView(this);
		}

		void unregister() {
			removeView(this);
		}

		public void close() {
			calls.add("close");
		}

		public void visibilityChange(boolean visible) {
			calls.add("visible " + visible);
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
	public void switcherSwapsInTheSameTabWithoutClosing() {
		JDScreenManager mng = new JDScreenManager();
		View chart = new View("db");
		View table = new View("db");
		View other = new View("other");
		JDUniPanelSwitcher sw = new JDUniPanelSwitcher(mng);
		sw.setPane1(chart);
		sw.setPane2(table);
		sw.setAsActivated(0);
		mng.addJDJpanel(1, chart);
		mng.addJDJpanel(1, other);
		mng.selectPanel(chart);
		JTabbedPane centre = mng.getTabbedPane(1);
		chart.calls.clear();
		other.calls.clear();

		sw.switchPane();
		assertSame(table, centre.getComponentAt(0));
		assertSame(table, centre.getSelectedComponent());
		assertEquals(2, centre.getTabCount());
		assertTrue(table.calls.contains("visible true"));
		assertFalse(chart.calls.contains("close"));
		assertTrue(other.calls.isEmpty());

		sw.switchPane();
		assertSame(chart, centre.getComponentAt(0));
		assertTrue(chart.calls.contains("visible true"));
		assertFalse(table.calls.contains("close"));
		// a later tab change reaches the panel now shown
		chart.calls.clear();
		mng.selectPanel(other);
		assertEquals("[visible false]", chart.calls.toString());
	}

	@Test
	public void pickerFindsInAllViewsItself() {
		TimeZone old = JDTimeDate.getStaticTimeZone();
		JDTimeDate.setStaticTimeZone(TimeZone.getTimeZone("GMT+2:00"));
		View view = new View("v");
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
			assertTrue(view.calls.isEmpty());

			picker.allViews.setSelected(true);
			picker.findButton.doClick();
			assertEquals("[find 5000]", view.calls.toString());
		} finally {
			view.unregister();
			JDTimeDate.setStaticTimeZone(old);
		}
	}
}
