package jdswingtools;

import java.awt.Color;

import jdb.JDCellObject;

/**
 * A table cell with its own background, foreground and text. It is a {@link JDCellObject}, so the
 * tables that declare {@code JDCellObject} as their column class and cast their cells to it take
 * these cells too. Colours may be null (the table's defaults are used).
 */
public class JDTableCellObject extends JDCellObject {

	public JDTableCellObject(Color bg, Color fg, String value) {
		super(bg, fg, value);
	}

	public JDTableCellObject() {
	}
}
