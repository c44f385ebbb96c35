package jdswingtools;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.WindowConstants;

import JDGuiFrameworkBase.JDJPanel;

/**
 * A window showing one {@link JDJPanel}; its title is the panel's name. A modal window blocks in
 * {@code setVisible(true)} until it is closed. Closing the window asks the panel's
 * {@code canClose()} and, when allowed, calls its {@code close()} and hides the window; the panel's
 * {@code closeParent()} closes the window too. The same window can be shown again afterwards.
 */
public class JDFrame4Panel extends JDialog {
	JDJPanel panel;

	public JDFrame4Panel(JDJPanel panel, boolean modal) {
		super((Frame) null, panel.getName(), modal);
		this.panel = panel;
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel, BorderLayout.CENTER);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				if (JDFrame4Panel.this.panel.canClose()) {
					JDFrame4Panel.this.panel.close();
					dispose();
				}
			}
		});
		pack();
	}
}
