package JDGuiFrameworkBase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

/**
 * The main menu bar. It holds every (group, item) that the modules map; an item stays disabled until
 * an action is mapped to it with {@link JDMenuItem#map2Action}.
 */
public class JDMenu {

	/** Group name, its label, then pairs of item name and label. */
	static final String[][] ITEMS = {
			{ "diagstream", "Diagnostics",
					"connectToPcktDb", "Open packet database...",
					"connectToRbcDb", "Open RBC database...",
					"connectToEsaDb", "Open ESA archive...",
					"connectToDbOld", "Open diagnostic database...",
					"closeDbOld", "Close database",
					"megatronFinder", "Megatron finder...",
					"stateRecFinder", "State record finder...",
					"rbcScnGen", "RBC scenario generator..." },
			{ "tools", "Tools",
					"convertor", "Archive converter...",
					"view_report", "View report...",
					"view_all", "View all files in a folder...",
					"dbposition", "Position table",
					"settings", "Settings..." } };

	/** A menu item that runs the action mapped to it. */
	public static class JDMenuItem extends JMenuItem implements ActionListener {
		JDAction action;

		public JDMenuItem(String label) {
			super(label);
			setEnabled(false);
			addActionListener(this);
		}

		public void map2Action(JDAction action) {
			this.action = action;
		}

		public void actionPerformed(ActionEvent e) {
			if (action != null) {
				action.actionPerformed(e);
			}
		}
	}

	JMenuBar menuBar = new JMenuBar();
	Map<String, JDMenuItem> items = new LinkedHashMap<String, JDMenuItem>();

	public JDMenu() {
		for (String[] group : ITEMS) {
			JMenu menu = new JMenu(group[1]);
			for (int i = 2; i < group.length; i += 2) {
				JDMenuItem item = new JDMenuItem(group[i + 1]);
				items.put(group[0] + "/" + group[i], item);
				menu.add(item);
			}
			menuBar.add(menu);
		}
	}

	/** Returns the item, or null when the menu has no such item. */
	public JDMenuItem getMenuItem(String group, String name) {
		return items.get(group + "/" + name);
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}
}
