package jdb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jdbase.JDXml;

/**
 * Reads a scenario file, XML (JAXB):
 * <pre>
 * &lt;scenario name="Route set" author="tester"&gt;
 *   &lt;row maxRows="100"&gt;
 *     &lt;item object="SIG_A" value="STOP" start="true"/&gt;
 *     &lt;item object="TRACK_1" value="FREE"/&gt;
 *   &lt;/row&gt; ...
 * &lt;/scenario&gt;
 * </pre>
 * A row holds while all its items have their values, for at most {@code maxRows} ECs. Exactly one
 * item of the scenario is its start event. One loader reads many files; each open builds a new
 * scenario, whose file name is the file's bare name.
 */
public class JDScenarioLoadSave {

	/** One object value of a row. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Item {
		@XmlAttribute
		String object;
		@XmlAttribute
		String value;
		@XmlAttribute
		boolean start;
	}

	/** One row of the file. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Row {
		@XmlAttribute
		int maxRows;
		@XmlElement(name = "item")
		List<Item> items = new ArrayList<Item>();
	}

	/** The file's content. */
	@XmlRootElement(name = "scenario")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Doc {
		@XmlAttribute
		String name;
		@XmlAttribute
		String author;
		@XmlElement(name = "row")
		List<Row> rows = new ArrayList<Row>();
	}

	JDScenario scenario;
	String errorMsg = "";

	/** Reads the file into a new scenario; false, with the reason in getErrorMsg, when it fails. */
	public boolean openFile(String path) {
		scenario = null;
		errorMsg = "";
		Doc doc;
		try {
			doc = JDXml.read(Doc.class, path);
		} catch (Exception e) {
			errorMsg = "can't read scenario file " + path + ": " + e;
			return false;
		}
		JDScenario scn = new JDScenario();
		int starts = 0;
		if (doc.name != null) {
			scn.setName(doc.name);
		}
		if (doc.author != null) {
			scn.setAuthor(doc.author);
		}
		scn.setFileName(new File(path).getName());
		for (Row r : doc.rows) {
			JDScenarioRow row = new JDScenarioRow();
			row.setMaxRowsInThisState(r.maxRows);
			for (Item i : r.items) {
				row.addItem(new JDRowItem(i.object, i.value, i.start));
				if (i.start) {
					starts++;
				}
			}
			scn.addRow(row);
		}
		if (starts != 1) {
			errorMsg = "a scenario needs exactly one start event, " + path + " has " + starts;
			return false;
		}
		scenario = scn;
		return true;
	}

	/** The scenario of the last successful open, else null. */
	public JDScenario getScenario() {
		return scenario;
	}

	public String getErrorMsg() {
		return errorMsg;
	}
}
