/*
 * Builds an index HTML report. The constructor writes the header, title, database and filter info
 * and an empty selections table, then switches the database to loading only changes. Each
 * addSelection appends one row linking to a separate JDHtmlReport page for that bookmark.
 * saveReport writes the index into the same report directory, so the relative links resolve.
 */
package jdb;

import java.awt.Color;
import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;

public class JDHtmlFullReport extends JDHtmlReportBase {
	String reportDir;
	/**
	 * Bookmarks in the order they were added; selCount tracks the same count and gives each row
	 * its 1-based id.
	 */
	Vector<JDBookMark> selections;
	Element selTable;
	int selCount;

	public JDHtmlFullReport(JDDiagDb _jdb, String _reportName, String _reportDir) {
		super(_jdb, _reportName);
		reportDir = _reportDir;		
		selections = new Vector<JDBookMark>();
		selCount = 0;
		createDoc();
		jdb.setLoadOnlyChanges(true);
	}

	private void createDoc(){
		addDocumentHeader();
		addHeaderTable();
		addDocumentTitle();
		addDbInfo();
		addFilterInfo();
		addSelectionTable();
	}
	private void addSelectionTable(){
		Element e = addH2(currentElement);
		String s = e.getTextContent();
		e.setTextContent(s+"Selections");
		Element table = addTable(currentElement);
		Element row = addTableRow(table);
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Id");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Name");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Start EC ");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("End EC");
		selTable = table;
	}
	/**
	 * Row N links to secN.html, and the bookmark's own report is written at once to
	 * reportDir/secN.html, e.g. the third call writes sec3.html; _info is handed on to that
	 * report's addSelection.
	 */
	public void addSelection(JDBookMark _bkm, JDExportProgressInfo _info ){

		if (selTable == null)
			return;
		selections.add(_bkm);selCount++;
		Element row = addTableRow(selTable);
		addTableItem(row).setTextContent(""+selCount);
		String addrs =  reportDir+File.separator+"sec"+selCount+".html";
		String relAddrs = "sec"+selCount+".html";
		addAddress(addTableItem(row), relAddrs, ""+_bkm.getName());
		addTableItem(row).setTextContent(""+_bkm.getStartEc());
		addTableItem(row).setTextContent(""+_bkm.getEndEc());
	
		JDHtmlReport htmlReport = new JDHtmlReport(jdb,_bkm.getName());
		
		htmlReport.addSelection(_bkm,_info);
		htmlReport.saveReport(addrs);
		
	}
	private void addCoverageTable(){
		Element e = addH2(currentElement);
		String s = e.getTextContent();
		e.setTextContent(s+"Coverage");
		Element table = addTable(currentElement);
		Element row = addTableRow(table);
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Item");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Value");
	}

	public boolean saveReport(){
		// index.html sits in the same directory as the secN.html pages, which matches the relative
		// links.
		String addrs =  reportDir+File.separator+"index.html";
		return saveReport(addrs);
	}

	/**
	 * Sample run: three consecutive bookmark ranges become pages sec1 to sec3 plus index.html.
	 */
	public static void main(String args[]) {

		JDDiagDb db = new JDDiagDb();
		db.openDb("diagdb5.jdb");
		db.loadFilterFromFile("mini2.flt");
		JDBookMark bkm = new JDBookMark(1000, 2000, "KO_1000-2000");
		JDBookMark bkm1 = new JDBookMark(2000, 3000, "KO_2000-3000");
		JDBookMark bkm2 = new JDBookMark(3000, 10000, "KO_3000-10000");

		JDHtmlFullReport report = new JDHtmlFullReport(db,"KO report","/home/tester/report");
		report.addSelection(bkm,new JDExportProgressInfo());
		report.addSelection(bkm1,new JDExportProgressInfo());
		report.addSelection(bkm2,new JDExportProgressInfo());

		report.saveReport();

	}


}
