package JDUniJDJPanels;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import JDGuiFrameworkBase.JDJPanelTimeFindable;

import jdbase.JDLogger;
import jdbase.JDTimeDate;

/**
 * Entry of a date and time with a "Find" button and a "Find in all views" option. The time is
 * shown and read as {@code dd.MM.yyyy HH:mm:ss.SSS} (the milliseconds may be left out) in
 * {@code JDTimeDate}'s static time zone. "Find" calls the registered listeners and, when "Find in
 * all views" is on, moves every registered view to the time itself
 * ({@code JDJPanelTimeFindable.findInAllViews(time, null)}). A text that cannot be read is reported
 * in the log and finds nothing.
 */
public class JDDateTimePicker extends JPanel {
	static final String FORMAT = "dd.MM.yyyy HH:mm:ss.SSS";
	static final String FORMAT_NO_MS = "dd.MM.yyyy HH:mm:ss";

	JTextField timeField = new JTextField(20);
	JLabel zoneLabel = new JLabel();
	JButton findButton = new JButton("Find");
	JCheckBox allViews = new JCheckBox("Find in all views");
	List<ActionListener> listeners = new ArrayList<ActionListener>();
	/** The last time set or read. */
	long timeInMillis;

	public JDDateTimePicker() {
		setLayout(new FlowLayout(FlowLayout.LEFT));
		add(new JLabel("Time:"));
		add(timeField);
		add(zoneLabel);
		add(findButton);
		add(allViews);
		findButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				find();
			}
		});
		timeField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				find();
			}
		});
		setTime(System.currentTimeMillis());
	}

	void find() {
		Long t = parse(timeField.getText());
		if (t == null) {
			JDLogger.MsgW("Cannot read the time: " + timeField.getText() + " (expected " + FORMAT + ")");
			return;
		}
		timeInMillis = t;
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "find");
		for (ActionListener l : new ArrayList<ActionListener>(listeners)) {
			l.actionPerformed(e);
		}
		if (findInAllViews()) {
			JDJPanelTimeFindable.findInAllViews(timeInMillis, null);
		}
	}

	static Long parse(String text) {
		String[] formats = {FORMAT, FORMAT_NO_MS};
		for (String f : formats) {
			SimpleDateFormat df = new SimpleDateFormat(f, Locale.ENGLISH);
			df.setTimeZone(JDTimeDate.getStaticTimeZone());
			df.setLenient(false);
			try {
				return df.parse(text.trim()).getTime();
			} catch (ParseException ex) {
				// try the next format
			}
		}
		return null;
	}

	/** The listener is called when the user asks to find the time. */
	public void registerFindActionListener(ActionListener l) {
		listeners.add(l);
	}

	/** The entered time; the last valid one while the text cannot be read. */
	public long getSelectedTimeInMillis() {
		Long t = parse(timeField.getText());
		if (t != null) {
			timeInMillis = t;
		}
		return timeInMillis;
	}

	/** Shows the time without finding it. */
	public void setTime(long timeInMillis) {
		this.timeInMillis = timeInMillis;
		SimpleDateFormat df = new SimpleDateFormat(FORMAT, Locale.ENGLISH);
		df.setTimeZone(JDTimeDate.getStaticTimeZone());
		timeField.setText(df.format(new Date(timeInMillis)));
		zoneLabel.setText(JDTimeDate.getTimeZoneString4StaticTimeZone(timeInMillis));
	}

	/** True when "Find in all views" is on. */
	public boolean findInAllViews() {
		return allViews.isSelected();
	}
}
