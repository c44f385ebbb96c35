package jdchangelog;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jdbase.JDXml;

/**
 * Change log of the program, read from XML with JAXB:
 * <pre>
 * &lt;changelog&gt;
 *   &lt;version number="1.1" date="2020-03-02"&gt;
 *     &lt;change date="2020-02-20"&gt;Text of the change&lt;/change&gt;
 *   &lt;/version&gt;
 * &lt;/changelog&gt;
 * </pre>
 * Versions and changes keep the order of the file. saveAsTxtFileCs writes it as a UTF-8 text file
 * with Czech labels, lines ending with "\n":
 * <pre>
 * Verze: 1.1
 * Datum: 2020-03-02
 * Změny:
 *   2020-02-20  Text of the change
 * </pre>
 * with an empty line after each version.
 */
@XmlRootElement(name = "changelog")
@XmlAccessorType(XmlAccessType.FIELD)
public class JDChangeLog {

	@XmlElement(name = "version")
	private List<JDChangeLogVersion> versions = new ArrayList<JDChangeLogVersion>();

	public List<JDChangeLogVersion> getVersions() {
		return versions;
	}

	/**
	 * Returns null on any read or parse failure (also for a null stream); the exception is only
	 * printed, so callers must check for null.
	 */
	public static JDChangeLog loadObjectTreeFromStream(InputStream in) {
		JDChangeLog res = null;
		try {
			res = JDXml.read(JDChangeLog.class, in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Writes the change log as a Czech text file (format in the class comment). Failures are printed
	 * and swallowed.
	 */
	public static void saveAsTxtFileCs(JDChangeLog log, String fileName) {
		try {
			Writer w = new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8");
			try {
				for (JDChangeLogVersion v : log.getVersions()) {
					w.write("Verze: " + v.getNumber() + "\n");
					w.write("Datum: " + v.getDate() + "\n");
					w.write("Změny:\n");
					for (JDChangeLogItem item : v.getChanges()) {
						w.write("  " + item.getDate() + "  " + item.getText().trim() + "\n");
					}
					w.write("\n");
				}
			} finally {
				w.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
