package processors;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import jdbase.JDFilePath;
import jdbase.JDTimeDate;

/**
 * The HTML report of the JAZZ_HTML channels: {@code <dir>/<name>.<ext>} (UTF-8), one table with
 * the columns Time, Node, Channel, Data and a row per message, times in the program time zone.
 * The report viewer opens it as a {@code .data} file.
 */
public class JDHtmlOutput {
	private PrintWriter out;
	private boolean empty = true;

	public JDHtmlOutput(String dir, String name, String ext) throws FileNotFoundException, UnsupportedEncodingException {
		out = new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(JDFilePath.getPathToFile(dir, name + "." + ext)), "UTF-8"));
		out.println("<html><head><meta charset=\"utf-8\"><title>" + name + "</title>");
		out.println("<style type=\"text/css\">table {border-collapse:collapse;} "
				+ "th, td {border:1px solid #729ea5; padding:4px; vertical-align:top;} th {background-color:#d0e4f5;}</style>");
		out.println("</head><body><table>");
		out.println("<tr><th>Time</th><th>Node</th><th>Channel</th><th>Data</th></tr>");
	}

	public void addRow(long timeMs, int nodeId, int channellId, String text) {
		if (out == null)
			return;
		empty = false;
		out.println("<tr><td>" + JDTimeDate.getTimeDateString4StaticTimeZone(timeMs) + "</td><td>" + nodeId
				+ "</td><td>" + channellId + "</td><td>" + escape(text) + "</td></tr>");
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/** True while no row was written. */
	public boolean isEmpty() {
		return empty;
	}

	/** Ends the page and closes the file; later calls do nothing. */
	public void close() {
		if (out == null)
			return;
		out.println("</table></body></html>");
		out.close();
		out = null;
	}
}
