/*
 * Builds one screen of diagnostic data as a grid of JDResult rows, one row per EC. It reads
 * ecTable headers and masterDiagTable object states through the caller's JDBC Connection. loadPage
 * times the load and hands off to one of two loaders: a full load of one pageSize-wide EC block,
 * or a changes-only load that walks consecutive blocks and keeps only rows with a relevant change
 * while recording row/EC maps. Both loaders walk the two ordered result sets in step, collapse
 * duplicate object rows through addResult2, and fill object columns in JDFilter order. Objects
 * without a row are filled with -1 or carried forward from the last stored row. getValue,
 * getRowForEc, getEcForPosition and the other getters read the grid, and most return fallback
 * values while pageLoaded is false.
 */
package jdb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

import jdbase.JDDiffTime;

/**
 * Each stored row holds autoColumnCount leading columns (EC, two time columns, record flag)
 * followed by one column per object the filter allows, so the object at allowed index k sits at
 * column k + autoColumnCount.
 */
public class JDDiagPage {

    Connection conn;
    /**
     * Shared with the caller; each EC's fill step calls reset and then walks it with getNext until
     * it returns -1, so every load moves its iteration position.
     */
    JDFilter filter;

    /**
     * Rows of the current grid; every load replaces it with a new Vector, so rows fetched before a
     * reload are not updated.
     */
    Vector<Vector> pageData;
    /**
     * Changes-only mode: row index to EC, appended in step with pageData; stays null until the
     * first changes-only load.
     */
    Vector<Long> row2ec;
    /**
     * Inverse of row2ec, EC to row index, used by getRowForEc for its lookups.
     */
    Hashtable<Long, Integer> ec2row;

    /**
     * EC at the start of the first block requested, page * pageSize; the lower bound for
     * isECinLoadedPage and for the scans in getRowForEc.
     */
    long firstEC;
    long firstPage;
    /**
     * Number of pageSize-wide EC blocks read by the last load: 1 in full mode, between 1 and 30 in
     * changes-only mode.
     */
    int pageCount;
    /**
     * Total EC count given by the caller; only used to decide whether the last load reached the
     * end and needs the Integer.MAX_VALUE terminator row.
     */
    long ecCount;

    int pageSize;
    /**
     * False until a load finishes and again after clearData, setLoadOnlyChanges or a changed
     * setShowAllFullRec; most getters return 0, -1 or a JDResult(0) while it is false.
     */
    boolean pageLoaded;
    /**
     * Makes loadPage use loadChangesOnlyPage instead of loadFullPage, and switches
     * getEcForPosition and getRowForEc from arithmetic to the row2ec/ec2row maps.
     */
    boolean loadOnlyChanges;
    boolean loadRealTime;
    /**
     * Changes-only mode: when true any allowed object with a data row makes an EC relevant; when
     * false only rows whose flag marks a new value do.
     */
    boolean showAllFullRec;
    int autoColumnCount;    // EC, hwTime/realTime, hwTimeOvf/realTime_ms, recFlag

    /**
     * Created by loadPage; loadFullPage calls setEndTime on it, so it must exist before
     * loadFullPage runs on its own, or the load ends in its catch block.
     */
    JDDiffTime diffTime;
    public final int PAGE_STATE_OK = 0;
    public final int PAGE_STATE_ERROR = 1;
    /**
     * Reset to PAGE_STATE_OK by loadPage and by each loader, set to PAGE_STATE_ERROR by
     * addResult2; pageStateString is never reset and keeps the last error text.
     */
    int pageState;
    String pageStateString;

    /**
     * The loaders append the EC range and SQLCMD_ORDERBY; sorting by ec then objId lets them match
     * data rows to headers in one forward pass and pair objects with the filter in ascending
     * order.
     */
    private final String SQLCMD_GETPAGEDATA = "SELECT ec,objId,stateId,flag FROM masterDiagTable WHERE ";
    private final String SQLCMD_ORDERBY = " ORDER BY ec,objId;";
    /**
     * Header query for the same EC range; it has no ORDER BY, while the single-pass merge with the
     * ordered data rows expects headers in ascending ec as well.
     */
    private final String SQLCMD_GETPAGEECS = "SELECT ec,hwtime,hwtimeOverflow,recFlag,realTime,realTime_ms FROM ecTable WHERE ";
    private final String SQLCMD_GETPAGEECS_WITH_REALTIME = "SELECT ec,realTime,realTime_ms,recFlag FROM ecTable WHERE ";

    /**
     * Only stores the connection, filter and sizes; nothing is queried until loadPage. Defaults
     * are full-page mode, real-time columns and showAllFullRec true.
     */
    public JDDiagPage(Connection _conn, JDFilter _filter, int _pageSize,
            long _ecCount) {
        filter = _filter;

        pageData = new Vector(_filter.getAllowObjCount());
        conn = _conn;
        pageSize = _pageSize;
        pageLoaded = false;
        loadOnlyChanges = false;
        loadRealTime = true;
        autoColumnCount = 4;
        firstEC = 0;
        firstPage = 0;
        pageCount = 0;
        ecCount = _ecCount;
        showAllFullRec = true;
    }

    public boolean isShowAllFullRec() {
        return showAllFullRec;
    }

    /**
     * Marks the page unloaded only when the value really changes; the caller must reload before
     * the new setting shows in the grid.
     */
    public void setShowAllFullRec(boolean showAllFullRec) {
        if (this.showAllFullRec != showAllFullRec) {
            this.showAllFullRec = showAllFullRec;
            // clear page data
            clearData();
        }
    }

    /**
     * Only clears pageLoaded; pageData and the maps stay in memory until the next load replaces
     * them.
     */
    public void clearData() {
        pageLoaded = false;
    }

    public boolean isLoadRealTime() {
        return loadRealTime;
    }

    /**
     * Leaves pageLoaded alone; the choice between hardware and real-time columns takes effect at
     * the next load.
     */
    public void setLoadRealTime(boolean loadRealTime) {
        this.loadRealTime = loadRealTime;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    public boolean isLoadOnlyChanges() {
        return loadOnlyChanges;
    }

    /**
     * Always marks the page unloaded, because the rows kept and the row-to-EC mapping differ
     * between the two modes.
     */
    public void setLoadOnlyChanges(boolean loadOnlyChanges) {
        this.loadOnlyChanges = loadOnlyChanges;
        pageLoaded = false;
    }

    //load data
    public void loadPage(long _page) {
        // Resets the error state before the loaders run, so a PAGE_STATE_ERROR seen afterwards
        // comes from this load's addResult2 calls.
        pageState = PAGE_STATE_OK;
        // A fresh timer per load; the loaders print intermediate times from it and the total is
        // printed after they return.
        diffTime = new JDDiffTime();
        diffTime.setStartTime();

        if (loadOnlyChanges) {
            loadChangesOnlyPage(_page);
        } else {
            loadFullPage(_page);
        }

        diffTime.setEndTime();
        System.out.println("PageLoadedIn:" + diffTime.toString());
    }

    /**
     * Loads EC block _page, the ECs from _page * pageSize up to (_page + 1) * pageSize - 1; e.g.
     * page 2 with pageSize 100 selects ECs 200 to 299. One row is stored per header row returned.
     * Any exception prints a stack trace and exits the process.
     */
    public void loadFullPage(long _page) {
        pageState = PAGE_STATE_OK;

        // firstRec stays true until the first EC of the block is filled; doNext and iHaveNext
        // drive one shared cursor over rsPageData across all ECs.
        Boolean firstRec = true;
        Boolean doNext = true;
        Boolean iHaveNext = false;

        firstEC = _page * pageSize;
        firstPage = _page;
        pageCount = 1;
        pageData = new Vector(filter.getAllowObjCount());

        try {
            Statement stat1 = conn.createStatement();
            // Both result sets are open at once on two statements of the same connection and are
            // read in step.
            ResultSet rsEcs = stat1.executeQuery(SQLCMD_GETPAGEECS + "ec >= "
                    + _page * pageSize + " AND ec <" + (_page + 1) * pageSize
                    + ";");
            diffTime.setEndTime();
            System.out.println("Select2EcTable:" + diffTime.toString());

            Statement stat2 = conn.createStatement();

            // The always-true ( 1=1 ) term lets the range be joined with AND; the WHERE ends up as
            // ( 1=1 ) AND ( ec >= a AND ec <b ) followed by the ORDER BY.
            String sqlCmdData = SQLCMD_GETPAGEDATA + " ";
            sqlCmdData += "( 1=1 )";
            sqlCmdData += " AND (";
            sqlCmdData += "  ec >= " + (_page * pageSize) + " AND ec <"
                    + (_page + 1) * pageSize + " ) ";
            sqlCmdData += SQLCMD_ORDERBY;

            System.out.println("SQLCMD:\n" + sqlCmdData);
            
            diffTime.setEndTime();
            System.out.println("Select2DatTableStart:" + diffTime.toString());
            
            ResultSet rsPageData = stat2.executeQuery(sqlCmdData);
            diffTime.setEndTime();
            System.out
                    .println("Select2DataTable:" + diffTime.toString());

            // One pass over the headers; for each EC the data cursor moves only past rows with
            // that EC, so the data result set is read once in total.
            while (rsEcs.next()) {
                Vector<JDResult> tmp = new Vector(autoColumnCount + filter.getAllowObjCount());

                int currentEc = rsEcs.getInt("ec");
                tmp.add(new JDResult(currentEc));

                // Columns 1 and 2 hold either hwtime and hwtimeOverflow or realTime and
                // realTime_ms, depending on loadRealTime at load time.
                if (!loadRealTime) {
                    int hwTime = rsEcs.getInt("hwtime");
                    tmp.add(new JDResult(hwTime));

                    int hwTimeOvf = rsEcs.getInt("hwtimeOverflow");
                    tmp.add(new JDResult(hwTimeOvf));
                } else {
                    int realTime = rsEcs.getInt("realTime");
                    tmp.add(new JDResult(realTime));

                    int realTime_ms = rsEcs.getInt("realTime_ms");
                    tmp.add(new JDResult(realTime_ms));
                }

                int logFlag = rsEcs.getInt("recFlag");

                tmp.add(new JDResult(logFlag));

                // Object rows of this EC after addResult2 has collapsed duplicate objIds; kept in
                // objId order.
                Vector<JDResult> myResSet = new Vector(100);
                //first EC in PAGE
                doNext = true;

                // Reads the data rows of currentEc. iHaveNext true means the cursor already sits
                // on an unused row fetched as look-ahead, so next() is not called again; a row
                // with another EC ends this EC and stays pending for a later header.
                while (doNext == true) {
                    if (iHaveNext == false) {
                        doNext = rsPageData.next();
                    }
                    if (doNext == true) {
                        // =================================================
                        if (rsPageData.getInt("ec") == currentEc) {
                            // Data rows are matched to a header only by equal ec.
                            addResult2(
                                    myResSet,
                                    new JDResult(rsPageData.getInt("objId"),
                                            rsPageData.getInt("stateId"),
                                            rsPageData.getBoolean("flag")),
                                    currentEc);
                            // -------------
                            doNext = rsPageData.next();
                            // Look-ahead: the next row decides whether this EC continues; either
                            // way that row stays pending through iHaveNext.
                            if (doNext == true) {
                                if (rsPageData.getInt("ec") != currentEc) {
                                    //end read for this EC
                                    doNext = false;
                                }
                                // continue ==========
                                iHaveNext = true;
                            } else {
                                // end read at all
                                doNext = false;
                                iHaveNext = false;
                            }   // end of read from DB
                        } else {
                            //end read for this EC
                            doNext = false;
                            // The cursor row belongs to another EC, or this EC has no data rows;
                            // it is left for the next header.
                            iHaveNext = true;
                        }   // end of different EC
                    }   //end of doNext
                }   // end of while read one EC

                // ============= fill correct data in table
                filter.reset();
                // Flag 1: every object column is a -1 placeholder and the object rows read for
                // this EC are not used; firstRec is cleared, so later ECs carry values forward
                // from this row.
                if (logFlag == 1) {
                    for (int i = 0; i < filter.getAllowObjCount(); i++) {
                        tmp.add(new JDResult(-1));
                    }
                    if (firstRec == true) {
                        firstRec = false;
                    }
                } else if (logFlag == 3) {
                    // Flag 3: starts from -1 placeholders, then overwrites those of objects that
                    // have a row in myResSet with its new-value flag, objId and value id.
                    for (int i = 0; i < filter.getAllowObjCount(); i++) {
                        tmp.add(new JDResult(-1));
                    }
                    if (firstRec == true) {
                        firstRec = false;
                    }
                    // now set all newValues where is newValue true

                    boolean runf = true;
                    // getNext gives the next allowed object id and getCurrentAllowedIdx its column
                    // offset among the allowed objects; -1 from getNext means the filter is
                    // exhausted.
                    int idx = filter.getNext();
                    int allowedObjIdx = filter.getCurrentAllowedIdx();

                    if (idx == -1) {
                        // second fixme allowedObjIdx == -1 error !!!
                    } else {

                        int myResSetIdx = 0;

                        while (runf) {

                            System.out.println("RESTART:");
                            // Linear search of myResSet for the current filter id, repeated for
                            // each allowed object, so M results and K objects cost M*K comparisons
                            // per EC.
                            for (myResSetIdx = 0; myResSetIdx < myResSet.size(); myResSetIdx++) {
                                JDResult jdres = myResSet
                                        .get(myResSetIdx);

                                if (jdres.getObjId() == idx) {
                                    try {
                                        // The placeholder JDResult created above is changed in
                                        // place rather than replaced.
                                        tmp.get(allowedObjIdx + autoColumnCount)
                                                .setNewValue(jdres.isNewValue());
                                        tmp.get(allowedObjIdx + autoColumnCount)
                                                .setObjId(jdres.getObjId());
                                        tmp.get(allowedObjIdx + autoColumnCount)
                                                .setObjValId(
                                                        jdres.getObjValId());
                                        tmp.get(allowedObjIdx + autoColumnCount)
                                                .setIsINTValue(false);
                                    } catch (Exception e) {
                                        // Reached when allowedObjIdx + autoColumnCount lies
                                        // outside the row; the message and stack trace are printed
                                        // and the process exits with status 1.
                                        System.out
                                                .println("loadChangesOnly"
                                                        + "Page invalid size:"
                                                        + allowedObjIdx + "+"
                                                        + autoColumnCount);
                                        e.printStackTrace();
                                        System.exit(1);
                                    }
                                }
                            }

                            // Advance the filter; the loop ends once it returns -1.
                            idx = filter.getNext();

                            allowedObjIdx = filter.getCurrentAllowedIdx();

                            if (idx == -1) {
                                runf = false;
                            }

                        }   // end of while runf
                    }   // end of check idx==-1

                } else {

                    // Invariant addedItemsCount - 1 == tmp.size(): starting at 5 with 4 leading
                    // columns, it names the column the next object value goes to, and so the same
                    // column in the previous row.
                    int addedItemsCount = 5;

                    // Only taken when the block's first EC has a flag other than 1 or 3; with no
                    // earlier row, objects without a row in this EC get -1.
                    if (firstRec == true) {
                        // this is first sorted log record
                        // read all data to correct index
                        int idx = filter.getNext();

                        for (int myResSetIdx = 0; myResSetIdx < myResSet.size(); myResSetIdx++) {
                            JDResult jdres = myResSet.get(myResSetIdx);

                            // Merge of two ascending sequences: filter ids below the result's
                            // objId get -1, and a result whose objId the filter skips past is
                            // dropped. E.g. filter ids 2, 5, 7 with results for 5 and 6 give -1,
                            // result 5, then 7 gets -1 after the loop.
                            while ((idx < jdres.getObjId()) && (idx != -1)) {
                                tmp.add(new JDResult(-1));
                                idx = filter.getNext();
                                addedItemsCount++;
                            }

                            if (idx == jdres.getObjId()) {
                                tmp.add(jdres);
                                addedItemsCount++;
                                // read next
                                idx = filter.getNext();
                            }
                        }

                        // Pads the rest so the row always reaches autoColumnCount plus the allowed
                        // object count.
                        while (idx != -1) {
                            tmp.add(new JDResult(-1));
                            idx = filter.getNext();
                            addedItemsCount++;
                        }
                        // first init complette
                        firstRec = false;
                    } else {

                        // Later ECs: same merge, but objects without a row in this EC take
                        // getJDResultOld() of the same column in the last stored row instead of
                        // -1.
                        int idx = filter.getNext();

                        for (int myResSetIdx = 0; myResSetIdx < myResSet.size(); myResSetIdx++) {
                            JDResult jdres = myResSet.get(myResSetIdx);

                            while ((idx < jdres.getObjId()) && (idx != -1)) {

                                // In this loader the last stored row is the previous EC of the
                                // same block.
                                Vector v = pageData.lastElement();
                                // bug hunting !
                                if (v.size() <= (addedItemsCount - 1)) {
                                    // Exits with status -1 when the previous row is too short to
                                    // have this column.
                                    System.out.println("fuckedup1");
                                    System.out.println("fEC:" + currentEc);
                                    System.out.println(v.toString());
                                    System.exit(-1);
                                }

                                JDResult prevValue = (JDResult) v.get(addedItemsCount - 1);

                                // Because each carried value comes from the row before, an object
                                // keeps its last reported state down the page until a new row
                                // arrives.
                                tmp.add(prevValue.getJDResultOld());
                                idx = filter.getNext();
                                addedItemsCount++;
                            }

                            if (idx == jdres.getObjId()) {
                                tmp.add(jdres);
                                // read next
                                idx = filter.getNext();
                                addedItemsCount++;
                            }
                        }

                        while (idx != -1) {

                            Vector v = pageData.lastElement();

                            // bug hunting !
                            if (v.size() <= (addedItemsCount - 1)) {
                                System.out.println("fuckedup2");
                                System.out.println("fEC:" + currentEc);
                                System.out.println(v.toString());
                                System.exit(-1);
                            }

                            JDResult prevValue = (JDResult) v.get(addedItemsCount - 1);

                            tmp.add(prevValue.getJDResultOld());
                            idx = filter.getNext();
                            addedItemsCount++;
                        }

                    }

                }
                // Every header row produces a stored row in this mode, so row n matches the n-th
                // EC returned.
                pageData.add(tmp);

            }   // end of while read new page data

            // free all db resorces
            rsEcs.close();
            // Closed only on the success path; an exception exits the process before these lines.
            rsPageData.close();
            stat1.close();
            stat2.close();
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }

        pageLoaded = true;

        // Terminator row, added when the block end reaches ecCount: with ecCount 250 and pageSize
        // 100, page 2 adds it since 250 <= 300. It holds EC Integer.MAX_VALUE, three zeros and -1
        // per object, and is not entered in row2ec.
        if (ecCount <= ((_page + 1) * pageSize)) {
            Vector<JDResult> tmp = new Vector(autoColumnCount + filter.getAllowObjCount());
            tmp.add(new JDResult(Integer.MAX_VALUE));
            // EC=0x7FFFFFFF
            tmp.add(new JDResult(0));
            tmp.add(new JDResult(0));
            tmp.add(new JDResult(0));
            for (int i = 0; i < filter.getAllowObjCount(); i++) {
                tmp.add(new JDResult(-1));
            }
            pageData.add(tmp);
        }

    }

    //load changes only page data
    public void loadChangesOnlyPage(long _page) {
        // Reads consecutive blocks from _page on, keeping only ECs with a relevant change, until
        // at least 500 rows are stored or 30 blocks are read. The limits are checked between
        // blocks, so the last block can push the row count past 500. Any exception prints a stack
        // trace and exits.
        pageState = PAGE_STATE_OK;

        // firstRec and iHaveNext are declared outside the block loop, so their values carry over
        // from one block's queries to the next.
        Boolean firstRec = true;
        Boolean doNext = true;
        Boolean iHaveNext = false;

        // The block being read; after the loop it is one past the last block read.
        long page = _page;
        firstEC = _page * pageSize;
        firstPage = _page;
        pageCount = 0;

        pageData = new Vector(filter.getAllowObjCount());

        // Rebuilt on every changes-only load, in step with pageData.
        row2ec = new Vector();
        ec2row = new Hashtable();

        // E.g. sparse changes may need all 30 blocks, while dense ones stop after the first block
        // that brings the row count to 500.
        while ((pageData.size() < 500) && (pageCount < 30)) { //fill page data while are enought data
            pageCount++;

            try {
                Statement stat1 = conn.createStatement();
                ResultSet rsEcs = stat1
                        .executeQuery(SQLCMD_GETPAGEECS
                                + "ec >= " + page * pageSize + " AND ec <"
                                + (page + 1) * pageSize + ";");

                Statement stat2 = conn.createStatement();
                String sqlCmdData = SQLCMD_GETPAGEDATA + "(";
                sqlCmdData += "  ec >= " + (page * pageSize) + " AND ec <"
                        + (page + 1) * pageSize + " ) ";

                sqlCmdData += SQLCMD_ORDERBY;

                ResultSet rsPageData = stat2.executeQuery(sqlCmdData);

                while (rsEcs.next()) {
                    //create vector for ONE ec
                    Vector<JDResult> tmp = new Vector(autoColumnCount + filter.getAllowObjCount());

                    //create firstJDResult object contains JDResult obj
                    int currentEc = rsEcs.getInt("ec");
                    tmp.add(new JDResult(currentEc));

                    //add HW time and time overflow
                    if (loadRealTime == false) {
                        tmp.add(new JDResult(rsEcs.getInt("hwtime")));
                        tmp.add(new JDResult(rsEcs.getInt("hwtimeOverflow")));
                    } else {
                        //loadRealTime == true
                        int realTime = rsEcs.getInt("realTime");
                        tmp.add(new JDResult(realTime));

                        int realTime_ms = rsEcs.getInt("realTime_ms");
                        tmp.add(new JDResult(realTime_ms));
                    }

                    int logFlag = rsEcs.getInt("recFlag");
                    tmp.add(new JDResult(logFlag));

                    // ==============================================
                    boolean hasRelevantChange = false;

                    // Collected exactly as in loadFullPage, by the same look-ahead walk over the
                    // sorted data rows.
                    Vector<JDResult> myResSet = new Vector(100);
                    //first EC in PAGE
                    doNext = true;

                    while (doNext == true) {
                        if (iHaveNext == false) {
                            doNext = rsPageData.next();
                        }

                        if (doNext == true) {
                            //if EC is the same, add to myResSet
                            if (rsPageData.getInt("ec") == currentEc) {
                                addResult2(
                                        myResSet,
                                        new JDResult(rsPageData.getInt("objId"),
                                        rsPageData.getInt("stateId"),
                                        rsPageData.getBoolean("flag")),
                                        currentEc);

                                doNext = rsPageData.next();

                                if (doNext == true) {
                                    if (rsPageData.getInt("ec") != currentEc) {
                                        //end read for this EC
                                        doNext = false;
                                    }
                                    // continue ==========
                                    iHaveNext = true;
                                } else {
                                    // end read at all
                                    doNext = false;
                                    iHaveNext = false;
                                }   // end of read from DB
                            } else {
                                //End read for this EC

                                doNext = false;
                                iHaveNext = true;
                            }   // end of different EC
                        }   //end of doNext
                    }   // end of while read one EC

                    // =============RESET FILTER=============================
                    filter.reset();

                    // =========== fill correct data in table
                    if (logFlag == 1) {

                        // Flag 1 and flag 3 rows are always kept, whatever showAllFullRec says.
                        hasRelevantChange = true;
                        for (int i = 0; i < filter.getAllowObjCount(); i++) {
                            tmp.add(new JDResult(-1));
                        }
                        if (firstRec == true) {
                            firstRec = false;
                        }
                    } else if (logFlag == 3) {

                        hasRelevantChange = true;
                        for (int i = 0; i < filter.getAllowObjCount(); i++) {
                            tmp.add(new JDResult(-1));
                        }
                        if (firstRec == true) {
                            firstRec = false;
                        }
                        // now set all newValues where is newValue true

                        boolean runf = true;
                        int idx = filter.getNext();
                        int allowedObjIdx = filter.getCurrentAllowedIdx();

                        if (idx == -1) {
                            // second fixme allowedObjIdx == -1 error !!!
                        } else {

                            int myResSetIdx = 0;

                            while (runf) {

                                System.out.println("RESTART:");
                                for (myResSetIdx = 0; myResSetIdx < myResSet.size(); myResSetIdx++) {
                                    JDResult jdres = myResSet.get(myResSetIdx);

                                    if (jdres.getObjId() == idx) {
                                        try {
                                            tmp.get(allowedObjIdx + autoColumnCount)
                                                    .setNewValue(jdres.isNewValue());
                                            tmp.get(allowedObjIdx + autoColumnCount)
                                                    .setObjId(jdres.getObjId());
                                            tmp.get(allowedObjIdx + autoColumnCount)
                                                    .setObjValId(
                                                            jdres
                                                            .getObjValId());
                                            tmp.get(allowedObjIdx + autoColumnCount)
                                                    .setIsINTValue(false);
                                        } catch (Exception e) {
                                            System.out
                                                    .println("loadChangesOnly"
                                                            + "Page invalid size:"
                                                            + allowedObjIdx
                                                            + "+"
                                                            + autoColumnCount);
                                            e.printStackTrace();
                                            System.exit(1);
                                        }
                                    }
                                }

                                idx = filter.getNext();

                                allowedObjIdx = filter.getCurrentAllowedIdx();

                                if (idx == -1) {
                                    runf = false;
                                }

                            }   // end of while runf
                        }   // end of check idx==-1

                    } else {

                        // Same column counter as in loadFullPage: addedItemsCount - 1 is the next
                        // column index.
                        int addedItemsCount = 5;

                        if (firstRec == true) {
                            // The first ordinary EC has nothing to compare with, so it is always
                            // kept.
                            hasRelevantChange = true;

                            // this is first sorted log record
                            // read all data to correct index
                            int idx = filter.getNext();

                            for (int myResSetIdx = 0; myResSetIdx < myResSet.size(); myResSetIdx++) {
                                JDResult jdres = myResSet.get(myResSetIdx);

                                while ((idx < jdres.getObjId()) && (idx != -1)) {
                                    tmp.add(new JDResult(-1));
                                    idx = filter.getNext();
                                    addedItemsCount++;
                                }

                                if (idx == jdres.getObjId()) {
                                    // Unlike loadFullPage, stores a new JDResult built from the
                                    // value id alone rather than the result itself.
                                    tmp.add(new JDResult(jdres.getObjValId()));
                                    addedItemsCount++;
                                    // read next
                                    idx = filter.getNext();
                                }
                            }

                            while (idx != -1) {
                                tmp.add(new JDResult(-1));
                                idx = filter.getNext();
                                addedItemsCount++;
                            }
                            // first init complette
                            firstRec = false;
                        } else {

                            int idx = filter.getNext();

                            for (int myResSetIdx = 0; myResSetIdx < myResSet.size(); myResSetIdx++) {
                                JDResult jdres = myResSet.get(myResSetIdx);

                                while ((idx < jdres.getObjId()) && (idx != -1)) {

                                    // Here the last stored row is the last kept row, which can be
                                    // several ECs back or from an earlier block.
                                    Vector v = pageData.lastElement();

                                    // bug hunting !
                                    if (v.size() <= (addedItemsCount - 1)) {
                                        System.out.println("fuckedup1");
                                        System.out.println("fEC:" + currentEc);
                                        System.out.println(v.toString());
                                        System.exit(-1);
                                    }

                                    JDResult prevValue = (JDResult) v
                                            .get(addedItemsCount - 1);

                                    tmp.add(prevValue.getJDResultOld());
                                    idx = filter.getNext();
                                    addedItemsCount++;
                                }

                                if (idx == jdres.getObjId()) {
                                    // Relevance comes only from allowed objects that have a row in
                                    // this EC; carried-forward columns never make a row relevant.
                                    if (showAllFullRec == true) {
                                        hasRelevantChange = true;
                                    } else if (jdres.isNewValue() == true) {
                                        hasRelevantChange = true;
                                    }
                                    tmp.add(jdres);
                                    // read next
                                    idx = filter.getNext();
                                    addedItemsCount++;
                                }
                            }

                            while (idx != -1) {

                                Vector v = pageData.lastElement();

                                // bug hunting !
                                if (v.size() <= (addedItemsCount - 1)) {
                                    System.out.println("fuckedup2");
                                    System.out.println("fEC:" + currentEc);
                                    System.out.println(v.toString());
                                    System.exit(-1);
                                }

                                JDResult prevValue = (JDResult) v
                                        .get(addedItemsCount - 1);

                                tmp.add(prevValue.getJDResultOld());
                                idx = filter.getNext();
                                addedItemsCount++;
                            }

                        }

                    }

                    // Kept rows get consecutive numbers: row2ec.size() - 1 is the index the row
                    // takes in pageData, since both grow together.
                    if (hasRelevantChange == true) {
                        Long tmpEc = new Long(currentEc);
                        row2ec.add(tmpEc);
                        ec2row.put(tmpEc, (row2ec.size() - 1));
                        pageData.add(tmp);

                    }

                }   // end of while read new page data

                // free all db resorces
                rsEcs.close();
                rsPageData.close();
                stat1.close();
                stat2.close();
            } catch (Exception e) {
                e.printStackTrace();
                System.exit(-1);
            }

            // Next block; the while condition rechecks the row and block limits.
            page++;

        }   // while pageData.size() 

        pageLoaded = true;

        // Missing EC 0x7FFFFFFF label fix, when the blocks read (page is one past the last of
        // them) reach the last EC.
        if (ecCount <= (page * pageSize)) {
            // Same terminator row as in loadFullPage, added when ecCount <= page * pageSize: with
            // ecCount 250 and pageSize 100, reading blocks 1 and 2 leaves page 3, and 250 <= 300
            // adds it.
            Vector<JDResult> tmp = new Vector(autoColumnCount + filter.getAllowObjCount());
            tmp.add(new JDResult(Integer.MAX_VALUE));
            // EC=0x7FFFFFFF
            tmp.add(new JDResult(0));
            tmp.add(new JDResult(0));
            tmp.add(new JDResult(0));
            for (int i = 0; i < filter.getAllowObjCount(); i++) {
                tmp.add(new JDResult(-1));
            }
            // Unlike full mode, the terminator is also entered in both maps so EC lookups can
            // reach it.
            row2ec.add((long) Integer.MAX_VALUE);
            ec2row.put((long) Integer.MAX_VALUE, (row2ec.size() - 1));
            pageData.add(tmp);
        }
    }

    /**
     * Returns the cell at (_column, _row), or a JDResult(0) for a negative index, a missing row or
     * column, or an unloaded page, so callers always get an object.
     */
    public JDResult getValue(int _column, int _row) {
        if ((_row < 0) || (_column < 0)) {
            System.out.println("_row || _col == 0 !!!");
            return new JDResult(0);
        }

        try {
            // Rows can differ in length only if a load left a short row, so the column is checked
            // per row.
            if ((pageLoaded == true) && (_row < pageData.size())) {
                Vector<JDResult> v = pageData.get(_row);

                if (_column < v.size()) {
                    return v.get(_column);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(-1);
        }
        System.out.println("no page !!!");

        return new JDResult(0);

    }

    /**
     * Full mode computes _page * pageSize + _position without looking at stored rows. Changes-only
     * mode ignores _page and looks the EC up in row2ec. Returns 0 when nothing is loaded.
     */
    public long getEcForPosition(long _page, int _position) {
        if (pageLoaded == true) {
            if (loadOnlyChanges == true) {
                if (_position < pageData.size()) {
                    return row2ec.get(_position);
                } else {
                    // Positions past the end are clamped to the EC of the last stored row.
                    return row2ec.get(pageData.size() - 1);
                }
            } else {
                return (_page * pageSize) + _position;
            }
        }

        return 0;
    }

    /**
     * Maps an EC to a grid row. Full mode returns _ec % pageSize, e.g. EC 257 with pageSize 100
     * gives row 57, which equals _ec - firstEC because firstEC is a multiple of pageSize.
     * Changes-only mode tries an exact match, then the nearest kept EC after it, then before it.
     */
    public int getRowForEc(long _ec) {
        Integer row = new Integer(0);

        if (loadOnlyChanges == true) {
            if (isECinLoadedPage(_ec) == true) {
                long ec = _ec;

                // The long argument is boxed to Long, matching the map's key type.
                row = ec2row.get(_ec);
                if (row != null) {
                    System.out.println("rowfind in table: " + row);
                    return row.intValue();
                }
                // else find next EC value in page
                int i = (int) (_ec - firstEC);

                // Forward scan from _ec to the end of the loaded EC range; the first step repeats
                // the exact lookup. E.g. firstEC 200, pageSize 100, pageCount 3 and _ec 205 check
                // ECs 205 to 499.
                while (i < (pageSize * pageCount)) {
                    row = ec2row.get(ec);
                    if (row != null) {
                        System.out.println("rowfind down: " + row);
                        return row.intValue();
                    }
                    i++;
                    ec++;
                }

                // search backwards from the requested EC
                ec = _ec;
                // Backward scan from _ec down to firstEC + 1; e.g. firstEC 200 and _ec 205 check
                // 205, 204, 203, 202, 201.
                int upSteps = (int) (_ec - firstEC);

                while (upSteps > 0) {
                    row = ec2row.get(ec);

                    if (row != null) {
                        System.out.println("rowfind up: " + row);
                        return row.intValue();
                    }
                    upSteps--;
                    ec--;
                }
            }

            System.out.println("row NOT find...");
            // -1 when the EC lies outside the loaded range or no kept EC was found in either
            // direction.
            row = new Integer(-1);
        } else {
            return (int) (_ec % pageSize);
        }

        return row.intValue();
    }

    /**
     * True when the page is loaded and _ec lies between firstEC and the value getLastEcInThisPage
     * reads from the last row, which is the terminator row when one was added.
     */
    public boolean isECinLoadedPage(long _ec) {
        System.out.println("isECinLoadedPage firstEC=" + firstEC + " endEC="
                + getLastEcInThisPage() + " EC=" + _ec);
        boolean res = false;

        if (pageLoaded == true) {
            if ((_ec >= firstEC) && (_ec <= getLastEcInThisPage())) {
                // must test all other EC values
                res = true;
            }
        } else {
            System.out.println("!page");
        }

        return res;
    }

    /**
     * Same check and logging as isECinLoadedPage.
     */
    public boolean isECinLoadedPageDbg(long _ec) {
        System.out.println("isECinLoadedPage firstEC=" + firstEC + " endEC="
                + getLastEcInThisPage() + " EC=" + _ec);
        boolean res = false;

        if (pageLoaded == true) {
            if ((_ec >= firstEC) && (_ec <= getLastEcInThisPage())) {
                // must test all other EC values
                res = true;
            }
        } else {
            System.out.println("!page");
        }

        return res;
    }

    /**
     * Number of stored rows including any terminator row; 0 while unloaded.
     */
    public int getEcCountInLoadedPage() {
        if (pageLoaded == true) {
            return pageData.size();
        }
        return 0;
    }

    /**
     * Prints a fixed grid of pageSize - 1 rows by autoColumnCount - 1 plus the allowed count
     * columns; cells outside the stored data come back from getValue as JDResult(0) with a
     * message.
     */
    public void print() {
        if (pageLoaded == true) {
            System.out
                    .println("--[DATA]------------------------------------------");

            for (int j = 0; j < (pageSize - 1); j++) {
                for (int i = 0; i < (autoColumnCount - 1 + filter.getAllowObjCount()); i++) {
                    System.out.print("[" + getValue(i, j) + "]");
                }
                System.out.println("");
            }

            System.out.println("--[END ]------------------------------------------");

        } else {
            System.out.println("no page");
        }
    }

    /**
     * 1 after a full load, the number of blocks read after a changes-only load, 0 while unloaded.
     */
    public int getLoadedPageCount() {
        if (pageLoaded == true) {
            return pageCount;
        }
        return 0;
    }

    /**
     * Reads getObjValId of column 0 of the last stored row; with no rows, getValue(0, -1) takes
     * its negative-index fallback.
     */
    public long getLastEcInThisPage() {
        if (pageLoaded == true) {
            int lastRow = pageData.size();
            JDResult r = getValue(0, lastRow - 1);

            System.out.println("lastEC in page == " + r.getObjValId());

            return r.getObjValId();
        }
        return 0;
    }

    /**
     * page * pageSize of the requested first block, or 0 while unloaded.
     */
    public long getFirstEcInThisPage() {
        if (pageLoaded == true) {
            return firstEC;
        }
        return 0;
    }

    /**
     * The block index passed to the last load, or 0 while unloaded.
     */
    public long getPageIdx() {
        if (pageLoaded == true) {
            return firstPage;
        }
        return 0;
    }

    /**
     * Appends newres unless it has the same objId as the last entry. Rows arrive sorted by objId,
     * so duplicates are adjacent and resSet keeps one entry per objId.
     */
    public void addResult2(Vector<JDResult> resSet, JDResult newres, int ec) {
        int size = resSet.size();

        if (size > 0) {
            // compare with previous or create newest
            JDResult old = resSet.get(size - 1);

            // For a duplicate, a new-value row replaces the kept one and a row without the
            // new-value flag is dropped.
            if (newres.getObjId() == old.getObjId()) {
                // compare values
                if (old.isNewValue() && newres.isNewValue()) {
                    // Two new values for one object mark the page as PAGE_STATE_ERROR; the later
                    // row still replaces the earlier one below.
                    pageState = PAGE_STATE_ERROR;
                    pageStateString = "PageState error: Multiple new values in ec=="
                            + ec;
                    System.out
                            .println("PageState error: Multiple new values in ec=="
                                    + ec);
                }
                if (newres.isNewValue()) {
                    resSet.set(size - 1, newres);
                }
            } else {
                resSet.add(newres);
            }
        } else {
            resSet.add(newres);
        }
    }

    /**
     * Read after loadPage to learn whether addResult2 found more than one new value for an object
     * in one EC.
     */
    public int getPageState() {
        return pageState;
    }

    public String getPageStateString() {
        return pageStateString;
    }

}
