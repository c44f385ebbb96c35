/*
 * Gathers summary facts about a recording database once, in the constructor, and keeps them as a
 * list of labelled items along with the start time, end time and ec count. The ec count is loaded
 * first, because the end-time query looks up the last ec, numbered ecCount-1. The two times, the
 * overflow and restart counts and the key/value rows of the dbInfo table follow, each appended to
 * dbInfo in that order. Rows of dbInfo flagged hidden go to a separate list, and a default preset
 * of object colours is read last. Apart from the preset load, an SQL failure prints the stack
 * trace and exits the JVM with status -1.
 */
package jdb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import jdbase.JDTimeDate;

import elvilix.JDIInfoItem;

import simpledecoder.JDObjGraphPreset;
import simpledecoder.JDPresetItem;

public class JDBInfo
{
    Connection conn;
    List<JDIInfoItem> dbInfo;
    List<JDIInfoItem> dbInfoHidden;
    long ecCount;
    long startTimeInMillis;
    long endTimeInMillis;
    JDObjGraphPreset defaultPreset;
    /**
     * Default label texts; the constructor replaces six of them with strings from the jdb/Bundle
     * resource bundle, while the start and end HW time labels and the event count label keep these
     * values.
     */
    private String DBFILE="DB File";
    private String STARTTIME="Start Time";
    private String ENDTIME="End Time";
    private String STARTHWTIME="Start HWTime";
    private String ENDHWTIME="End HWTime";
    private String ECCOUNT="EC Count";
    private String OVFCOUNT="OVF Count";
    private String EVNCOUNT="Event Count";
    private String REST_COUNT="Restart Count";
    

    private final String SQLCMD_GETECCOUNT ="SELECT count() FROM ecTable;";
    private final String SQLCMD_GETSTARTTIME = "SELECT realTime from ecTable where ec =0;";
    /**
     * String.format fills %d with ecCount-1, the last ec number.
     */
    private final String SQLCMD_GETENDTIME = "SELECT realTime from ecTable where ec = %d;";
    private final String SQLCMD_GETSTARTHWTIME ="SELECT hwtime,hwtimeOverflow from ecTable where ec =0;";
    private final String SQLCMD_GETENDHWTIME ="SELECT hwtime,hwtimeOverflow from ecTable where ec = %d;";
    /**
     * The overflow and restart queries differ only in the recFlag value they count.
     */
    private final String SQLCMD_GETOVFCOUNT = "SELECT count() FROM ecTable WHERE recFlag = 1;";
    private final String SQLCMD_GETEVENTCOUNT = "SELECT  count() FROM masterDiagTable;";
    private final String SQLCMD_GETRESTCOUNT = "SELECT count() FROM ecTable WHERE recFlag = 3;";
    private final String SQLCMD_GET_DBINFO="SELECT id,key,value FROM dbInfo WHERE hidden=0;";
    private final String SQLCMD_GET_DBINFO_HIDDEN="SELECT id,key,value FROM dbInfo WHERE hidden=1;";
    private final String SQLCMD_GET_DEFAULT_PRESET ="SELECT * FROM defaultPresetTable;";

    /** Creates a new instance of JDBInfo */
    public JDBInfo(Connection _conn)
    {
        ResourceBundle bundle;
        // getBundle and getString throw MissingResourceException when the bundle or a key is
        // absent; nothing here catches it, so construction fails.
        bundle =  ResourceBundle.getBundle("jdb/Bundle");
        DBFILE= bundle.getString("JDBInfo._txtDbFile");
         STARTTIME= bundle.getString("JDBInfo._txtStartTime");
         ENDTIME= bundle.getString("JDBInfo._txtEndTime");
         ECCOUNT= bundle.getString("JDBInfo._txtEcCount");
        OVFCOUNT= bundle.getString("JDBInfo._txtOvfCount");
        REST_COUNT= bundle.getString("JDBInfo._txtRestartCount");

        conn = _conn;
        dbInfo  = new ArrayList<JDIInfoItem>();  
        dbInfoHidden = new ArrayList<JDIInfoItem>();
        
        // Must run before loadTimesFromDb, which reads ecCount to find the last ec.
        loadECCOunt();
        System.out.println("ec count loaded");

         loadTimesFromDb();        
        
 
       loadOVFCOunt();
        System.out.println("ovf count loaded");
       loadRestCount();
        System.out.println("rest count loaded");

        
        loadDbInfo();
        loadDefaultPreset();

        
    }
    /**
     * Returns the live list, so the caller sees and can change the same items.
     */
    public  List<JDIInfoItem> getInfo()
    { return dbInfo;
    }
    public List<JDIInfoItem>  getDbInfoHidden()
    {
        return dbInfoHidden;
    }
    public long getEcCount()
    {
        return ecCount;
    }
    /**
     * A count() query returns a single row, so one item is added. The stored ecCount goes through
     * JDUINT.int2uint, while the label text shows the raw int.
     */
    public void loadECCOunt()
    {
         JDBInfoItem i;
         try
        {   Statement stat = conn.createStatement(); 
            ResultSet rs = stat.executeQuery(SQLCMD_GETECCOUNT);
            while (rs.next())
            { ecCount = JDUINT.int2uint(rs.getInt("count()"));
              i = new JDBInfoItem(ECCOUNT,String.valueOf(rs.getInt("count()")) );
              dbInfo.add(i);
            }
            rs.close();
            stat.close();
        }
        catch (Exception e) { e.printStackTrace();System.exit(-1);}
      
    }
     public void loadOVFCOunt()
    {
         JDBInfoItem i; 
         try
        {   Statement stat = conn.createStatement(); 
            ResultSet rs = stat.executeQuery(SQLCMD_GETOVFCOUNT);
            while (rs.next())
            { i= new JDBInfoItem(OVFCOUNT, String.valueOf(rs.getInt("count()")) );
              dbInfo.add(i);
            }
            rs.close();
            stat.close();
        }
        catch (Exception e) { e.printStackTrace();System.exit(-1);}
      
    }

    /**
     * Rows with hidden=0 go to dbInfo after the computed items, and rows with hidden=1 go to
     * dbInfoHidden, each with key and value as stored.
     */
    public void loadDbInfo()
    {
        JDBInfoItem i;
        try
        {   Statement stat = conn.createStatement(); 
            ResultSet rs = stat.executeQuery(SQLCMD_GET_DBINFO);
            while (rs.next())
            { //key,value
              i =new JDBInfoItem(rs.getString("key"),rs.getString("value"));

              dbInfo.add(i);
              
            }
            rs.close();
            stat.close();
        }
        catch (Exception e) { e.printStackTrace();System.exit(-1);}

        try
        {   Statement stat = conn.createStatement();
            ResultSet rs = stat.executeQuery(SQLCMD_GET_DBINFO_HIDDEN);
            while (rs.next())
            { //key,value
              i =new JDBInfoItem(rs.getString("key"),rs.getString("value"));

              dbInfoHidden.add(i);

            }
            rs.close();
            stat.close();
        }
        catch (Exception e) { e.printStackTrace();System.exit(-1);}
    }
     public void loadRestCount()
    {
        JDBInfoItem i;
           try
        {   Statement stat = conn.createStatement(); 
            ResultSet rs = stat.executeQuery(SQLCMD_GETRESTCOUNT);
            while (rs.next())
            { i = new JDBInfoItem(REST_COUNT, String.valueOf(rs.getInt("count()")) );
              dbInfo.add(i);
            }
            rs.close();
        }
        catch (Exception e) { e.printStackTrace();System.exit(-1);}
           
    }

     /**
      * realTime is read as an int, passed through JDUINT.int2uint and multiplied by 1000 to give
      * startTimeInMillis; if there is no row for ec 0, the field stays 0.
      */
     public void loadStartTime()
    {
          try
        {   Statement stat = conn.createStatement(); 
            ResultSet rs = stat.executeQuery(SQLCMD_GETSTARTTIME);
            while (rs.next())
            {  int  val = rs.getInt("realTime");
               startTimeInMillis = JDUINT.int2uint(val)*1000L;
               
            }
            rs.close();
            stat.close(); 
        }
        catch (Exception e) { e.printStackTrace();System.exit(-1);}
    
    }
    /**
     * Both times are formatted by JDTimeDate.getTimeDateString4StaticTimeZone and added as the
     * start item first, then the end item.
     */
    private void loadTimesFromDb() {
        String time;
        JDBInfoItem i;
        loadStartTime();
        loadEndTime();
        time = JDTimeDate.getTimeDateString4StaticTimeZone(startTimeInMillis);
        i =new JDBInfoItem(STARTTIME,time);
        dbInfo.add(i);

        time = JDTimeDate.getTimeDateString4StaticTimeZone(endTimeInMillis);
        i =new JDBInfoItem(ENDTIME,time);
        dbInfo.add(i);
    }
     /**
      * Example: an ecCount of 500 queries ec = 499. With an ecCount of 0 the query asks for ec =
      * -1, and if no row matches, endTimeInMillis keeps its current value, which is 0 on first
      * load.
      */
     private  void loadEndTime()
    {
          try
        {   Statement stat = conn.createStatement();
              String sqlcmd  = String.format(SQLCMD_GETENDTIME, (ecCount-1));
              System.out.println("SQLCMD:"+sqlcmd);
            ResultSet rs = stat.executeQuery( sqlcmd);
            while (rs.next())
            {  int  val = rs.getInt("realTime");
               endTimeInMillis = JDUINT.int2uint(val)*1000L;

            }
            rs.close();
            stat.close();
        }
        catch (Exception e) { e.printStackTrace();System.exit(-1);}

    }

     
    /**
     * Builds the text "overflow:hwtime" for ec 0, each part passed through JDUINT.int2uint.
     */
    private  void  loadStartHwTime()
    {   String time;
         JDBInfoItem i;
         try
        {   Statement stat = conn.createStatement(); 
            ResultSet rs = stat.executeQuery(SQLCMD_GETSTARTHWTIME);
            while (rs.next())
            {    int hwtime = rs.getInt("hwtime");
                 int hwtimeovf = rs.getInt("hwtimeOverflow");
                 time = ""+JDUINT.int2uint(hwtimeovf)+":"+JDUINT.int2uint(hwtime);
                 i = new JDBInfoItem(STARTHWTIME,time);
                 dbInfo.add(i);
            }
            rs.close();
            stat.close(); 
        }
        catch (Exception e) { e.printStackTrace();System.exit(-1);}
    
    }
    /**
     * Each row adds one objName and color pair. Unlike the other loaders, a failure here is only
     * printed: the preset keeps whatever rows were already added, and construction continues.
     */
    public  void  loadDefaultPreset()
    {
        defaultPreset = new JDObjGraphPreset();
         try
        {   Statement stat = conn.createStatement();
              ResultSet rs = stat.executeQuery(SQLCMD_GET_DEFAULT_PRESET );
            while (rs.next())
            {   defaultPreset.addPreset(new JDPresetItem(rs.getString("objName"),rs.getString("color")));
             }
              rs.close();
            stat.close();
        }
        catch (Exception e) { e.printStackTrace();}

    }
     /**
      * Same format as loadStartHwTime but for the last ec, so ecCount must already be loaded; each
      * call appends another item to dbInfo.
      */
     public void loadEndHwTime()
    {   String time;
         JDBInfoItem i;
         try
        {   Statement stat = conn.createStatement(); 
             String sqlcmd  = String.format(SQLCMD_GETENDHWTIME, (ecCount-1));
            ResultSet rs = stat.executeQuery( sqlcmd );
              System.out.println("SQLCMD:"+sqlcmd);
            while (rs.next())
            {   int hwtime = rs.getInt("hwtime");
                int hwtimeovf = rs.getInt("hwtimeOverflow");
                 time = ""+JDUINT.int2uint(hwtimeovf)+":"+JDUINT.int2uint(hwtime);
                 i = new JDBInfoItem(ENDHWTIME,time);
                 dbInfo.add(i);
            }
            rs.close();
            stat.close(); 
        }
        catch (Exception e) { e.printStackTrace();System.exit(-1);}
    }
     public JDObjGraphPreset getDefaultPreset()
     {
         return defaultPreset;
     }
     public long getStartTimeInMillis()
     {
         return  startTimeInMillis;

     }
    public long getEndTimeInMillis() {
        return  endTimeInMillis;
    }
    /**
     * A JDTimeDate.detectTimeZoneForInterval result of 1 maps to GMT+1:00, 2 maps to GMT+2:00, and
     * anything else maps to UTC.
     */
    private String getTimeZoneOfArchive()
    { int tz = JDTimeDate.detectTimeZoneForInterval(startTimeInMillis,endTimeInMillis);
      if (tz == 1) return "GMT+1:00";
      else
      if (tz == 2) return "GMT+2:00";
      else return "UTC";
    }
    
}
