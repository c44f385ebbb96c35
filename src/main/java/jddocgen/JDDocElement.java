package jddocgen;

import java.awt.Color;
import java.io.IOException;
import java.io.Writer;

/**
 * Base of everything a JDDoc holds (captions, text, tables, frames). Each element writes itself as
 * HTML; the helpers here escape text and format colours for it.
 */
abstract class JDDocElement {

	abstract void printHtml(Writer w) throws IOException;

	/**
	 * Escapes &amp;, &lt;, &gt; and " and turns each line break into &lt;br&gt;. Null is written as
	 * empty text.
	 */
	static String escape(String text) {
		if (text == null) return "";
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&':  sb.append("&amp;");  break;
				case '<':  sb.append("&lt;");   break;
				case '>':  sb.append("&gt;");   break;
				case '"':  sb.append("&quot;"); break;
				case '\r': break;
				case '\n': sb.append("<br>");   break;
				default:   sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * The colour as "#rrggbb" (alpha is ignored).
	 */
	static String htmlColor(Color c) {
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}
}
