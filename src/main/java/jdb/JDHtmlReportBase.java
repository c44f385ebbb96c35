package jdb;

import java.awt.Color;
import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import elvilix.JDIInfoItem;

import jdbase.JDLogger;
import jdbase.JDTimeDate;

import jdloginmanager.JDAppInfo;

/**
 * An HTML report of a diagnostic database, built as a DOM document and written as one UTF-8 HTML
 * file. Subclasses add their parts below {@link #currentElement} (the body). Level-2 headings are
 * numbered "1. ", "2. ", level-3 headings "1.1 ", and so on; callers append their text to it. Table
 * cells get their background and text colour only where a colour is given (null: none).
 */
public class JDHtmlReportBase {
	protected JDDiagDb jdb;
	protected String reportName;
	protected Document doc;
	protected Element head;
	protected Element currentElement;
	int h2Count;
	int h3Count;

	public JDHtmlReportBase(JDDiagDb _jdb, String _reportName) {
		jdb = _jdb;
		reportName = _reportName;
		try {
			doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Element html = doc.createElement("html");
		doc.appendChild(html);
		head = add(html, "head");
		currentElement = add(html, "body");
	}

	Element add(Element parent, String tag) {
		Element e = doc.createElement(tag);
		parent.appendChild(e);
		return e;
	}

	/** Title and character set of the page. */
	public void addDocumentHeader() {
		Element meta = add(head, "meta");
		meta.setAttribute("http-equiv", "Content-Type");
		meta.setAttribute("content", "text/html; charset=UTF-8");
		add(head, "title").setTextContent(reportName);
	}

	/** Report name, database file, creation time and program version. */
	public void addHeaderTable() {
		Element table = addTable(currentElement);
		String[][] rows = {{"Report", reportName}, {"Database", jdb.getDbFileName()},
				{"Created", JDTimeDate.getTimeDateString4StaticTimeZone(System.currentTimeMillis())},
				{"Program", JDAppInfo.getSwVersion().getNameAndVersion()}};
		for (String[] r : rows) {
			Element row = addTableRow(table);
			addTableItem(row, Color.LIGHT_GRAY).setTextContent(r[0]);
			addTableItem(row).setTextContent(r[1]);
		}
	}

	public void addDocumentTitle() {
		add(currentElement, "h1").setTextContent(reportName);
	}

	/** The database information items. */
	public void addDbInfo() {
		Element e = addH2(currentElement);
		e.setTextContent(e.getTextContent() + "Database Information");
		Element table = addTable(currentElement);
		List<JDIInfoItem> info = jdb.getInfo();
		for (JDIInfoItem item : info) {
			Element row = addTableRow(table);
			addTableItem(row, Color.LIGHT_GRAY).setTextContent(item.getItemName());
			addTableItem(row).setTextContent(item.getItemValue());
		}
	}

	/** The objects of the current filter, numbered from 1. */
	public void addFilterInfo() {
		Element e = addH2(currentElement);
		e.setTextContent(e.getTextContent() + "Allowed objects");
		Element table = addTable(currentElement);
		Element row = addTableRow(table);
		addTableItem(row, Color.LIGHT_GRAY).setTextContent("Id");
		addTableItem(row, Color.LIGHT_GRAY).setTextContent("Name");
		int idx = 0;
		for (Integer id : jdb.getFilteredObjs()) {
			row = addTableRow(table);
			addTableItem(row, Color.LIGHT_GRAY).setTextContent("" + (++idx));
			addTableItem(row).setTextContent(jdb.getObjectName(id));
		}
	}

	public Element addH2(Element parent) {
		h2Count++;
		h3Count = 0;
		Element e = add(parent, "h2");
		e.setTextContent(h2Count + ". ");
		return e;
	}

	public Element addH3(Element parent) {
		h3Count++;
		Element e = add(parent, "h3");
		e.setTextContent(h2Count + "." + h3Count + " ");
		return e;
	}

	public Element addTable(Element parent) {
		Element e = add(parent, "table");
		e.setAttribute("border", "1");
		e.setAttribute("cellspacing", "0");
		e.setAttribute("cellpadding", "2");
		return e;
	}

	public Element addTableRow(Element table) {
		return add(table, "tr");
	}

	public Element addTableItem(Element row) {
		return addTableItem(row, null, null);
	}

	public Element addTableItem(Element row, Color bg) {
		return addTableItem(row, bg, null);
	}

	public Element addTableItem(Element row, Color bg, Color fg) {
		Element e = add(row, "td");
		String style = "";
		if (bg != null) {
			style += "background-color:" + JDColor2HtmlColorString.color2HtmlColorString(bg) + ";";
		}
		if (fg != null) {
			style += "color:" + JDColor2HtmlColorString.color2HtmlColorString(fg) + ";";
		}
		if (!style.isEmpty()) {
			e.setAttribute("style", style);
		}
		return e;
	}

	public Element addPRE(Element parent) {
		return add(parent, "pre");
	}

	public Element addTT(Element parent) {
		return add(parent, "tt");
	}

	public Element addAddress(Element parent, String href, String text) {
		Element e = add(parent, "a");
		e.setAttribute("href", href);
		e.setTextContent(text);
		return e;
	}

	/** Writes the document to the file; false (logged) when it cannot be written. */
	public boolean saveReport(String path) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.METHOD, "html");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(new File(path)));
			return true;
		} catch (Exception e) {
			JDLogger.MsgE("Report save failed: " + path + ": " + e.getMessage());
			return false;
		}
	}
}
