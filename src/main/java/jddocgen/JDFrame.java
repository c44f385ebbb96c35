package jddocgen;

import java.io.IOException;
import java.io.Writer;

/**
 * A framed block of a document, added with JDDoc.addTable. It is either a box holding text (line
 * breaks kept) or an embedded page (an HTML iframe showing src, e.g. a neighbouring file).
 */
public class JDFrame extends JDDocElement {

	private final String text;
	private final String name;
	private final String title;
	private final String src;

	/**
	 * A box holding the text.
	 */
	public JDFrame(String text) {
		this(text, null, null, null);
	}

	/**
	 * An embedded page: name and title of the frame, src its address.
	 */
	public JDFrame(String name, String title, String src) {
		this(null, name, title, src);
	}

	private JDFrame(String text, String name, String title, String src) {
		this.text = text;
		this.name = name;
		this.title = title;
		this.src = src;
	}

	@Override
	void printHtml(Writer w) throws IOException {
		if (src == null) {
			w.write("<table><tr><td>" + escape(text) + "</td></tr></table>\n");
		} else {
			w.write("<iframe name=\"" + escape(name) + "\" title=\"" + escape(title) + "\" src=\"" + escape(src)
					+ "\" style=\"width:100%;height:400px\"></iframe>\n");
		}
	}
}
