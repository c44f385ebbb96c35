package jdb;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jdbase.JDXml;

/**
 * A filter file ({@code .flt}): the names of the shown objects, in order, as XML (JAXB):
 * <pre>
 * &lt;diagFilter&gt;
 *   &lt;object&gt;NAME&lt;/object&gt; ...
 * &lt;/diagFilter&gt;
 * </pre>
 */
public class JDFilterLoadSave {

	/** The file's content. */
	@XmlRootElement(name = "diagFilter")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Doc {
		@XmlElement(name = "object")
		List<String> objects = new ArrayList<String>();
	}

	Doc doc = new Doc();

	/** Starts an empty filter. */
	public void newDoc() {
		doc = new Doc();
	}

	public void addItem(String objName) {
		doc.objects.add(objName);
	}

	/** Writes the filter to the file; a failure is logged. */
	public void saveDoc(String path) {
		JDXml.save(doc, path);
	}

	/** Reads a filter file; false (and an empty filter) when it cannot be read. */
	public boolean openFile(String path) {
		Doc d = JDXml.load(Doc.class, path);
		doc = d == null ? new Doc() : d;
		return d != null;
	}

	/** The object names of the filter. */
	public Vector<String> getFilter() {
		return new Vector<String>(doc.objects);
	}
}
