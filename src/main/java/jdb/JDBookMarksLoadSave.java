package jdb;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

import jdbase.JDXml;

/**
 * A bookmark file: EC regions with a name and a note, in order, as XML (JAXB):
 * <pre>
 * &lt;bookmarks&gt;
 *   &lt;bookmark name="KO" startEc="1000" endEc="2000"&gt;note&lt;/bookmark&gt; ...
 * &lt;/bookmarks&gt;
 * </pre>
 */
public class JDBookMarksLoadSave {

	/** One bookmark of the file. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Item {
		@XmlAttribute
		String name;
		@XmlAttribute
		long startEc;
		@XmlAttribute
		long endEc;
		@XmlValue
		String note = "";
	}

	/** The file's content. */
	@XmlRootElement(name = "bookmarks")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Doc {
		@XmlElement(name = "bookmark")
		List<Item> items = new ArrayList<Item>();
	}

	Doc doc = new Doc();

	/** Starts an empty list. */
	public void newDoc() {
		doc = new Doc();
	}

	public void addItem(JDBookMark bkm) {
		Item i = new Item();
		i.name = bkm.getName();
		i.startEc = bkm.getStartEc();
		i.endEc = bkm.getEndEc();
		i.note = bkm.getNote();
		doc.items.add(i);
	}

	/** Writes the bookmarks to the file; a failure is logged. */
	public void saveDoc(String path) {
		JDXml.save(doc, path);
	}

	/** Reads a bookmark file; false (and no bookmarks) when it cannot be read. */
	public boolean openFile(String path) {
		Doc d = JDXml.load(Doc.class, path);
		doc = d == null ? new Doc() : d;
		return d != null;
	}

	/** The bookmarks read (never null). */
	public Vector<JDBookMark> getBookMarks() {
		Vector<JDBookMark> res = new Vector<JDBookMark>();
		for (Item i : doc.items) {
			res.add(new JDBookMark(i.startEc, i.endEc, i.name, i.note == null ? "" : i.note));
		}
		return res;
	}
}
