package jddocgen;

import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A document that is a report: below its content it carries a line naming the report, its author,
 * the date it was created (when this object was made) and the program that made it (reporterName,
 * which is also the title of the page).
 */
public class JDDocReport extends JDDoc {

	private final String reportName;
	private final String reporterName;
	private final String author;
	private final String created;

	public JDDocReport(String reportName, String reporterName, String docName, String author) {
		super(docName, reporterName);
		this.reportName = reportName;
		this.reporterName = reporterName;
		this.author = author;
		this.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	@Override
	void printHtmlBody(Writer w) throws IOException {
		super.printHtmlBody(w);
		w.write("<hr>\n<p>Report: " + JDDocElement.escape(reportName) + " | Author: " + JDDocElement.escape(author)
				+ " | Created: " + created + " | " + JDDocElement.escape(reporterName) + "</p>\n");
	}
}
