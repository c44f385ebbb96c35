/*
 * Holds one row of a scenario: its items in insertion order, an index of them by object id, the
 * start-event item and a read cursor. addItem feeds both the vector, which nextItem and
 * reset2first walk, and the map, which isThereObjId and getItem4ObjId query.
 */
package jdb;

import java.util.Hashtable;
import java.util.Vector;

public class JDScenarioRow
{

   int maxRowsInThisState; //max nmbr of rows that should be in result if this state is received
   Vector<JDRowItem> states;
   /**
    * Keeps only the last item added per object id, while states keeps every one, so two items for
    * id 7 give two entries in states but getItem4ObjId(7) returns the second.
    */
   Hashtable<Integer, JDRowItem> isObjThere; //objid,item
   JDRowItem startItem;
   int currItem;

   public JDScenarioRow()
   {
      states = new Vector<JDRowItem>(100);
      isObjThere = new Hashtable<Integer, JDRowItem>();
   }

   /**
    * Adds JDRowItem to row
    *
    * @param _item
    * @return true if added successful,false otherwise
    */
   public boolean addItem(JDRowItem _item)
   {
      boolean res = true;
      try
      {
         isObjThere.put(_item.getObjId(), _item);
         states.add(_item);
         if (_item.isIsStartEvent())
         {
            // When several items are start events the last one added wins; with none, getStartItem
            // returns null.
            startItem = _item;
         }
      } catch (Exception e)
      {
         // A null _item throws from getObjId before anything is stored, so the method returns
         // false and the row is unchanged.
         res = false;
      }

      return res;
   }

   public void reset2first()
   {
      currItem = 0;
   }

   boolean isThereObjId(int _objId)
   {
      if (isObjThere.get(_objId) != null)
      {
         return true;
      }
      return false;
   }

   JDRowItem getItem4ObjId(int _objId)
   {
      return isObjThere.get(_objId);
   }

   public JDRowItem nextItem()
   {
      if (currItem < states.size())
      {
         JDRowItem r = states.get(currItem);
         currItem++;
         return r;
      } else
      {
         // Passing the end resets the cursor, so with two items the calls return item0, item1,
         // null, then item0 again.
         currItem = 0;
         return null;
      }
   }

   public int getMaxRowsInThisState()
   {
      return maxRowsInThisState;
   }

   public void setMaxRowsInThisState(int maxRowsInThisState)
   {
      this.maxRowsInThisState = maxRowsInThisState;
   }

   @Override
   public String toString()
   {
      int i = 0;
      // An empty row with the default max prints just "maxStates=0 ", and two items give e.g.
      // "maxStates=0 A = 1 AND B = 2".
      String str = "maxStates=" + maxRowsInThisState + " ";
      if (states.size() > 0)
      {
         str = str + states.get(0).getObjName();
         if (states.get(0).isIsStartEvent())
         {
            str = str + ":IS_START_EVENT ";
         }
         str = str + " = " + states.get(0).getValue();
      }

      for (i = 1; i < states.size(); i++)
      {
         str = str + " AND " + states.get(i).getObjName();
         if (states.get(i).isIsStartEvent())
         {
            str = str + ":IS_START_EVENT ";
         }
         str = str + " = " + states.get(i).getValue();
      }
      return str;
   }

   public JDRowItem getStartItem()
   {
      return startItem;
   }

   public Vector<JDRowItem> getStates()
   {
      return states;
   }

   public static void main(String[] args)
   {
      JDScenarioRow jdsr = new JDScenarioRow();
      System.out.println(jdsr.toString());
   }
}
