package jddocgen;

import java.awt.Color;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A table of a document: an optional head row and rows of cells. addRow() starts a new row and the
 * add...2CurrentRow methods append one cell to it, left to right (addRow() must come first). A row with fewer cells than the
 * table has columns is filled with empty cells when written. Cell text may hold "\n" line breaks.
 * The table is written when its document is printed, so rows added after addTable still appear.
 */
public class JDTable extends JDDocElement {

	private final int                columns;
	private String[]                 head;
	private final List<List<Cell>>   rows = new ArrayList<List<Cell>>();

	public JDTable(int columns) {
		this.columns = columns;
	}

	public void addHead(String[] head) {
		this.head = head;
	}

	public void addRow() {
		rows.add(new ArrayList<Cell>());
	}

	public void addTextValue2CurrentRow(String text) {
		addCell(new Cell(text, null, null, null));
	}

	public void addTextValueWithBg2CurrentRow(String text, Color bg) {
		addCell(new Cell(text, null, bg, null));
	}

	/**
	 * bg and fg may each be null (no colour given).
	 */
	public void addTextValueWithBgAndFg2CurrentRow(String text, Color bg, Color fg) {
		addCell(new Cell(text, null, bg, fg));
	}

	/**
	 * A cell holding a link with the given text to href.
	 */
	public void addAddressValue2CurrentRow(String text, String href) {
		addCell(new Cell(text, href, null, null));
	}

	public void addAddressValueWithBg2CurrentRow(String text, String href, Color bg) {
		addCell(new Cell(text, href, bg, null));
	}

	private void addCell(Cell c) {
		rows.get(rows.size() - 1).add(c);
	}

	@Override
	void printHtml(Writer w) throws IOException {
		w.write("<table>\n");
		if (head != null) {
			w.write("<tr>");
			for (String h : head) w.write("<th>" + escape(h) + "</th>");
			w.write("</tr>\n");
		}
		for (List<Cell> row : rows) {
			w.write("<tr>");
			for (Cell c : row) c.printHtml(w);
			for (int i = row.size(); i < columns; i++) w.write("<td></td>");
			w.write("</tr>\n");
		}
		w.write("</table>\n");
	}

	private static class Cell {
		final String text;
		final String href;
		final Color  bg;
		final Color  fg;

		Cell(String text, String href, Color bg, Color fg) {
			this.text = text;
			this.href = href;
			this.bg = bg;
			this.fg = fg;
		}

		void printHtml(Writer w) throws IOException {
			String style = "";
			if (bg != null) style += "background-color:" + htmlColor(bg) + ";";
			if (fg != null) style += "color:" + htmlColor(fg) + ";";
			w.write(style.isEmpty() ? "<td>" : "<td style=\"" + style + "\">");
			if (href != null) w.write("<a href=\"" + escape(href) + "\">" + escape(text) + "</a>");
			else              w.write(escape(text));
			w.write("</td>");
		}
	}
}
