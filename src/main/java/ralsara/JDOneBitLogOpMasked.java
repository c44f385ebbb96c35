/*
 * Evaluates AND and OR over bit masks applied to one register value. Each mask can be inverted,
 * which asks for its bits to be clear instead of set.
 */
package ralsara;

import java.util.List;

import jdbase.JDAssert;
import jdbase.JDLogger;

public class JDOneBitLogOpMasked {
    /**
     * Every mask must hold. A plain mask needs at least one of its bits set in the value, and an
     * inverted mask needs all of its bits clear. E.g. value 5 with mask 1 and inverted mask 2:
     * 5&1=1 holds, 5&2=0 holds, so the result is true. An empty list fails the REQUIRE, and a null
     * list throws at size().
     */
    public static boolean getAndValue(int value, List<JDRinaItem.Mask> masks4logOp, boolean logme) {
        JDAssert.REQUIRE(masks4logOp.size()>0,"!(masks4logOp.size()>0)");
        
        for (JDRinaItem.Mask mask : masks4logOp) {
            int maskedVal=value&mask.mask;

            if (logme) {
                JDLogger.MsgI("mask:"+mask.mask+" maskedVal:"+maskedVal+" invert:"+mask);
            }
            if (maskedVal==0) {
                // continue if invert (wee need zero)
                if (mask.invert) {
                    continue;
                } else {                
                    return false;
                }
            } else {
                // after and operation we have non-zero result
                if (mask.invert) {
                    return false; // logical 0
                }                
            }
        }
        JDLogger.MsgI("res true");
        return true; // we are here, but the result should be logical 1
    }
    
    public static boolean getAndValue(int value, List<JDRinaItem.Mask> masks4logOp) {
        return JDOneBitLogOpMasked.getAndValue(value, masks4logOp, false);
    }    
    
    
    /**
     * True at the first plain mask whose bits are all set. E.g. value 5 with mask 6: 5&6=4, which
     * is not 6, so that mask does not match. Inverted masks never make the result true.
     */
    public static boolean getOrValue(int value, List<JDRinaItem.Mask> masks4logOp) {
        JDAssert.REQUIRE(masks4logOp!=null,"masks4logOp == null");
        JDAssert.REQUIRE(masks4logOp.size()>0,"!(masks4logOp.size()>0)");

        for (JDRinaItem.Mask mask : masks4logOp) {
            int maskedVal=value&mask.mask;

            if (maskedVal==mask.mask) {
                if (!mask.invert) {
                    return true;
                }
            }
        }//for all mask for or operation
        
        return false;
    }
        
}
