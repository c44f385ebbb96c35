/*
 * Loads application object names and their state names from the appObjects and
 * appObjectsStateNames tables into in-memory lookup tables, once, in the constructor, and answers
 * later index and name queries from them. Objects and states are stored at positions equal to
 * their database ids, with position 0 holding an "N/A" placeholder, so ids serve directly as
 * indexes. The per-object state lookups and the name filter still query the connection on each
 * call, so it must stay open for the object's life. An SQL failure in any of these queries prints
 * the stack trace and ends the JVM with status -1.
 */
package jdb;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Hashtable;
import java.util.Vector;

public class JDAppObjectsAndStates
{
    /**
     * Object names indexed by objId; index 0 is the "N/A" placeholder, so the size is one more
     * than the number of objects.
     */
    Vector<String> appObjects;
    Hashtable<String,Integer> appObjName2Idx;
    /**
     * Built by loadAppObjectIdxs4ObjValIdxs, with objIds appended in stateId order from index 0,
     * so entry i is the objId of the (i+1)th state row.
     */
    Vector<Integer> appObjState2appObjIdx; //map obj val idx to obj name idx
    /**
     * For each stateId, the row's objStateId plus one; index 0 holds 0.
     */
    Vector<Integer> appObjectState2StatesIdx;
    
    Vector<String> appObjectsStates; //idx from stateId
    Vector<String> appObjectsDesc;
    /**
     * For each stateId, true when the state name is exactly "transition0" or "_Init".
     */
    Vector<Boolean> isTransition0;
    Connection conn;
    
    
    private static final String SQLCMD_GETOBJS = //
      "SELECT objId,objName FROM appObjects ORDER BY objId;";
    private static final String SQLCMD_GETOBJS_ORDEREDBYNAME = //
      "SELECT objId,objName FROM appObjects ORDER BY objName;";   
    private static final String SQLCMD_GETOBJS_ORDEREDBYNAME_FILTER = //
      "SELECT objId,objName FROM appObjects WHERE objName LIKE ";   
    
    private static final String SQLCMD_GETSTATES = //
      "SELECT stateId,objId,stateName,stateDesc FROM appObjectsStateNames"
      +" ORDER BY stateId;";

    private static final String SQLCMD_GETOBJSTATES = //
      "SELECT stateId FROM appObjectsStateNames"
      +" WHERE objId = ";
 
    private static final String SQLCMD_GETOBJSTATE2APP = //
      "SELECT stateId,objId FROM appObjectsStateNames"
      +" ORDER BY stateId;";
    
    
    private static final String SQLCMD_GETOBJSTATE2STATEIDX=
      "SELECT stateId,objStateId FROM appObjectsStateNames"
      +" ORDER BY stateId;";
    private static final String TRANSITION_0 = "transition0";
    private static final String TRANSITION_init = "_Init";

    public JDAppObjectsAndStates(Connection _conn)
    { conn = _conn;
      appObjects = new Vector<String>(1000);
      appObjectsStates = new Vector<String>(1000);
      appObjectsDesc = new Vector<String>(1000);
      appObjName2Idx = new Hashtable<String,Integer>(1000);
      appObjectState2StatesIdx = new Vector<Integer>(1000);
      isTransition0 = new Vector<Boolean>(1000);
      // Vector.add(index, value) inserts and accepts only index <= size, so the loops below need
      // ids that run 1, 2, 3 and so on without gaps, in ascending order; a gap throws, and the
      // catch then ends the JVM.
      appObjects.add(0, "N/A");
      appObjectsStates.add(0, "N/A");
      appObjectsDesc.add(0,"N/A");
      // Two placeholders go in here; when stateIds start at 1, the row for stateId 1 is inserted
      // ahead of the second one, which keeps moving to the end, so this vector ends one entry
      // longer than appObjectsStates.
      isTransition0.add(0, Boolean.valueOf(false) ); 
      isTransition0.add(1, Boolean.valueOf(false) );
      {    
         try
         {   Statement stat = conn.createStatement(); 
             ResultSet rs = stat.executeQuery(SQLCMD_GETOBJS );
             while (rs.next())
             { appObjects.add(rs.getInt("objId"),rs.getString("objName"));
             }
             rs.close();
         }
         catch (Exception e) {e.printStackTrace();System.exit(-1);}
      }
      {    
         try
         {   Statement stat = conn.createStatement(); 
             ResultSet rs = stat.executeQuery(SQLCMD_GETOBJS_ORDEREDBYNAME );
             while (rs.next())
             { String name = rs.getString("objName");
               int val = rs.getInt("objId");
               // Rows with a null name are skipped, because Hashtable rejects null keys; if two
               // objects share a name, only one of their ids is kept.
               if (name!=null) appObjName2Idx.put(name,Integer.valueOf(val) );
             }
             rs.close();
         }
         catch (Exception e) {e.printStackTrace();System.exit(-1);}
      }
      
      {  try
         {   Statement stat = conn.createStatement(); 
             ResultSet rs = stat.executeQuery(SQLCMD_GETSTATES);             
             while (rs.next())
             { int stateId = rs.getInt("stateId");
               String name = rs.getString("stateName");
               String desc = rs.getString("stateDesc");
               // A null state name counts as not a transition, and it has to be tested first
               // because compareTo needs a non-null name.
               if (name==null) isTransition0.add(stateId, Boolean.FALSE);
               else
               if ( (name.compareTo(TRANSITION_0)==0)
                   ||(name.compareTo(TRANSITION_init)==0)
                  ) isTransition0.add(stateId, Boolean.TRUE);
               else isTransition0.add(stateId, Boolean.FALSE);
               appObjectsStates.add(stateId, name);
               appObjectsDesc.add(stateId,desc);
             }
             rs.close();
         }
         catch (Exception e) {e.printStackTrace();System.exit(-1);}
      }
      // Both loaders run after the state table is read, and each queries appObjectsStateNames
      // again in stateId order.
      loadAppObjectIdxs4ObjValIdxs();
      loadAppObjectStateIdx();
    }
    public String getAppObjectName(int _idx)
    { return appObjects.get(_idx);}
    
    public String getAppObjectDesc(int _idx)
    { return appObjectsDesc.get(_idx); }
    
    /**
     * Indexes 0 and below are reported as transitions; an index past the end is logged and
     * reported as not one.
     */
    public boolean isTransiotion0(int _idx)
    { if( _idx > 0)
      {
      if(isTransition0.size()> _idx)
       return isTransition0.get(_idx).booleanValue();
      else
        { System.out.println("!!! invalid idx:"+_idx+" size="+isTransition0.size());
          return false;
        }
      }
      return true; 
    }
    
    /**
     * An unknown name gives null from the table, so intValue throws and -1 is returned; a null
     * name throws inside Hashtable.get and also gives -1.
     */
    public Integer getAppObjectIdx(String _appObject)
          {  try
             { return appObjName2Idx.get(_appObject).intValue();
             }
             catch (Exception e) {return -1;}
          }
    
    /**
     * Includes the placeholder at 0, so five objects give 6.
     */
    public int getAppObjectsCount()
    { return appObjects.size();}
    
    /**
     * Ids -1 and 0 both give "N/A", and a null stored description comes back as an empty string;
     * any other index outside the vector throws from Vector.get.
     */
    public String getAppObjectStateDesc(int _idx)
    { if (_idx == -1 ) return "N/A";
      if (_idx == 0) return "N/A";
      String  res = appObjectsDesc.get(_idx);
        if (res == null)
            res = "";
        else {
            if (res.equals(""))
                res = "";
        }

      return res;
    }
    
    
    /**
     * Same rules as getAppObjectStateDesc, applied to state names, so the result is never null.
     */
    public String getAppObjectState(int _idx)
    { if (_idx == -1 ) return "N/A";
      if (_idx == 0) return "N/A";
      String  res = appObjectsStates.get(_idx);
        if (res == null)
            res = "";
        else {
            if (res.equals(""))
                res = "";
        }
     return res;
    }
    
    public int getAppObjectsStatesCount()
    { return appObjectsStates.size();}
    
    /**
     * Runs a fresh query on each call, with the id appended to the SQL text, and returns the
     * stateId values as Integers in the order the database gives them.
     */
    public Vector getStates4AppObj(int _idx)
    {
        Vector res = new Vector(10);
        try
        {   Statement stat = conn.createStatement(); 
            ResultSet rs = stat.executeQuery(SQLCMD_GETOBJSTATES+_idx+";" );
            while (rs.next())
            { res.add(Integer.valueOf(rs.getInt("stateId")) );
            }
            rs.close();
            stat.close();
        }
        catch (Exception e) {e.printStackTrace();System.exit(-1);}
        return res;
    
    }
    /**
     * Maps each state name of the named object to its stateId. States with a null name appear
     * under the empty string, and when states share a name only the last one read is kept.
     */
    public Hashtable<String,Integer> getStates4AppObj(String _appObjName)
    {   Hashtable<String,Integer> objStates = new Hashtable<String,Integer>();
        Integer objIdx = getAppObjectIdx(_appObjName);
        if(objIdx!= null)
        { Vector v = getStates4AppObj(objIdx.intValue());
          for(int i=0;i<v.size();i++)
          { int valIdx = ( (Integer) v.get(i)).intValue();
            objStates.put(getAppObjectState(valIdx),Integer.valueOf(valIdx) ); 
          }
        }
        return objStates;
    }

    /**
     * The pattern is bound as a parameter and matched with SQL LIKE, so the caller supplies the
     * wildcards: "Door%" returns the ids of all objects whose name starts with "Door", sorted by
     * name.
     */
    public Vector getAppObjectsIdxs(String _like)
    {   Vector res = new Vector(10);
        try
        { PreparedStatement stat = conn.prepareStatement(
              SQLCMD_GETOBJS_ORDEREDBYNAME_FILTER+"? ORDER BY objName ;"
              );
          stat.setString(1, _like);
          ResultSet rs = stat.executeQuery();
          while (rs.next())
          { res.add(Integer.valueOf(rs.getInt("objId")) );
          }
          rs.close();
          stat.close();
        }
         catch (Exception e) {e.printStackTrace();System.exit(-1);}
        return res; 
    }

    /**
     * Replaces the map on each run, reading one objId per state row.
     */
    public void loadAppObjectIdxs4ObjValIdxs()
    { appObjState2appObjIdx = new Vector<Integer>(100);
      try
       {   Statement stat = conn.createStatement(); 
             ResultSet rs = stat.executeQuery(SQLCMD_GETOBJSTATE2APP);
             while (rs.next())
             {
               appObjState2appObjIdx.add(Integer.valueOf(rs.getInt("objId") ) );
             }
         rs.close();
       }
       catch (Exception e) {e.printStackTrace();System.exit(-1);}
        
    }
    
    /**
     * The argument is a position in that map, not a stateId; a value at or past its size throws.
     */
    public  int getAppObjectIdx4ObjValIdx(int _objVal)
     {
         return (appObjState2appObjIdx.get(_objVal).intValue() );
     }

    /**
     * Inserts into the vector created by the constructor rather than a new one. Example: a row
     * with stateId 5 and objStateId 2 stores 3 at index 5, provided indexes 1 to 4 are already
     * filled.
     */
    public void loadAppObjectStateIdx()
    {   appObjectState2StatesIdx.add(0, Integer.valueOf(0) );
        try
        {   Statement stat = conn.createStatement(); 
            ResultSet rs = stat.executeQuery(SQLCMD_GETOBJSTATE2STATEIDX);
            while (rs.next())
            {
                appObjectState2StatesIdx.add(  rs.getInt("stateId"),Integer.valueOf(rs.getInt("objStateId")+1));
            }
            rs.close();
        }
       catch (Exception e) { e.printStackTrace(); System.exit(-1); }

    }
        
    public int getAppObjectStateIdx4Obj(int _objValIdx)
    {
     return appObjectState2StatesIdx.get(_objValIdx).intValue();
    }

    /**
     * Resolves both names through getStates4AppObj, which queries the database; an unknown state
     * name leaves val null, so intValue throws NullPointerException to the caller.
     */
    public int getAppObjectState4Obj(String _objName,String _stateName)
    {
        Hashtable<String,Integer> ht = getStates4AppObj(_objName);
        Integer val = ht.get(_stateName);
        return val.intValue();
    }
    /**
     * Returns the internal vector itself, so any change the caller makes alters this object's name
     * table.
     */
    public Vector<String> getAppObjects()
    {
        return appObjects;
    }
}
