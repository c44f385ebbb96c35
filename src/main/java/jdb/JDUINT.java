/*
 * Reads the 32 bits of an int as an unsigned number held in a long.
 */
package jdb;

public class JDUINT
{


   public static long int2uint(int _nmbr)
   {
      long myuint;

      myuint = _nmbr;
      if (_nmbr < 0)
      {
         // The three additions sum to 2^32, so -1 becomes 4294967295, while non-negative values
         // pass unchanged.
         myuint = myuint + Integer.MAX_VALUE;
         myuint = myuint + Integer.MAX_VALUE;
         myuint = myuint + 2;
      }
      return myuint;
   }

   public static String int2uintString(int _nmbr)
   {
      String res = "";
      res = res + int2uint(_nmbr);
      return res;
   }
   public static void main(String[] args)
   {
      System.out.println(JDUINT.int2uint(0));
      System.out.println(JDUINT.int2uint(-1639608085));
      System.out.println(JDUINT.int2uint(-1639209234));
   }
}
