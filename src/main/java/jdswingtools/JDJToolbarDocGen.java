package jdswingtools;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JToolBar;

import jddocgen.JDDoc;
import jddocgen.JDDocOutHtml;
import jddocgen.JDTable;

/**
 * Writes a page documenting the visible buttons of a tool bar: each button's name (its icon file
 * name, or its text when it has no name) with its tool tip. With {@link #horizontal} the buttons
 * are the columns of one table (names in the head, tool tips in the row); otherwise each button is
 * a row of a two-column table.
 */
public class JDJToolbarDocGen {
	public static boolean horizontal = false;

	public static void generateDocFromMenu(JToolBar bar, JDDocOutHtml out) {
		List<AbstractButton> buttons = new ArrayList<AbstractButton>();
		for (Component c : bar.getComponents()) {
			if (c instanceof AbstractButton && c.isVisible()) {
				buttons.add((AbstractButton) c);
			}
		}
		String title = bar.getName() != null ? bar.getName() : "Toolbar";
		JDDoc doc = new JDDoc(title, "Toolbar");
		doc.addCaptionElement(1, "Toolbar buttons", true);
		JDTable table;
		if (horizontal) {
			table = new JDTable(buttons.size());
			String[] head = new String[buttons.size()];
			for (int i = 0; i < head.length; i++) {
				head[i] = nameOf(buttons.get(i));
			}
			table.addHead(head);
			table.addRow();
			for (AbstractButton b : buttons) {
				table.addTextValue2CurrentRow(tipOf(b));
			}
		} else {
			table = new JDTable(2);
			table.addHead(new String[] {"Button", "Description"});
			for (AbstractButton b : buttons) {
				table.addRow();
				table.addTextValue2CurrentRow(nameOf(b));
				table.addTextValue2CurrentRow(tipOf(b));
			}
		}
		doc.addTable(table);
		doc.printDoc2DocOut(out);
	}

	static String nameOf(AbstractButton b) {
		return b.getName() != null ? b.getName() : b.getText();
	}

	static String tipOf(AbstractButton b) {
		return b.getToolTipText() != null ? b.getToolTipText() : "";
	}
}
