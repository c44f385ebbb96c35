package jddocgen;

import java.io.IOException;
import java.io.Writer;

/**
 * A document made of captions, text, tables and frames, written as one HTML page by
 * printDoc2DocOut(JDDocOutHtml).
 * <p>
 * A caption of level n (1 = top) opens a section: the elements added after it go into that section
 * until a caption of level n or lower (a sibling or an ancestor) comes, or goToUpperElement() closes
 * it. The last argument of addCaptionElement tells whether the caption is numbered ("1", "1.2", ...)
 * within its parent section. Levels above 6 are written as &lt;h6&gt;.
 * <p>
 * The page title is "&lt;title&gt; - &lt;docName&gt;".
 */
public class JDDoc {

	private final String     docName;
	private final String     title;
	private final JDDocSection root = new JDDocSection(0, null, false, false, null);
	private JDDocSection     current = root;

	public JDDoc(String docName, String title) {
		this.docName = docName;
		this.title = title;
	}

	public void addCaptionElement(int level, String text, boolean numbered) {
		addCaption(level, text, numbered, false);
	}

	public void addCaptionElementCentered(int level, String text, boolean numbered) {
		addCaption(level, text, numbered, true);
	}

	private void addCaption(int level, String text, boolean numbered, boolean centered) {
		JDDocSection parent = current;
		while (parent.level >= level && parent.parent != null) parent = parent.parent;
		JDDocSection s = new JDDocSection(level, text, numbered, centered, parent);
		parent.add(s);
		current = s;
	}

	/**
	 * Closes the current section: what is added next goes into its parent.
	 */
	public void goToUpperElement() {
		if (current.parent != null) current = current.parent;
	}

	public void addTextElement(String text) {
		current.add(new JDTextElement(text));
	}

	public void addTable(JDTable table) {
		current.add(table);
	}

	public void addTable(JDFrame frame) {
		current.add(frame);
	}

	/**
	 * Writes the whole document to the output (see JDDocOutHtml).
	 */
	public void printDoc2DocOut(JDDocOutHtml out) {
		out.print(this);
	}

	String getHtmlTitle() {
		return title + " - " + docName;
	}

	void printHtmlBody(Writer w) throws IOException {
		root.printHtml(w);
	}
}
