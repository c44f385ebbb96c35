package JDGuiFrameworkBase;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The tabbed area of the main window. Panels are shown as tabs at four locations: 0 info (left),
 * 1 centre, 2 detail (below the centre) and 3 supplemental (right). A tab's close button asks the
 * panel's {@code canClose()}, then calls its {@code close()}; the tab that becomes shown or hidden in
 * a location gets {@code visibilityChange}.
 */
public class JDScreenManager {
	static final int LOCATIONS = 4;

	JTabbedPane[] panes = new JTabbedPane[LOCATIONS];
	JDJPanel[] shown = new JDJPanel[LOCATIONS];
	JSplitPane root;

	public JDScreenManager() {
		for (int i = 0; i < LOCATIONS; i++) {
			panes[i] = new JTabbedPane();
			panes[i].addChangeListener(new SelectionChange(i));
		}
		// The side and detail panes start narrow; the centre takes the rest.
		panes[0].setPreferredSize(new Dimension(260, 400));
		panes[1].setPreferredSize(new Dimension(800, 560));
		panes[2].setPreferredSize(new Dimension(600, 180));
		panes[3].setPreferredSize(new Dimension(300, 400));
		JSplitPane centreAndDetail = new JSplitPane(JSplitPane.VERTICAL_SPLIT, panes[1], panes[2]);
		centreAndDetail.setResizeWeight(0.75);
		JSplitPane centreAndSide = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, centreAndDetail, panes[3]);
		centreAndSide.setResizeWeight(0.8);
		root = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, panes[0], centreAndSide);
		root.setResizeWeight(0.15);
	}

	/** Tells the panel that stops and the one that starts being shown in a location. */
	class SelectionChange implements ChangeListener {
		int location;

		SelectionChange(int location) {
			this.location = location;
		}

		public void stateChanged(ChangeEvent e) {
			Component c = panes[location].getSelectedComponent();
			JDJPanel now = c instanceof JDJPanel ? (JDJPanel) c : null;
			JDJPanel before = shown[location];
			if (now == before) {
				return;
			}
			shown[location] = now;
			if (before != null) {
				before.visibilityChange(false);
			}
			if (now != null) {
				now.visibilityChange(true);
			}
		}
	}

	/** The title of a tab with its close button; the title follows the panel's name. */
	class TabTitle extends JPanel implements ActionListener {
		JDJPanel panel;

		TabTitle(final JDJPanel panel) {
			super(new FlowLayout(FlowLayout.LEFT, 4, 0));
			this.panel = panel;
			setOpaque(false);
			final JLabel title = new JLabel(panel.getName());
			add(title);
			panel.addPropertyChangeListener("name", new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent e) {
					title.setText(panel.getName());
				}
			});
			JButton close = new JButton("x");
			close.setBorder(null);
			close.setContentAreaFilled(false);
			close.setToolTipText("Close");
			close.addActionListener(this);
			add(close);
		}

		public void actionPerformed(ActionEvent e) {
			if (panel.canClose()) {
				panel.close();
				closePanel(panel);
			}
		}
	}

	public JComponent getComponent() {
		return root;
	}

	public JTabbedPane getTabbedPane(int location) {
		return panes[location];
	}

	/** Adds the panel as a tab at the location and shows it. */
	public void addJDJpanel(int location, JDJPanel panel) {
		JTabbedPane pane = panes[location];
		panel.screenManager = this;
		pane.addTab(panel.getName(), null, panel, panel.getHint());
		pane.setTabComponentAt(pane.indexOfComponent(panel), new TabTitle(panel));
		pane.setSelectedComponent(panel);
	}

	/** Brings the panel's tab to front; false when the panel is not shown. */
	public boolean selectPanel(JDJPanel panel) {
		for (JTabbedPane pane : panes) {
			int idx = pane.indexOfComponent(panel);
			if (idx >= 0) {
				pane.setSelectedIndex(idx);
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the panel in the tab of old, at the same place, and selects it; old is taken out without
	 * being asked or closed. The panel gets {@code visibilityChange(true)}, old (if it was shown)
	 * {@code visibilityChange(false)}. False when old is not shown.
	 */
	public boolean replacePanel(JDJPanel old, JDJPanel panel) {
		for (int location = 0; location < LOCATIONS; location++) {
			JTabbedPane pane = panes[location];
			int idx = pane.indexOfComponent(old);
			if (idx >= 0) {
				panel.screenManager = this;
				pane.setComponentAt(idx, panel);
				pane.setTitleAt(idx, panel.getName());
				pane.setToolTipTextAt(idx, panel.getHint());
				pane.setTabComponentAt(idx, new TabTitle(panel));
				if (shown[location] == old) {
					shown[location] = panel;
					old.visibilityChange(false);
					panel.visibilityChange(true);
				} else {
					pane.setSelectedIndex(idx);
				}
				return true;
			}
		}
		return false;
	}

	public boolean isShown(JDJPanel panel) {
		for (JTabbedPane pane : panes) {
			if (pane.indexOfComponent(panel) >= 0) {
				return true;
			}
		}
		return false;
	}

	/** Removes the panel's tab, without asking or closing the panel. */
	public void closePanel(JDJPanel panel) {
		for (JTabbedPane pane : panes) {
			if (pane.indexOfComponent(panel) >= 0) {
				pane.remove(panel);
			}
		}
	}

	public int getCenterPaneLocation() {
		return 1;
	}

	public int getSupplementalPaneLocation() {
		return 3;
	}

	public int getInfoPaneLocation() {
		return 0;
	}
}
