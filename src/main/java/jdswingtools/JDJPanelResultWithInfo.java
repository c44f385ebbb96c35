package jdswingtools;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

import jdbase.JDResultWithInfo;

/**
 * Shows a result: its code (0 OK, 1 with warnings, other failed) and the list of its warnings
 * (the result is itself the table model of them). "OK" closes the holder.
 */
public class JDJPanelResultWithInfo extends JDJPanel {

	public JDJPanelResultWithInfo(JDResultWithInfo res) {
		setName("Result");
		setLayout(new BorderLayout());
		String text;
		if (res.getRes() == 0) {
			text = "OK";
		} else if (res.getRes() == 1) {
			text = "Done with " + res.getWarnings().size() + " warning(s)";
		} else {
			text = "Failed (" + res.getRes() + "), " + res.getWarnings().size() + " warning(s)";
		}
		add(new JLabel(text), BorderLayout.NORTH);
		add(new JScrollPane(new JTable(res)), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				closeParent();
			}
		});
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);
	}

	public void close() {
	}

	public void visibilityChange(boolean visible) {
	}

	public void createJDActions(JDActionsTable table) {
	}
}
