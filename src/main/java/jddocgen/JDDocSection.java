package jddocgen;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * A caption and the elements that follow it until the next caption of the same or a higher level.
 * A numbered section is written as "&lt;number&gt; &lt;text&gt;", the number counting the numbered
 * sections among its siblings, prefixed by the parent's number when the parent is numbered
 * ("2", "2.1", ...). Level 0 is the document itself (no caption).
 */
class JDDocSection extends JDDocElement {

	final int                level;
	private final String     text;
	private final boolean    numbered;
	private final boolean    centered;
	final JDDocSection       parent;
	private final List<JDDocElement> children = new ArrayList<JDDocElement>();

	JDDocSection(int level, String text, boolean numbered, boolean centered, JDDocSection parent) {
		this.level = level;
		this.text = text;
		this.numbered = numbered;
		this.centered = centered;
		this.parent = parent;
	}

	void add(JDDocElement e) {
		children.add(e);
	}

	@Override
	void printHtml(Writer w) throws IOException {
		printHtml(w, "");
	}

	private void printHtml(Writer w, String number) throws IOException {
		if (level > 0) {
			int h = Math.min(level, 6);
			w.write("<h" + h + (centered ? " style=\"text-align:center\"" : "") + ">");
			if (numbered) w.write(number + " ");
			w.write(escape(text) + "</h" + h + ">\n");
		}
		String prefix = (level > 0 && numbered) ? number + "." : "";
		int counter = 0;
		for (JDDocElement e : children) {
			if (e instanceof JDDocSection) {
				JDDocSection s = (JDDocSection) e;
				if (s.numbered) counter++;
				s.printHtml(w, prefix + counter);
			} else {
				e.printHtml(w);
			}
		}
	}
}
