package jdb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jdbase.JDLogger;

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

	public JDFilterLoadSave() {
	}

	/** Starts an empty filter. */
	public void newDoc() {
		doc = new Doc();
	}

	public void addItem(String objName) {
		doc.objects.add(objName);
	}

	/** Writes the filter to the file; a failure is logged. */
	public void saveDoc(String path) {
		try {
			Marshaller m = JAXBContext.newInstance(Doc.class).createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			m.marshal(doc, new File(path));
		} catch (Exception e) {
			JDLogger.MsgE("Filter save failed: " + path + ": " + e.getMessage());
		}
	}

	/** Reads a filter file; false (and an empty filter) when it cannot be read. */
	public boolean openFile(String path) {
		try {
			doc = (Doc) JAXBContext.newInstance(Doc.class).createUnmarshaller().unmarshal(new File(path));
			return true;
		} catch (Exception e) {
			JDLogger.MsgW("Filter load failed: " + path + ": " + e.getMessage());
			doc = new Doc();
			return false;
		}
	}

	/** The object names of the filter. */
	public Vector<String> getFilter() {
		return new Vector<String>(doc.objects);
	}
}
