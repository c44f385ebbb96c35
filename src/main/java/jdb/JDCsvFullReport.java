/*
 * Exports each bookmarked ec range to its own file in reportDir, named after the bookmark with a
 * .csv suffix, by handing the work to a fresh JDCsvReport per call and closing it straight away.
 */
package jdb;

import java.io.File;

public class JDCsvFullReport {
	JDDiagDb jdb;
	String reportDir;

	public JDCsvFullReport(JDDiagDb _jdb, String _reportDir) {
		reportDir = _reportDir;
		jdb = _jdb;
	}

	public void addSelection(JDBookMark _bkm,JDExportProgressInfo _info) {
		// The bookmark name goes straight into the path, so two bookmarks with the same name write
		// to one file, and the later one replaces the earlier because JDCsvReport deletes an
		// existing file.
		String repName = reportDir + File.separator + _bkm.getName() + ".csv";
		JDCsvReport report = new JDCsvReport(jdb, repName);
		report.addSelection(_bkm,_info);
		report.close();
	}
	
	
	public static void main(String[] args) {
		
		JDDiagDb db = new JDDiagDb ();
		db.openDb("diagdb5.jdb");
		db.loadFilterFromFile("mini2.flt");
		
		// Three adjoining ranges, giving three files.
		JDBookMark bkm = new JDBookMark (1000,2000,"KO_1000-2000");
		JDBookMark bkm1 = new JDBookMark (2000,3000,"KO_2000-3000");
		JDBookMark bkm2 = new JDBookMark (3000,10000,"KO_3000-10000");

		JDCsvFullReport report = new JDCsvFullReport (db,"/home/user/report");

		
		report.addSelection(bkm,new JDExportProgressInfo());
		report.addSelection(bkm1,new JDExportProgressInfo());
		report.addSelection(bkm2,new JDExportProgressInfo());
	}

}
