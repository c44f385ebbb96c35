package JDGuiFrameworkBase;

import java.awt.event.ActionEvent;

/**
 * Brings a panel to front, or adds it again at its location when it was closed.
 */
public class JDActionLocateAndSelect implements JDAction {
	JDJPanel panel;
	JDScreenManager mng;
	String group;
	String name;
	int location;

	public JDActionLocateAndSelect(JDJPanel panel, JDScreenManager mng, String group, String name, int location) {
		this.panel = panel;
		this.mng = mng;
		this.group = group;
		this.name = name;
		this.location = location;
	}

	public void map2Menu(JDMenu menu) {
		menu.getMenuItem(group, name).map2Action(this);
		menu.getMenuItem(group, name).setEnabled(true);
	}

	public String getName() {
		return name;
	}

	public void actionPerformed(ActionEvent e) {
		if (!mng.selectPanel(panel)) {
			mng.addJDJpanel(location, panel);
		}
	}
}
