package jddocgen;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * HTML output of a JDDoc to a file. Each JDDoc.printDoc2DocOut writes the whole page (UTF-8) and
 * closes the file, so the file is complete even when the caller never calls close(); printing again
 * overwrites it. A write failure is printed and the page is left unfinished.
 */
public class JDDocOutHtml {

	private static final String STYLE =
			"body{font-family:sans-serif;}\n"
			+ "table{border-collapse:collapse;margin-bottom:1em;}\n"
			+ "th,td{border:1px solid #808080;padding:2px 6px;text-align:left;vertical-align:top;}\n"
			+ "th{background-color:#d0d0d0;}\n";

	private final String fileName;

	public JDDocOutHtml(String fileName) {
		this.fileName = fileName;
	}

	void print(JDDoc doc) {
		try {
			Writer w = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
			try {
				w.write("<!DOCTYPE html>\n<html>\n<head>\n<meta charset=\"UTF-8\">\n");
				w.write("<title>" + JDDocElement.escape(doc.getHtmlTitle()) + "</title>\n");
				w.write("<style>\n" + STYLE + "</style>\n</head>\n<body>\n");
				doc.printHtmlBody(w);
				w.write("</body>\n</html>\n");
			} finally {
				w.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Nothing stays open between prints, so there is nothing left to release; kept for the callers
	 * that close their output.
	 */
	public void close() {
	}
}
