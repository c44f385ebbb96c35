package jdb;

import java.awt.Color;

import jdlocalizationsupport.JDLocEnumProgress;

import jdswingtools.JDTableCellObject;

import org.w3c.dom.Element;

/**
 * Builds an HTML report. The constructor writes the header table, title, database info and filter
 * info, so a selection added later comes after them.
 */
public class JDHtmlReport extends JDHtmlReportBase {

    public JDHtmlReport(JDDiagDb _jdb, String _reportName) {
        super(_jdb, _reportName);
        createDoc();
    }

    public void createDoc() {
        addDocumentHeader();
        addHeaderTable();
        addDocumentTitle();
        addDbInfo();
        addFilterInfo();
    }

    /**
     * Appends the bookmark note, a start/end EC table, then every row whose first column is at
     * least the start EC. It pages through the database until a row reaches the end EC or the
     * export is cancelled, or aborted by a missing cell (the error then goes to _info).
     */
    public void addSelection(JDBookMark _bkm, JDExportProgressInfo _info) {

        boolean endFlag = false;
        Long sec = _bkm.getStartEc();
        Long eec = _bkm.getEndEc();
        // Kept as float so the progress division below is done in floating point. For example,
        // sec=1000, eec=20000 and currEc=10500 give (9500/19000)*100 = 50.
        float isec = sec;
        int ecCounter = 0;
        // The EC span is cast to int; the zero case is forced to 1 so progress never divides by
        // zero.
        int ecsInSelection = (int) (eec - sec);
        if (ecsInSelection == 0) {
            ecsInSelection = 1;// avoid division by zero in progress computation
            System.out.println("ecsInSelection == 0"
                    + "eec = " + eec + " sec =" + sec);
        }

        Element e = addH2(currentElement);
        String s = e.getTextContent();
        e.setTextContent(s + "Note");

        Element table = addTable(currentElement);
        Element row = addTableRow(table);
        Element td = addTableItem(row, Color.LIGHT_GRAY);
        Element pre = addPRE(td);
        pre.setTextContent(_bkm.getNote());

        Element e1 = addH2(currentElement);
        String s1 = e1.getTextContent();
        e1.setTextContent(s1 + "Selection: ");

        Element table1 = addTable(currentElement);
        Element row1 = addTableRow(table1);

        Element td1 = addTableItem(row1, Color.LIGHT_GRAY);
        td1.setTextContent("StartEc");
        Element td2 = addTableItem(row1);
        td2.setTextContent("" + sec);
        row1 = addTableRow(table1);
        td1 = addTableItem(row1, Color.LIGHT_GRAY);
        td1.setTextContent("EndEc");
        td2 = addTableItem(row1);
        td2.setTextContent("" + eec);

        Element tt = addTT(currentElement);
        table1 = addTable(tt);
        row1 = addTableRow(table1);

        addColumnNames2Row(row1);
        long	sec4ExpPage = sec;
        int currEc = 0;
        // Switches the database to loading only changes, and this method never switches it back.
        if (jdb.isLoadOnlyChanges() == false) {
            jdb.setLoadOnlyChanges(true);
        }
        while (endFlag == false) {

            // A new page is fetched only when the next EC to export lies outside the loaded one.
            if (jdb.isEcInCurrentPage(sec4ExpPage)) {
                System.out.println("Selection is in current Page");
            } else {
                System.out.println("Selection isn't in current Page. Getting page from DB.");
                long page = jdb.getPage4Ec(sec4ExpPage);
                jdb.getPage(page);
            }
            if (jdb.isPageLoaded() == false) {
                System.out.println("!!! ERROR page not loaded !!!");
            }
            for (int ri = 0; ri < jdb.getRowCount() && endFlag == false; ri++) {



                currEc = jdb.getValueInt(0, ri);
                // Only the first row at or past the start EC is checked; a mismatch is just logged
                // and the export goes on.
                if (ecCounter == 0 && currEc >= sec) {//test validity of first record in export
                    if (currEc != sec) {
                        System.out.println("-<|>-----------------------<|>-");
                        System.out.println("!!!Invalid start EC for export!!!");
                        System.out.println("StartEC:" + jdb.getValueInt(0, 0) + " EndEc:" + jdb.getValueInt(0, jdb.getRowCount() - 1));
                        System.out.println("SelectionStartEc:" + sec + " SelectionEndEc:" + eec);
                        System.out.println("currEc:" + currEc);
                        System.out.println("-<|>-----------------------<|>-");
                    }
                }

                // Rows before the start EC are skipped, but currEc still advances, so the next
                // page lookup moves forward. The last page's closing row (EC Integer.MAX_VALUE) is
                // no record and is not written.
                if (jdb.getValueInt(0, ri) >= sec && currEc != Integer.MAX_VALUE) {
                    ecCounter++;
                    _info.setExportFileProgress((int) (((currEc - isec) / ecsInSelection) * 100));


                    row1 = addTableRow(table1);
                    // The column header row is repeated every 25 exported rows, and the data row
                    // then goes into a fresh row below it.
                    if (ecCounter % 25 == 0 && ecCounter != 0) {
                        addColumnNames2Row(row1);
                        row1 = addTableRow(table1);
                    }
                    for (int ci = 0; ci < jdb.getColumnCount(); ci++) {
                        JDTableCellObject co = jdb.getValue(ci, ri);
                        // A missing cell object aborts this export: the error goes to _info.
                        if (co == null) {
                            System.out.println("co object == null!!!");
                            _info.setErrorS("No cell at EC " + currEc + ", column " + ci);
                            return;
                        }
                        td1 = addTableItem(row1, co.getBg(), co.getFg());
                        td1.setTextContent(co.getValue());
                    }

                    // Cancellation is checked only after the current row is fully written, so the
                    // marker cell is appended to that row.
                    if (_info.getExportStatus() == JDLocEnumProgress.CANCELLING) {
                        endFlag = true;
                        td1 = addTableItem(row1);
                        td1.setTextContent("---===CANCELED===---");
                        _info.setExportCanceled();
                    }
                    System.out.println("row=" + ri + " of " + jdb.getRowCount() + "currEc: " + currEc + " eec" + eec + "sec4ExpPage:" + sec4ExpPage);
                }
                // A row at or past the end EC is still exported by the block above before the
                // export stops.
                if (jdb.getValueInt(0, ri) >= eec) {
                    endFlag = true;
                    System.out.println("Export complete...");
                }
            }
            // The next outer pass goes on after the blocks the page read (their ECs past its last
            // row hold no change), so no row is written twice.
            sec4ExpPage = jdb.getFirstEcInPage(jdb.getPageNmbr() + jdb.getLoadedPageCount());
            sec = Math.max(sec, sec4ExpPage);
            System.out.println("new preload");
        }
    }

    /**
     * Splits each column name into lines of at most 10 characters. A 23-character name becomes
     * lines of 10, 10 and 3, each ending in a newline; an empty name gives an empty cell.
     */
    private void addColumnNames2Row(Element _row) {
        for (int ci = 0; ci < jdb.getColumnCount(); ci++) {
            String colName = jdb.getColumnName(ci);
            String preformatedColName = "";
            for (int i = 0; i < colName.length(); i += 10) {
                int stop;

                if (i + 10 > colName.length()) {
                    stop = colName.length();
                } else {
                    stop = i + 10;
                }

                preformatedColName += colName.substring(i, stop) + "\n";
            }
            Element ttt = addTableItem(_row);
            Element jmeno_sl_pre = addPRE(ttt);
            jmeno_sl_pre.setTextContent(preformatedColName);
        }
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {
        // Opens a database file, loads a filter, and reports ECs 1000 to 20000 to myreport.html.
        JDDiagDb db = new JDDiagDb();
        db.openDb("diagdb5.jdb");
        db.loadFilterFromFile("mini2.flt");
        JDBookMark bkm = new JDBookMark(1000L, 20000L, "KO_100-200");
        JDHtmlReport report = new JDHtmlReport(db, "report");
        report.addSelection(bkm, new JDExportProgressInfo());
        report.saveReport("myreport.html");
    }
}
