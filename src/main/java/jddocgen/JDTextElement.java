/*
 * Writes one text as an HTML paragraph, escaped so that line breaks become <br>.
 */
package jddocgen;

import java.io.IOException;
import java.io.Writer;

/**
 * A paragraph of text.
 */
class JDTextElement extends JDDocElement {

	private final String text;

	JDTextElement(String text) {
		this.text = text;
	}

	@Override
	void printHtml(Writer w) throws IOException {
		w.write("<p>" + escape(text) + "</p>\n");
	}
}
