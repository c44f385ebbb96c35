package elvilix;

import java.util.List;
import java.util.Vector;

import jdswingtools.JDTableCellObject;

import simpledecoder.JDObjGraphPreset;

/**
 * Interface dbtable is an interface containing functions of a DbTable class
 */
public interface JDIDbTable {
    /**
     * Increment = INC_REC type
     */
    static final public int INC_REC = 0;
    /**
     * Overflow = OVF_REC type
     */
    static final public int OVF_REC = 1;
    /**
     * Full log record = FULL_REC type
     */
    static final public int FULL_REC = 2;
    /**
     * Restart
     */
    static final public int RESTART = 3;

    /**
     * Gets information used by the GUI to show information about the database
     *
     * @return list of JDInfoItem elements, that contain information for one line
     * of the information table.
     */
    public List<JDIInfoItem> getInfo();

    /**
     * Gets hidden information used by the GUI to show information about the database
     *
     * @return list of JDInfoItem elements, that contain information for one line
     * of the information table.
     */
    public List<JDIInfoItem> getInfoHidden();

    /**
     * Returns a user name - a name of archive or temp
     *
     * @return name of database that is used by GUI to show
     */
    public String getDbName();

    /**
     * Returns DB file name
     *
     * @return name of DB file for temp use
     */
    public String getDbFileName();

    /**
     * Gets number of minor cycles in this archive
     *
     * @return number of minor cycles
     */
    public long getEcCount();

    /**
     * Gets number of pages in this archive
     *
     * @return number of pages
     */
    public int getPageCount();

    /**
     * Gets a page number for a given minor cycle
     *
     * @param ec - number of minor cycle
     * @return page number (starting from 1)
     */
    public int getPage4Ec(long ec);

    /**
     * gets number of object in this Db
     *
     * @return number of objects in this Db
     */
    public int getObjCount();

    /**
     * Setter for loadOnlyChanges, if true, only LrChng records are loaded from
     * the database, not LrNoChng that are skipped.
     *
     * @param loadOnlyChanges
     */
    public void setLoadOnlyChanges(boolean loadOnlyChanges);

    /**
     * Sets highlightType document, if true, incremental log records are
     * highlited n the document.
     *
     * @param highlightType
     */
    public void setHighlightType(boolean highlightType);

    /**
     * Setter - the real time flag. If true, then TableDiag is in real time mode
     *
     * @param realTime
     */
    public void setRealTime(boolean realTime);

    /**
     * sets ShowAllFullRec attribute
     *
     * @param showAllFullRec
     */
    void setShowAllFullRec(boolean showAllFullRec);

    /**
     * Getter for loadOnlyChanges
     *
     * @return
     */
    public boolean isLoadOnlyChanges();

    /**
     * Getter for realTime
     *
     * @return
     */
    public boolean isRealTime();

    /**
     * Returns a default preset for this Db. If real database, a preset is loaded,
     * if temporary, preset for actual logger is loaded
     *
     * @return
     */
    public JDObjGraphPreset getDefaultPreset();

    /**
     * Gets statistic for a certain object as a statistic interface
     *
     * @param objNmbr
     * @return
     */
    public JDIObjectStatistic getObjectStatistic(int objNmbr);

    /**
     * Gets run info report as RunInfo interface
     *
     * @return
     */
    public JDIRunInfo getRunInfo();

    /**
     * Gets a time zone indes, see JDTimeZoneCombo, functions
     *
     * @return
     */
    public String getTimeZoneOfArchive();

    /**
     * add Id to filter quickly - without repaint
     *
     * @param id
     */
    void addId2FilterFast(int id);

    /**
     * Create a filter from a table to be ready to be a filter for getRecordsQuery
     * from jselevent
     */
    public void createFilter();

    /**
     * Clears filter - complete Filter in this table (controlled in TableDS)
     */
    public void clearFilter();

    /**
     * Gets flag, if an id is in filter
     *
     * @param id
     * @return
     */
    public Boolean isIdInFilter(int id);

    /**
     * Gets allowed objects count from hwconfig
     *
     * @return
     */
    public int getAllowObjCount();

    /**
     * removes data in this table (deletes all pages)
     */
    public void clearPageData();

    /**
     * Gets loaded/not loaded state of a page
     *
     * @return true if page loaded state
     */
    public boolean isPageLoaded();

    /**
     * Gets a previous page - if possible, loaded to this->actualPage and actua.
     *
     * @return true, if a new previous page is set
     */
    public boolean getPrevPage();

    /**
     * Gets a next page from DB
     *
     * @return true, if a next page is set
     */
    public boolean getNextPage();

    /**
     * Gets a page with a given number
     *
     * @param page - number of the page to be loaded
     */
    public void getPage(long page);

    /**
     * Gets a page number of a current (actual) page
     *
     * @return Actual page number (from 1 to endPageNmbr)
     */
    public long getPageNmbr();

    /**
     * Gets page state - numeric information about a current page
     * - page not loaded, EMPTY_PAGE, CYCLIC_PAGE, ...
     *
     * @return page state
     */
    public int getPageState();

    /**
     * Gets page state - a text information about a current page
     *
     * @return page state text
     */
    public String getPageStateString();

    /**
     * checks if a certain minor cycle number is represented in a current page
     *
     * @param ec time defined as minor cycle for check
     * @return true if minor cycle is in current page
     */
    public boolean isEcInCurrentPage(long ec);

    /**
     * Gets row in a page for a certain minor cycle
     *
     * @param ec the minor cycle for which a row is returned
     * @return a row number
     */
    public long getRow4Ec(long ec);

    /**
     * Gets row count of a page
     *
     * @return row count of a page
     */
    public int getRowCount();

    /**
     * Gets first minor cycle in this page
     *
     * @return
     */
    public long getFirstEcInThisPage();

    /**
     * Gets last minor cycle in this page
     *
     * @return
     */
    public long getLastEcInThisPage();

    /**
     * Gets loaded page count
     *
     * @return
     */
    public int getLoadedPageCount();

    /**
     * goes to a next change of the selected object cat and ec
     *
     * @param cat the selected category - DBTIType,
     * @param ec  - minor cycle at which the searching  for is started
     * @return
     */
    public long goToNextChange(int cat, long ec);

    /**
     * goes to next change of the category cat at ec if value of objNmbr is
     * the same as in the minor cycle ec.
     *
     * @param cat     - category, see DBTIType
     * @param objNmbr
     * @param ec      - next minor cycle at which the searching  for is started
     * @return
     */
    public long goToNextChange2Value(int cat, int objNmbr, long ec);

    /**
     * Goes to a next overflow start or end
     *
     * @param ec
     * @return
     */
    public long goToNextOVF(long ec);

    /**
     * Goes to next restart
     *
     * @param ec
     * @return
     */
    public long goToNextRES(long ec);

    /**
     * Same as previous function but with loop back on minor cyclus 0
     *
     * @param cat
     * @param ec
     * @return
     */
    public long goToPrevChange(int cat, long ec);

    /**
     * Goes to a previous change of a category
     *
     * @param cat    - DBTIType
     * @param ec - Minor cycle for start
     * @return
     */
    public long goToPrevChange2Value(int cat, long ec);

    /**
     * Goes to a previous change of a category, but category is controlled by the same value
     * as in a cycle in ec, category cat is valid for objNmbr only
     *
     * @param cat     DBTIType category of control
     * @param objNmbr control value for a category
     * @param ec  Minor cycle id for start
     * @return
     */
    public long goToPrevChange2Value(int cat, int objNmbr, long ec);

    /**
     * Goes to previous overflow start or end
     *
     * @param ec Minor cycle id for start
     * @return
     */
    public long goToPrevOVF(long ec);

    /**
     * Goes to previous restart
     *
     * @param ec Minor cycle id for start
     * @return
     */
    public long goToPrevRES(long ec);

    /**
     * Gets a minor cycle for a given HW time (secs, millisecs) and day start
     * for Hw time
     *
     * @param millisecs
     * @param dayStart
     * @return
     */
    public long getEc4HwTime(int millisecs, long dayStart);

    /**
     * Gets a minor cycle for a given real time (seconds from 2000 Jan 1st,0:00:00
     *
     * @param year
     * @param month
     * @param day
     * @param hour
     * @param min
     * @param sec
     * @return
     */
    public long getEc4RealTime(int year, int month, int day, int hour, int min, int sec);

    /**
     * Gets a minor cycle for milliseconds form 1970-01-01T00:00:00.
     *
     * @param milis milliseconds form 1970-01-01T00:00:00
     * @return minor cycle
     */
    public long getEc4TimeInMillis(long milis);

    /**
     * Get Minor Cycle on a Row
     *
     * @param row
     * @return
     */
    public long getEc4Row(int row);

    /**
     * Gets a minor cycle of a next change of a table
     *
     * @param ec Minor cycle id for start
     * @param objId
     * @return
     */
    public long getEcOfNextChange(long ec, int objId);

    /**
     * Get first minor cycle in a given page
     *
     * @param page page number
     * @return
     */
    public long getFirstEcInPage(long page);

    /**
     * Get last minor cycle in a given page
     *
     * @param page page number
     * @return
     */
    public long getLastEcInPage(long page);

    /**
     * gets location of an event defined by a given type category in a certain range of ec
     *
     * @param type category
     * @param ec2
     * @return
     */
    public Vector<Long> getLocationsOfEvent(int type, long ec2);

    /**
     * True, if data inconsistency is in section of firstEc and lastEc
     *
     * @param firstEc
     * @param lastEc
     * @return
     */
    public boolean isDataInconsistenceInSection(long firstEc, long lastEc);

    /**
     * Gets value of a certain cell in a table
     *
     * @param row row number
     * @param objId object id (the column)
     * @return
     */
    public long getValueInRow(int row, int objId);

    /**
     * Gets time (millisecs), minutes, seconds in a given hardw4are time format of a certain row.
     *
     * @param row row number
     * @return
     */
    public long getTimeInMillisInRow(int row);

    /**
     * Gets minor cycle number of a certain row number
     *
     * @param rowNmbr row number
     * @return minor cycle
     */
    public long getEcInRow(int rowNmbr);

    /**
     * Gets flag info of a certain minor cycle
     *
     * @param rowNmbr
     * @return
     */
    public int getLogFlagInRow(int rowNmbr);

    /**
     * GetObjectDescriptors gets all descriptors used in this Db - Names, IDs, Types
     *
     * @return a list of descriptors for all used objects
     */
    public JDDiagDescriptorList getObjectDescriptors();

    /**
     * Get filtered objs
     *
     * @return
     */
    public List<Integer> getFilteredObjs();

    /**
     * Sets filter - use flush to make it work together with others
     *
     * @param filter
     */
    public void setFilter(List<Integer> filter);

    /**
     * Gets a event as an int value of of a certain cell represented by row and column
     *
     * @param col columns 0..objCount/8
     * @param row rows 0..195 (PAGE_ROW8s)
     * @return
     */
    int getValueInt(int col, int row);

    /**
     * Gets a content of a given column
     *
     * @param col
     * @return
     */
    public String getColumnName(int col);

    /**
     * Gets value from a table with rows and columns
     *
     * @param col columns 0..objCount/8
     * @param row rows 0..195 (PAGE_ROW8s)
     * @return
     */
    public JDTableCellObject getValue(int col, int row);

    /**
     * Gets the column count of the table
     *
     * @return the column count of the table
     */
    public int getColumnCount();

    /**
     * gets column count for a table on actual page - represents same count of columns as
     * in a DB file
     *
     * @return column count for a table on actual page
     */
    public int getAutoColumnCount();

}
