package jdb;

import java.awt.Color;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jdbase.JDAssert;
import jdbase.JDSortHash;
import jdbase.JDTimeDate;

import elvilix.JDDiagDescriptorList;
import elvilix.JDDiagObjectDescriptor;
import elvilix.JDIDbTable;
import elvilix.JDIInfoItem;

import jdloginmanager.JDAppInfo;

import jdswingtools.JDTableCellObject;

import simpledecoder.JDObjGraphPreset;


/**
 * Holds at most one open database; openDb does nothing while `opened` is true, so another file
 * needs closeDb first.
 */
public class JDDiagDb  implements JDIDbTable {
 
  /**
   * Given to every helper built in openDb and to JDGetObjectStatistic; closeDb closes it.
   */
  Connection    conn = null;
  
  String        dbName;
  
  boolean       opened;
  
  /**
   * May be set before opening; openDb and setLoadOnlyChanges pass it to diagData.
   */
  boolean       loadOnlyChanges;
  
  /**
   * Chooses the header set in getColumnName and is also passed to diagData.
   */
  boolean       realTime;
   
  /**
   * In getValue, true means the red/green/white change highlighting replaces the per-state
   * colours.
   */
  boolean       highlightOnlyChanges;
  
  JDAppObjectsAndStates appObjects = null;
  
  JDFilter      filter = null;
  
  JDDiagPage    diagData;
  
  JDFind        find;
  
  JDScenarioFindSupport scnFindSupport;
  
  JDBInfo       info;
  
  /**
   * Index of the loaded page; getPage, getNextPage and getPrevPage change it together with
   * diagData.loadPage.
   */
  long          page = 0;
  
  /**
   * Width of a page in ECs, used in all page arithmetic here and given to JDDiagPage at open; with
   * 1000, EC 2345 is on page 2.
   */
  int           pageSize = 1000;

  // Barveni cellobj
  JDCellObjColorPrefs colors;
  
  // informace o hodnotach a popsich
  JDDiagDescriptorList  diagDescriptorList;

  /**
   * Column indices of a diagData row, as opposed to table columns. Object columns there start at
   * index 4: getValue maps table column 5 to 4, and getValueInRow maps filter column 0 to 4.
   */
  public final static int DIAGPAGE_EC_IDX        =  0;
  public final static int DIAGPAGE_HWTIME_IDX    =  1;
  public final static int DIAGPAGE_HWTIMEOVF_IDX =  2;
  public final static int DIAGPAGE_FLAG_IDX      =  3;
  public final static int DIAGPAGE_TIME_IDX      =  4;
  public final static int DIAGPAGE_LASTAUTOCOLUMN = 4; // index posledniho vestavěného 
  
  // vestavene sloupce v tabulce
  public final static int EC_IDX   =    0;
  public final static int DATE_IDX =    1;
  public final static int TIME_IDX =    2;
  public final static int TIMEZONE_IDX =3;
  public final static int FLAG_IDX =    4;
  /**
   * Count rather than index: getColumnCount adds it to the number of allowed objects.
   */
  public final static int LASTAUTOCOLUMN = 5; // pocet vestavěných sloupcu
 
  /**
   * Only indices 0 to 4 are read, because getColumnName uses these arrays only below
   * LASTAUTOCOLUMN.
   */
  String[] autoColumnHeadersHwtime   = {"Ec", "HWTime", "HWTimeOverflow", "logFlag", "RealTime", "N/A"};
  String[] autoColumnHeadersRealTime = {"Ec", "Date", "Time", "TZ", "logFlag", "RealTime", "N/A"};
  
  /**
   * Used instead of autoColumnHeadersRealTime when JDAppInfo.getLanguage() returns 1.
   */
  String[] autoColumnHeadersRealTimeCs = {"Číslo záznamu", "Datum", "Čas", "Zóna", "Typ záznamu", "N/A"};
  
  /**
   * Indexed by the flag column's value; for example, 2 shows "FULL_R".
   */
  String[] flagValues = {"INC_R", "OVF_R", "FULL_R", "RESTART"};

  JDObjGraphPreset defaultPreset;
  
  /**
   * Starts closed with real-time headers and change highlighting on; the helpers stay null until
   * openDb.
   */
  public JDDiagDb() {
     dbName = "";
     conn = null;
     opened = false;
     appObjects = null;
     filter = null;
     page = 0;
     pageSize = 1000;
     
     colors = new JDCellObjColorPrefs();
     
     loadOnlyChanges = false;
     realTime = true;
     highlightOnlyChanges = true;
  }

  // nastaveni databaze
  private void setDb() {
    // Gives up durability for speed: no fsync, temp tables in memory, an exclusive lock, no
    // rollback journal and a large page cache. Any exception goes to JDAssert.FAIL with its
    // message.
    try {
      Statement stat = conn.createStatement();
        stat.execute("PRAGMA synchronous = 0;");
        stat.execute("PRAGMA temp_store = 2;");
        stat.execute("PRAGMA locking_mode = exclusive;");
        stat.execute("PRAGMA journal_mode = OFF;");
        stat.execute("PRAGMA cache_size = 1000000;");
        stat.close();
    } catch(Exception e) { JDAssert.FAIL(e.getMessage()); }
  }
  
  @Override
  public boolean isRealTime() {
  	return realTime;
  }
  
 
  @Override
  public void setRealTime(boolean realTime) {
  	// Unlike setLoadOnlyChanges, this does not test `opened`, so diagData must already exist from
  	// a successful openDb.
  	this.realTime = realTime;
  	diagData.setLoadRealTime(realTime); 
  }
  
  @Override
  public boolean isLoadOnlyChanges() {
	  return loadOnlyChanges;
  }

  @Override
  public void setLoadOnlyChanges(boolean loadOnlyChanges) {
  	this.loadOnlyChanges = loadOnlyChanges;
  	// Before opening, the flag is only stored; openDb applies it.
  	if(opened) {
  		diagData.setLoadOnlyChanges(loadOnlyChanges);
  	}  	
  }  
  
  // otevře databázi;
  public boolean openDb(String _dbName) {
    // Returns false, changing nothing, when a database is already open.
    boolean res = false;
    if(!opened) {
      dbName = _dbName;
      String dbopen = "jdbc:sqlite:" + dbName;
  
      try {
        // Loads the SQLite JDBC driver so DriverManager can resolve the "jdbc:sqlite:" URL.
        Class.forName("org.sqlite.JDBC");
        System.out.println("Opening SQL_DB: " + dbopen + " ...");
        conn = DriverManager.getConnection(dbopen);
        setDb();
        System.out.println("SQL_DB: " + dbopen + " OPENED");
        // Set before the helpers are built; if one of them throws, the catch puts it back to
        // false.
        opened = true;
        info = new JDBInfo(conn);
        System.out.println("SQL_DB: " + dbopen + "INFO LOADED");
        appObjects    = new JDAppObjectsAndStates(conn);
        System.out.println("SQL_DB: " + dbopen + "APPOBJECTS LOADED");
        // The filter is sized by the number of app objects, so it must follow appObjects.
        filter        = new JDFilter(appObjects.getAppObjectsCount());
        // The page loader gets the filter, the page width and the total EC count.
        diagData      = new JDDiagPage(conn, filter, pageSize, info.getEcCount());
        // The modes set before opening apply to the new page.
        diagData.setLoadOnlyChanges(loadOnlyChanges);
        diagData.setLoadRealTime(realTime);
        find          = new JDFind(conn);
        scnFindSupport = new JDScenarioFindSupport(conn);
      
        // popisovace objektu s informaci o hodnotach stavu
        createObjectDescriptors();
      
        res = true;
      } catch(Exception e) {
       e.printStackTrace();
       res = false;
       opened = false;
      } 
   }
   return res;
  }
 
 public void closeDb() {
    if(opened) {
        try {
          // The helpers are kept, but with `opened` false the guarded accessors stop reaching
          // them.
          conn.close();
        } catch (Exception e) {
            e.printStackTrace();
      }
      opened = false;
    }
  } 
 
  
 public void printObjects() {
     // Starts at 1, so object 0 is not printed.
     for(int i = 1; i < appObjects.getAppObjectsCount(); i++) {
        System.out.println("Obj: " + i + " name: " + appObjects.getAppObjectName(i));
     }
 }

 public void printStates() {
     // Starts at -1, which is also a state index: getValue passes negative values to
     // getAppObjectState.
     for(int i = -1; i < appObjects.getAppObjectsStatesCount(); i++) {
        System.out.println("ObjState: " + i + " stateName: " + appObjects.getAppObjectState(i));
     }
 }

 public void printObjStates(int _idx) {
     Vector v = appObjects.getStates4AppObj(_idx);
     // Skips element 0 of the vector.
     for(int i = 1; i < v.size(); i++) {
       Integer j = (Integer)v.get(i);
       System.out.println("ObjState: " + i + " stateName: " + appObjects.getAppObjectState(j.intValue()));
     }
 }
 
 public Vector getObjStates(int _idx) {
  if(opened) {
    return appObjects.getStates4AppObj(_idx);
  }
  else {
     return new Vector();
  }
 }
 

 public String getObjectName(int _idx) {
  if(opened) {
    return appObjects.getAppObjectName(_idx);
  }
  else {
    return new String();
  }
 }
 
 
public boolean addId2Filter(int _idx) {
  if(opened) {
    // Returns the filter's own result; false while closed.
    return filter.addId(_idx);
  }
  else {
    return false;
  }
  
 }
 
 @Override
 public void addId2FilterFast(int _idx) {
  if(opened) {
    // Callers in this class follow a batch of addIdFast calls with createFilter, as
    // loadFilterFromFile and setFilter do.
    filter.addIdFast(_idx);
  }
 }
 
 @Override
 public void createFilter() {
  if(opened) {
      filter.createFilter();
  }
 }

 @Override
 public void clearFilter() {
  if(opened) {
      filter.clear();
  }
 }
 
  public void saveFilter2File(String _name) {
    // Walks the allowed objects with reset and getNext, getAllowObjCount times, and writes their
    // names. This is unguarded, so it needs an open database.
    JDFilterLoadSave fltSaver = new JDFilterLoadSave();
    fltSaver.newDoc();
    filter.reset();
    for(int i = 0; i < filter.getAllowObjCount(); i++) {
      fltSaver.addItem(getObjectName(filter.getNext()));
    }
    fltSaver.saveDoc(_name);
  }
  
  public boolean loadFilterFromFile(String _name) {
    JDFilterLoadSave fltLoader = new JDFilterLoadSave();
    // Returns false when the file cannot be opened, leaving the current filter unchanged.
    if(fltLoader.openFile(_name)) {
      Vector<String> v = fltLoader.getFilter();
      filter.clear();
      for(int i = 0; i < v.size(); i++) {
        Integer objId = appObjects.getAppObjectIdx(v.get(i)); 
        // A null index marks a name the database does not know; it is reported and skipped, so the
        // rest of the file still loads.
        if(objId == null) {
          System.out.println("Unknown object name:" + v.get(i));
        }
        else {
          filter.addIdFast(objId.intValue());
        }
      }
      filter.createFilter();
      // diagData was built with this filter, so its loaded rows are cleared once the column set
      // changes.
      diagData.clearData();
      return true;
    }
    return false;
  }
  
  public void remIdFromFilter(int _idx) {
    if(opened) {
        filter.removeId(_idx);
    }
  }
  
  @Override
  public Boolean isIdInFilter(int _idx) {
    if(opened) {
        return filter.isAllowed(_idx);
    }
    else {
        return false;
    }
  }
  
  @Override
  public int getObjCount() {
    if(opened) {
      return filter.getCount();
    }
    else {
      return 0;
    }
  }
  
  @Override
  public int getAllowObjCount() {
    if(opened) {
      return filter.getAllowObjCount();
    }
    else {
      return 0;
    }
  }
  
  // maximalni pocet objektu, ktere se do okne muzou zobrazit
  public int getMaxObjCount() {
    if(opened) {
      return filter.getMaxObjs();
    }
    else {
      return 0;
    }
  }
  
  public Vector<Integer> getObjNamesLike(String _like) {
    return appObjects.getAppObjectsIdxs(_like);
  }
  
  // mame jeste AUTO sloupce
  @Override
  public int getColumnCount() {
    if(opened) {
      // With 3 allowed objects this gives 8. While closed, 1 column and 1 row (getRowCount) make
      // one cell, which getValue fills with "".
      return JDDiagDb.LASTAUTOCOLUMN + filter.getAllowObjCount();
    }
    else {
      return 1;
    }
  }
  
 
  @Override
  public int getAutoColumnCount() {
    return JDDiagDb.LASTAUTOCOLUMN;
  }
 
  @Override
  public int getRowCount() {
    if(opened) {
      // The row count is the number of ECs in the loaded page, which can differ from pageSize.
      return diagData.getEcCountInLoadedPage();
    }
    else {
      return 1;
    }
  }
  
  @Override
  public long getPageNmbr() {
    if(opened) {
      return page;
    }
    else {
      return 0;
    }
  }
  
  // jako parametr bere PAGE ne EC!!!!
  @Override
  public long getFirstEcInPage(long _page) {
    // For the loaded page, diagData's actual first EC is used; otherwise full pages are assumed,
    // so page 3 gives 3000. Page 0 and a closed database give 0.
    if(opened && _page > 0) {
      if(diagData.getPageIdx() == _page) {
        return diagData.getFirstEcInThisPage();
      }
      else {
        return ((_page) * pageSize);
      }
    }
    else {
      return 0;
    }
  }
  
  @Override
  public long getLastEcInPage(long _page) {
    // Same scheme as getFirstEcInPage; page 3 gives 3999 when it is not loaded. Page 0 is accepted
    // here.
    if(opened && _page >= 0) {
      if(diagData.getPageIdx() == _page) {
        return diagData.getLastEcInThisPage();
      }
      else {
        return ((_page) * pageSize + (pageSize -1));
      }
    }
    else {
      return 0;
    }
  }
  
  @Override
  public long getLastEcInThisPage() {
      if(opened) {
        return diagData.getLastEcInThisPage();
      }
      else {
        return 0;
      }
  }
  
  @Override
  public long getFirstEcInThisPage() {
      if(opened) {
        return diagData.getFirstEcInThisPage();
      }
      else {
        return 0;
      }
  }
  
  
  @Override
  public long getEc4Row(int _row) {
    if(opened) {
      // Resolves the row within the current page.
      return (diagData.getEcForPosition(page, _row));
    }
    else {
      return 0;
    }
  }
  
  @Override
  public long getRow4Ec(long _ec) {
    // An EC of 0 or below, or a closed database, gives row 0 without asking diagData.
    if(opened && _ec > 0) {
    	return (diagData.getRowForEc(_ec));
    }
    else {
      return 0;
    }
  }
  
  
  @Override
  public void getPage(long _page) {
    if(opened) {
      // The page number is not range-checked here; any value goes straight to loadPage.
      page = _page;
      diagData.loadPage(_page);
    }
  }
  
  @Override
  public boolean isPageLoaded() {
	  // Unguarded; needs diagData.
	  return diagData.isPageLoaded();
  }
  
  @Override
  public boolean getNextPage() {
    // page may reach the page of the last EC, not the floored getPageCount(), which is one past
    // it when the EC count is a multiple of pageSize. Example: 2500 and 3000 ECs both give pages
    // 0 to 2. Like getPrevPage and isPageLoaded, this needs diagData, which only openDb creates.
    if(page < getPage4Ec(getEcCount() - 1)) { 
         page++;
         diagData.loadPage(page);
         return true;
    }
    else {
        return false;
    }
  }
  
  @Override
  public boolean getPrevPage() {
    // Stops at page 0 and returns false there without reloading.
    if(page > 0 ) {
        page--;
        diagData.loadPage(page);  
        return true;
    }
    else {
      return false;
    }
  }
  
 @Override
 public int getPageState() {
    if(opened) {
       return diagData.getPageState();     
    }
    else {
      return 0;
    }    
  } 
 
  @Override
  public String getPageStateString() {
        if(opened) {
           return  diagData.getPageStateString();    
        }
        else {
           return "";
        }
    }

  @Override
  public String getColumnName(int _column) {
    	if(opened) {
      // Built-in columns take their header from the array chosen by realTime and the language.
      // Object column c is mapped through the filter at c - 5, so table column 7 uses filter index
      // 2.
      if(_column < JDDiagDb.LASTAUTOCOLUMN) {
          if(realTime) {
              if(JDAppInfo.getLanguage() == 1) {	
          		return autoColumnHeadersRealTimeCs[_column];
          	}
          	else {
          		return autoColumnHeadersRealTime[_column];
          	}

          }
          else {
              return autoColumnHeadersHwtime[_column];
          }
      }
      else {
          return appObjects.getAppObjectName(filter.getIdx2AppObjects(_column - JDDiagDb.LASTAUTOCOLUMN));
      }
    }
    else {
      return ""; 
    }
    }
  
  public Hashtable<String, Integer> getStates4AppObj(String _appObjName) {
    return appObjects.getStates4AppObj(_appObjName);
  }
  
 @Override
 public JDTableCellObject getValue(int _column, int _row) {
    if(opened) {
      // A new cell object is built on each call.
      JDTableCellObject obj = new JDTableCellObject();
     
      boolean oddCol = false;
      // oddCol is true for even indices, for example column 6. It only decides which of the two
      // colours from colors is the background, so neighbouring columns alternate.
      if(_column % 2 == 0) {
        oddCol = true;
      }
      
      if(_column >= JDDiagDb.LASTAUTOCOLUMN) {
        // Object columns are shifted by one into page columns: table column 5 reads page column 4.
        JDResult jdresval = diagData.getValue(_column - 1, _row);
        int val = jdresval.getObjValId(); // idx ve stringovem vyjadreni hodnot
        
        // Red marks a value for which isTransiotion0 holds, green marks a value the page flags as
        // new, and white is used otherwise. The method returns here, skipping the per-state
        // colours below.
        if(highlightOnlyChanges) {
          if(appObjects.isTransiotion0(val)) {
              obj.setFg(Color.BLACK);
              obj.setBg(Color.RED);
          } else 
          if(jdresval.isNewValue()) {
              obj.setFg(Color.BLACK);
              obj.setBg(Color.GREEN);
          }          
          else {
              obj.setFg(Color.BLACK);
              obj.setBg(Color.WHITE);
          }
          
          obj.setValue(appObjects.getAppObjectState(val));
          return obj;
        } 
        
        int objStateIdx = 0;
        // A negative value gets only the overflow background; the foreground is left unset.
        if(val >= 0) { 
          objStateIdx = appObjects.getAppObjectStateIdx4Obj(val);
          if(oddCol) {
              obj.setBg(colors.getOddColumnColor(objStateIdx));
              obj.setFg(colors.getEvenColumnColor(objStateIdx));
          }
          else {
              obj.setFg(colors.getOddColumnColor(objStateIdx));
              obj.setBg(colors.getEvenColumnColor(objStateIdx));
          }
        }
        else {
          obj.setBg(colors.getOvfColor());
        }
        obj.setValue(appObjects.getAppObjectState(val));
        return obj;
      }
      else {
        switch (_column) {
        // The EC goes through JDUINT, as in getEcInRow.
        case JDDiagDb.EC_IDX : JDResult jdresval = diagData.getValue(JDDiagDb.DIAGPAGE_EC_IDX, _row);
                               int val = jdresval.getObjValId();
                               obj.setValue(JDUINT.int2uintString(val));
                               break;
        case JDDiagDb.DATE_IDX : JDResult jdresval2 = diagData.getValue(JDDiagDb.DIAGPAGE_HWTIME_IDX, _row);
                                 int val2 = jdresval2.getObjValId();
                                 // The long literal keeps the product in long. In int, 3,000,000
                                 // seconds times 1000 would already overflow.
                                 long tmsls = JDUINT.int2uint(val2) * 1000l;
                                 obj.setValue(JDTimeDate.getDateString4StaticTimeZone(tmsls));
                                 break;          
        case JDDiagDb.TIME_IDX : JDResult jdresval3 = diagData.getValue(JDDiagDb.DIAGPAGE_HWTIME_IDX, _row);
                                 int val3 = jdresval3.getObjValId();
                                 JDResult jdresval4 = diagData.getValue(JDDiagDb.DIAGPAGE_HWTIMEOVF_IDX, _row);
                                 int val4 = jdresval4.getObjValId();
                                 // The overflow column is added as milliseconds: 10 seconds and
                                 // 250 give 10250 ms, the same sum as getTimeInMillisInRow.
                                 long tmsls2 = (JDUINT.int2uint(val3) * 1000l) + val4;
                                 obj.setValue(JDTimeDate.getTimeString4StaticTimeZone(tmsls2));
                                 break;        
        case JDDiagDb.TIMEZONE_IDX : JDResult jdresval5 = diagData.getValue(JDDiagDb.DIAGPAGE_HWTIME_IDX, _row);
                                     int val5 = jdresval5.getObjValId();
                                     long tmsls3 = JDUINT.int2uint(val5) * 1000l;
                                     String tzinfo = JDTimeDate.getTimeZoneString4StaticTimeZone(tmsls3);
                                     obj.setValue(tzinfo);
                                     break;        
        case JDDiagDb.FLAG_IDX : JDResult jdresval6 = diagData.getValue(JDDiagDb.DIAGPAGE_FLAG_IDX, _row);
                                 int val6 = jdresval6.getObjValId();
                                 // The flag value must be 0 to 3, the four entries of flagValues.
                                 obj.setValue(flagValues[(int)JDUINT.int2uint(val6)]);
                                 break;
        default : break;
        }    
      }
      // Every built-in column gets the same background; object columns have already returned
      // above.
      obj.setBg(colors.getAutoColumnColor());
      return obj;
    }
    else {
      JDTableCellObject obj = new JDTableCellObject();
      obj.setValue("");
      return obj;    
    }
  }
 
 @Override
 public int getValueInt(int _column, int _row) {
	 if(opened) {
		 // Unlike getValue, this takes a page column index directly. It returns 0 while closed.
		 JDResult rval = diagData.getValue(_column, _row);
         return rval.getObjValId(); // idx ve stringovem vyjadreni hodnot
	 }
	 return 0;
 }
  
@Override
public long goToPrevChange(int _column, long _position) {
    // The search bound is the first EC of the page after the one holding _position. For 2345 that
    // is page 3, so 3000 when page 3 is not loaded. goToNextChange below uses the holding page
    // instead, giving 2000.
    return find.getEcOfPrevChange(_column, _position, getFirstEcInPage(getNextPage4Ec(_position)));
}

@Override
public long goToNextChange(int _column, long _position) {
    return find.getEcOfNextChange(_column, _position, getFirstEcInPage(getPage4Ec(_position)));
}
  
  public long goToNextChange2Value(int _value, long _position) {
    // Searches by value only; the column-taking overload further down delegates here and drops its
    // column.
    return find.getEcOfNextChange2Value(_value, _position);
  }

  @Override
  public long goToPrevChange2Value(int _value, long _position) {
    return find.getEcOfPrevChange2Value(_value, _position);
  }

  
@Override
public long goToNextOVF(long _position) {
    return find.getEcOfNextOVF(_position);
}

@Override
public long goToPrevOVF(long _position) {
    return find.getEcOfPrevOVF(_position);
}

@Override
public long goToNextRES(long _position) {
    return find.getEcOfNextRES(_position);
}

@Override
public long goToPrevRES(long _position) {
    return find.getEcOfPrevRES(_position);
}
 
public Vector getEcs(int _objId, int _valId) {
   return find.getChangeEcs(_objId, _valId);
}
  
public JDDiagTime getTime4Ec(long _ec) {
    return find.getTime4Ec(_ec);
}
  
public int getObjIdx(String _name) {
  if(opened) {
    return appObjects.getAppObjectIdx(_name);
  }
  else {
      return 0;
  }
}

@Override
public Vector<Long> getLocationsOfEvent(int _stateId, long _startEc) {
	if(opened) {
		// Returns null while closed, so callers have to check for it.
		return scnFindSupport.getLocationsOfEvent(_stateId, _startEc);
	}
	return null;
}

public JDValueFindResult getValueInEcAndEcOfNextChange(int _objId, long _ecStart, long _ecEnd) {
	  if(opened) {
		  return  scnFindSupport.getValueInEcAndEcOfNextChange(_objId, _ecStart, _ecEnd);
	 }
	 return null;
}

@Override
public boolean isDataInconsistenceInSection(long _ecStart, long _ecEnd) {
	 if(opened) {
		return  scnFindSupport.isDataInconsistenceInSection(_ecStart, _ecEnd);
	 }
	 // A closed database reports every section as inconsistent.
	 return true;
}

@Override
public long getEcOfNextChange(long _ecStart, int _objId) {
    if(opened) {
        // The interface takes the EC first, but the helper takes the object id first.
        return scnFindSupport.getEcOfNextChange(_objId, _ecStart);
   }
   return 0;
}
  @Override
  public String getDbName() {
    if(opened) {
      int idxN = dbName.lastIndexOf(File.separatorChar);
      int idxE = dbName.lastIndexOf('.');
      // A name without an extension ends where the path ends, also when a folder has a dot.
      if(idxE <= idxN) idxE = dbName.length();
      // Example: "/data/run1.db" gives "run1", "/data.1/run1" too. A separator at index 0 fails
      // idxN > 0 and is not -1, so it yields "<N/A>".
      if(idxN > 0 && idxE > 0) {
        return dbName.substring(idxN+1, idxE);
      }
      else {
        if(idxN == -1) { // neni lomitko,jen jmeno.koncovka
          // Example: "run1.db" gives "run1". "run1" also gives "run1", because idxE was moved to
          // the length.
          return dbName.substring(0, idxE);
        }
        else {
          return "<N/A>";
        }
      }
    }
    else {
      return "<N/A>";
    }
  }
  
  @Override
  public String getDbFileName() {
    // Returns the last path given to openDb, also after closeDb; it is "" before any open.
    return dbName;
  }
  
  public boolean isOpened() {
    return opened;
  }
  
  @Override
  public List<JDIInfoItem> getInfo() {
    if(opened) {
      return info.getInfo();
    }
    else {
      return new ArrayList<>();
    }
  }
  
  @Override
  public long getEcCount() {
    if(opened) {
      return info.getEcCount();
    }
    else {
      return 0;
    }
  }
  
  public int getLastPage() {
	if(opened) {
      // Uses the EC count itself, not the last EC: 3000 ECs give page 3 here, while getNextPage
      // stops at page 2.
      return getPage4Ec(info.getEcCount());
    }
    else {
      return 0;
    }
  }
  
  @Override
  public int getPage4Ec(long _ec) {
	  // Integer division, so 2345 gives 2; this does not depend on `opened`.
	  return (int)(_ec / pageSize);
  }
  
  public int getNextPage4Ec(long _ec) {
	  // Always one past getPage4Ec: 2345 gives 3, and 2000 also gives 3.
	  return (int)(_ec / pageSize) + 1;
  }
  
  @Override
  public void clearPageData() {
    if(opened) {
      diagData.clearData();
    }
  }
  
  @Override
  public boolean isEcInCurrentPage(long _ec) {
    if(opened) {
      return diagData.isECinLoadedPageDbg(_ec);
    }
    else {
      return false;
    }
  }
  
  @Override
  public int getPageCount() {
    if(opened) {
      // Floored: 2500 ECs give 2 and 3000 give 3.
      return (int)(info.getEcCount() / pageSize);
    }
    else {
      return 0;
    }
  }
  
  @Override
  public int getLoadedPageCount() {
  	if(opened) {
  	      return diagData.getLoadedPageCount();
  	 }
  	 else {
  	      return 0;
  	 }
  }
  
  public int getObjId(String _objName) {
    if(opened) {
      return appObjects.getAppObjectIdx(_objName);
    }
    else {
     // -1 while closed; getObjectStatistic(String) treats -1 as "no such object".
     return -1;
    }
  }

  public int getStateId(String _objName, String _stateName) {
    if(opened) {
      return appObjects.getAppObjectState4Obj(_objName, _stateName);
    }
    else {
     return -1;
    }
  }

 
  public String getStateName(int _stateid) {
    String res = "";
    if(opened) {
      res = appObjects.getAppObjectState(_stateid);
    }
    return res;
  }
  
  @Override
  public long getEc4HwTime(int _hwTimeOvf, long _hwTime) {
	  // -1 means closed, or whatever the find helper returns for no match.
	  long res = -1;
	  if(opened) {
		  res = find.getEc4HwTime(_hwTimeOvf, _hwTime);
	  }
	  return res;
  }
    
  @Override
  public long getEc4RealTime(int _year, int _month, int _day, int _hour, int _min, int _sec) {
	  long res = -1;
	  if(opened) {
		  res = find.getEc4RealTime(_year, _month, _day, _hour, _min, _sec);
	  }
	  return res;
  }  
    
  @Override
  public long getEc4TimeInMillis(long timeInMillis) {
	  long res = -1;
	  if(opened) {
		  res = find.getEc4TimeInMillis(timeInMillis);
	  }
	  return res;
  }  


  // true = pouze změny
  public boolean getHighlightType() {
    return highlightOnlyChanges;
  }
  
  // True = Only changes
  @Override
  public void setHighlightType(boolean _onlyChanges) {
     this.highlightOnlyChanges = _onlyChanges;
  }
  
  public JDObjectStatistic getObjectStatistic(String _objName) {
	  // getObjId is called twice: once for the -1 check and once for the lookup.
	  if(getObjId(_objName) == -1) return null;
	  return getObjectStatistic(getObjId(_objName));
  }

  @Override
  public JDObjectStatistic getObjectStatistic(int _objId) {
		if(opened) {  
			// The statistic covers ECs 0 to getEcCount(). The descriptor is taken by list position
			// _objId, which matches createObjectDescriptors using each object's list index as its
			// id.
			String name = getObjectName(_objId);
			long startEc = 0;
			long endEc = getEcCount();
			JDDiagObjectDescriptor dsc = diagDescriptorList.getObjects().get(_objId);
			JDGetObjectStatistic os = new JDGetObjectStatistic(conn);
			Vector<Integer> stat = os.getStatistic4ObjId(dsc);
			List<String> desc = diagDescriptorList.getObjects().get(_objId).getDesc();
			JDObjectStatistic jos = new JDObjectStatistic(startEc, endEc, name, dsc.getLabels(), desc, stat);
			return jos;
	  }	
	  return null;
	}
	
  @Override
  public void setShowAllFullRec(boolean _value) {
	  if(opened) {	 
	 	 diagData.setShowAllFullRec(_value);
	  }
  }
  
  @Override
  public JDRunInfo getRunInfo() {
	  if(opened) { 
		  return find.getRunInfo();
	  }
	  else {
		  // A fresh JDRunInfo stands in for the run info while closed.
		  return new JDRunInfo();
	  } 
  }

  @Override
  public long getValueInRow(int row, int objId) {
	  // idx sloupce ve filtru podle id 
	  int colIdxInFilter = filter.getObjId2ColumnIdx(objId);
	  // indexy sloupcu v toolbaru jsou 0-4 podle JDDiagDb.DIAGPAGE_EC_IDX, ... => proto plus 4
	  return getValueInt(colIdxInFilter + JDDiagDb.DIAGPAGE_LASTAUTOCOLUMN, row);	  
  }

  @Override
  public long getTimeInMillisInRow(int row) {	  
	 // getValueInt takes page column indices, not table ones. This is the same sum the TIME
	 // column shows.
	 long timeinsec  = JDUINT.int2uint(getValueInt(JDDiagDb.DIAGPAGE_HWTIME_IDX, row));
	 int millisinsec = getValueInt(JDDiagDb.DIAGPAGE_HWTIMEOVF_IDX, row);	 
	 long timeInMillis = (timeinsec * 1000l) + millisinsec;
	 return timeInMillis;
  }
  
  @Override
  public long getEcInRow(int row) {
    // The EC is reported unsigned.
    return JDUINT.int2uint(getValueInt(JDDiagDb.DIAGPAGE_EC_IDX, row));	  
  }
  
  @Override
  public int getLogFlagInRow(int row) {
	  // Returns the raw flag, without the flagValues lookup that getValue applies.
	  return getValueInt(JDDiagDb.DIAGPAGE_FLAG_IDX, row);
  }
  
  @Override
  public JDDiagDescriptorList getObjectDescriptors() {
    // null until openDb builds it.
    return diagDescriptorList;
   }
 
  // sestavi popisovace objektu a jejich stavu
  private void createObjectDescriptors() {
	  // Runs inside openDb after appObjects exists; each object's id is its position in the
	  // getAppObjects list.
	  diagDescriptorList = new JDDiagDescriptorList();
	  List<String> objIds = appObjects.getAppObjects();
	  for(int i = 0; i < objIds.size(); i++) {
		 String name = objIds.get(i);
		 JDDiagObjectDescriptor ds = new JDDiagObjectDescriptor(i, name, "FSA", 0);
		 Hashtable<String, Integer> states = appObjects.getStates4AppObj(name);
		 List<Map.Entry<Integer, String>> list = new ArrayList<>();
		 
         // states maps state name to state id. list receives entries keyed by state id, ordered by
         // that id, so each descriptor's values follow the id order.
         JDSortHash.sortHashMapByIntVals(list, states);
         for(Map.Entry<Integer, String> entry : list) {
        	 String stateName = entry.getValue();
        	 String desc = appObjects.getAppObjectStateDesc(entry.getKey());
             ds.addValue(stateName, desc, entry.getKey());
         }
         diagDescriptorList.addObjectDescriptor(ds);
	  }
  }

  
  @Override
  public List<Integer> getFilteredObjs() {
	  // Unguarded; needs an open database.
	  return filter.getFilteredObjs();
  }

  @Override
  public long goToNextChange2Value(int column, int value, long position) {
	  // The column is ignored; the search is by value alone.
	  return goToNextChange2Value(value, position);
  }

  @Override
  public long goToPrevChange2Value(int column, int value, long position) {
	  return goToPrevChange2Value(value, position);
  }

  @Override
  public JDObjGraphPreset getDefaultPreset() {  
	// Unguarded; info exists only after openDb.
	return info.getDefaultPreset();
  }

  @Override
  public List<JDIInfoItem> getInfoHidden() {
	  return info.getDbInfoHidden();
  }

  @Override
  public String getTimeZoneOfArchive() {
	// UTC is returned when closed and for any detection result other than 1 or 2.
	if(!opened) return "UTC"; // fallback
	long startTime = info.getStartTimeInMillis();
	long endTime = info.getEndTimeInMillis();
	int tz = JDTimeDate.detectTimeZoneForInterval(startTime, endTime);
	if(tz == 1) return "GMT+1:00";
	if(tz == 2) return "GMT+2:00";
	return "UTC"; // fallback
  }
  
  @Override
  public void setFilter(List<Integer> filteredObjs) {
	  // Same clear, addIdFast and createFilter order as loadFilterFromFile, but the loaded page
	  // data is not cleared here.
	  filter.clear();
	  for(Integer fo : filteredObjs) {
		  filter.addIdFast(fo);
	  }
	  filter.createFilter();
  }
   
}
