/*
 * Writes the rows of a JDDiagDb whose ec lies in a bookmark's range to a file as tab-separated
 * UTF-8 text, headed by the column names. The constructor replaces any existing file, addSelection
 * pages through the database starting at the page that holds the start ec, and close must follow
 * to release the stream. Progress, errors and cancellation pass through the JDExportProgressInfo
 * given to addSelection.
 */
package jdb;

import java.io.File;
import java.io.FileOutputStream;

import jdbase.JDAssert;

import jdlocalizationsupport.JDLocEnumProgress;

import jdswingtools.JDTableCellObject;

public class JDCsvReport {

	JDDiagDb jdb;
	String reportName;
	FileOutputStream fos;
	File f;

	public JDCsvReport(JDDiagDb _jdb, String _reportFileName) {
		reportName = _reportFileName;
		jdb = _jdb;

		f = new File(_reportFileName);
		// Any existing file is deleted so output starts empty; the stream opens only when
		// createNewFile succeeds, and I/O failures go to JDAssert.FAIL.
		try {
			if (f.exists()) {
				f.delete();
			}

			if (f.createNewFile())
				fos = new FileOutputStream(f);

		} catch (Exception e) {
			JDAssert.FAIL("file not found" + _reportFileName);
		}

	}

	public void addSelection(JDBookMark _bkm,JDExportProgressInfo _info) {
		boolean endFlag = false;
		long sec = _bkm.getStartEc();
		float isec = sec; 
		long eec = _bkm.getEndEc();
		// For the range 1000..2000 this is 1000, and an ec of 1500 then reports (1500 - 1000) /
		// 1000 * 100 = 50 percent; a single-ec range is set to 1 so the progress division is never
		// by zero.
		int ecsInSelection = (int)(eec- sec); 
		if (ecsInSelection == 0){
			ecsInSelection = 1;
			System.out.println("ecsInSelection == 0" + "eec = "+eec+ " sec ="+sec);
		}
		int ecCounter = 0;
		addColumnNames();
		// Loads the page holding the start ec, so earlier pages are not read.
		jdb.getPage(jdb.getPage4Ec(sec));
		int currEc = 0;
		while (!endFlag) {
			// column 0 holds the ec of the row
			for (int ri = 0; (ri < jdb.getRowCount()) && (endFlag==false); ri++) {
				currEc = jdb.getValueInt(0, ri); 
				// The last page's closing row (EC Integer.MAX_VALUE) is no record and is not written.
				if ((jdb.getValueInt(0, ri)) >= sec && currEc != Integer.MAX_VALUE) {
					ecCounter++;
					_info.setExportFileProgress((int)(((currEc- isec)/ecsInSelection)*100));
					System.out.println("Progress: "+((currEc- isec))+"/"+ecsInSelection+
							"="+((currEc- isec)/ecsInSelection)*100);
					for (int ci = 0; ci < jdb.getColumnCount(); ci++) {
						JDTableCellObject co = jdb.getValue(
								ci, ri);
						// A missing cell object aborts this export: the error goes to _info.
						if (co == null) {
							System.out.println("co object == null!!!");
							_info.setErrorS("No cell at EC " + currEc + ", column " + ci);
							return;
						}
						if (ci == jdb.getColumnCount() - 1) {
							write(co.getValue());
						} else {
							write(co.getValue() + "\t");
						}
					}
					write("\n");
					// Cancellation is checked after each written row, and the marker line ends the
					// file content.
					if (_info.getExportStatus() == JDLocEnumProgress.CANCELLING) {
						endFlag = true;
						write("\n---===CANCELLED===---\n");
						_info.setExportCanceled();					
					}
				}							
				// A row at or past eec is written before this stops the export, because the write
				// happens above.
				if ((jdb.getValueInt(0, ri)) >= eec) {
					endFlag = true;
					System.out.println("Export complete...");
				}
			}
			if (jdb.getNextPage() == false)
				endFlag = true;
			// On later pages the start filter compares against the last ec read on the previous
			// page.
			sec = currEc;
		}
		
	}

	private void addColumnNames() {
		for (int ci = 0; ci < jdb.getColumnCount(); ci++) {
			String colName = jdb.getColumnName(ci);
			if (ci == jdb.getColumnCount() - 1) {
				write(colName);
			} else {
				write(colName + "\t");
			}
		}
		write("\n");
	}

	public void close() {
		try {
			fos.close();
		} catch (Exception e) {
			JDAssert.FAIL(e.getMessage());
		}
	}

	private void write(String _str) {
		try {
			// Each string is encoded as UTF-8 before writing, and failures go to JDAssert.FAIL.
			fos.write(_str.getBytes("UTF-8"));
		} catch (Exception e) {
			JDAssert.FAIL(e.getMessage());
		}
	}

	public static void main(String[] args) {
		JDDiagDb db = new JDDiagDb();
		db.openDb("diagdb5.jdb");
		db.loadFilterFromFile("mini2.flt");

		JDBookMark bkm = new JDBookMark(1000, 20000, "KO_100-200");
		JDCsvReport report = new JDCsvReport(db, "report.csv");

		report.addSelection(bkm,new JDExportProgressInfo());
		report.close();

	}

}
