/*
 * Mutable holder for four numbers that travel together, each with a plain getter and setter.
 */
package jdb;

public class JDValueFindResult
{

   long value4ec;
   long realEcWithValue;
   int objVal;
   long ecOfNextChange;

   /**
    * The argument order differs from the field order: objVal comes second and realEcWithValue
    * third, so callers must match positions to this signature.
    */
   public JDValueFindResult(long value4ec, int objVal, long realEcWithValue, long ecOfNextChange)
   {
      this.value4ec = value4ec;
      this.objVal = objVal;
      this.realEcWithValue = realEcWithValue;
      this.ecOfNextChange = ecOfNextChange;
   }


   public long getEcOfNextChange()
   {
      return ecOfNextChange;
   }

   public void setEcOfNextChange(long ecOfNextChange)
   {
      this.ecOfNextChange = ecOfNextChange;
   }

   public int getObjVal()
   {
      return objVal;
   }

   public void setObjVal(int objVal)
   {
      this.objVal = objVal;
   }

   public long getRealEcWithValue()
   {
      return realEcWithValue;
   }

   public void setRealEcWithValue(long realEcWithValue)
   {
      this.realEcWithValue = realEcWithValue;
   }

   public long getValue4ec()
   {
      return value4ec;
   }

   public void setValue4ec(long value4ec)
   {
      this.value4ec = value4ec;
   }

}
