/*
 * Console check of JDDiagDb: opens "diagdb3", adds five ids to the filter, prints eight column
 * names, reads page 0 and prints every object name matching the "%" pattern.
 */
package jdb;

import java.util.Vector;

public class Main
{

   public static void main(String[] args)
   {
      JDDiagDb db = new JDDiagDb();
      boolean res = db.openDb("diagdb3");
      
      // A failed open only prints a message; the steps below still run.
      if (res == false)
      {
         System.out.println("file not fount");
      }
      db.addId2Filter(557);
      db.addId2Filter(559);
      db.addId2Filter(570);
      db.addId2Filter(580);
      db.addId2Filter(582);
      for (int i = 0; i < 8; i++)
      {
         System.out.println("col" + i + ": " + db.getColumnName(i));
      }
      db.getPage(0L);
      Vector v = db.getObjNamesLike("%");
      for (int i = 0; i < v.size(); i++)
      {
         System.out.println("idx= " + v.get(i));
      }
      System.out.println("-=THE END=-");
   }
}
