package dgarchive;

import java.util.ArrayList;
import java.util.List;

import jddocgen.JDDoc;
import jddocgen.JDTable;

/**
 * The access log of a .dga archive ({@code access_log.txt}): who read or downloaded the archive,
 * one UTF-8 line per access {@code <time>\t<user>\t<action>}.
 */
public class JDGArchiveAccessLog {
	private final List<String[]> rows = new ArrayList<String[]>();

	public JDGArchiveAccessLog(String text) {
		for (String line : text.split("\r?\n"))
			if (!line.isEmpty())
				rows.add(line.split("\t", 3));
	}

	/** Adds the log as a table (Time, User, Action) under the caption "Access log". */
	public void addAccessLog2Doc(JDDoc doc) {
		doc.addCaptionElement(1, "Access log", false);
		if (rows.isEmpty()) {
			doc.addTextElement("No access recorded.");
			return;
		}
		JDTable t = new JDTable(3);
		t.addHead(new String[] { "Time", "User", "Action" });
		for (String[] r : rows) {
			t.addRow();
			for (String cell : r)
				t.addTextValue2CurrentRow(cell);
		}
		doc.addTable(t);
	}
}
