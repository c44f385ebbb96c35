/*
 * Describes one subgroup: a name, a note, a filter file name and an ordered list of scenario file
 * names. Names can be read by index, or one after another through a cursor that reset rewinds.
 */
package jdb;

import java.util.Vector;

public class JDScenarioSubGroup
{

   String name;
   String note;
   String filter;
   Vector<String> scenarios;
   int current;

   public JDScenarioSubGroup(String _name, String _note, String _filter)
   {
      name = _name;
      filter = _filter;
      scenarios = new Vector<String>();
      note = _note;
      current = 0;
   }

   public void addScenario(String _name)
   {
      scenarios.add(_name);
   }

   public String getScenario()
   {
      // Unlike JDScenarioRow.nextItem, this cursor does not wrap: past the end every call returns
      // null until reset is called.
      if (current < scenarios.size())
      {
         String res = scenarios.get(current);
         current++;
         return res;
      } else
      {
         return null;
      }
   }

   public String getScenario(int _idx)
   {
      // Only an index at or above the size gives null; a negative one makes Vector.get throw.
      if (_idx < scenarios.size())
      {
         String res = scenarios.get(_idx);
         return res;
      }
      return null;
   }

   public int getScenarioCount()
   {
      return scenarios.size();
   }

   public void reset()
   {
      current = 0;
   }

   public String getFilter()
   {
      return filter;
   }

   public String getName()
   {
      return name;
   }

   public String getNote()
   {
      return note;
   }

   @Override
   public String toString()
   {
      return name;
   }

   /**
    * returns idx of child of JDScenarioSubGroup
    *
    * @param _o - child
    * @return idx of child, 0 if not found
    */
   public int getChildIdx(Object _o)
   {
      for (int i = 0; i < scenarios.size(); i++)
      {
         // Compares references, so an equal but distinct String does not match.
         if (_o == scenarios.get(i))
         {
            return i;
         }
      }
      return 0;
   }

   public String getScenarios()
   {
      String res = "";
      // Each name ends with a newline; with no scenarios the result is the empty string.
      for (int i = 0; i < scenarios.size(); i++)
      {
         res = res + scenarios.get(i) + "\n";
      }
      return res;
   }

   public String getDescription()
   {
      String res = "";
      res = res + "Name:" + name + "\n";
      res = res + "Filter:" + filter + "\n\n";

      res = res + "Note:" + "\n" + note + "\n";

      return res;
   }
}
