/*
 * Decodes one fixed-size archive record at a time from a JDBuff and keeps the decoded fields for
 * the caller to read through getters. Each readRecordOnCurrentPos call clears the three per-record
 * flags, reads a type byte and a sequence byte, then consumes the payload in a branch chosen by
 * type. The time base lasts across calls: START and TIME records set lastSyncTime, START and
 * sequence-zero SYN records set rcu, and getTime and getEC add the current record's seq to those
 * bases. Records must therefore be read in archive order, so that each record is stamped against
 * the most recent time and counter base.
 */
package ralsara;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import jdbase.JDBuff;
import jdbase.JDLogger;

public class JDEsaArchiveRecord
{
    /**
     * Bytes per record: two header bytes (type and sequence) plus a six-byte payload, which is
     * what readData skips and what each fixed-field branch reads, e.g. three 16-bit values or
     * 2+1+1+1+1 bytes.
     */
    private final static int REC_SIZE = 8;

    //all archiv record types:
    private final static int REC_TYPE_EMPTY = 0;
    private final static int REC_TYPE_START = 1;
    private final static int REC_TYPE_TIME = 2;

    private final static int REC_TYPE_TRAIN_ROUTE_STATE = 6;
    public final static int REC_TYPE_RINA_STATE_CHANGE = 10;
    public final static int REC_TYPE_ERINA_STATE_CHANGE = 44;
    public final static int REC_TYPE_REPO_STATE_CHANGE = 11;
    public final static int REC_TYPE_EREPO_STATE_CHANGE = 45;
    public final static int REC_TYPE_REPR_STATE_CHANGE = 7;
    public final static int REC_TYPE_EREPR_STATE_CHANGE = 46;

    private final static int REC_TYPE_CMD_36 = 36;

    public static final int REC_TYPE_TRAIN_ROUTE_STATE_CHANGE = 38;

    private final static int REC_TYPE_SYN_STATE = 52;

    /**
     * Printed by printTrainRouteTransStatistic as key:count pairs.
     */
    private Map<String,Integer> trainRouteStatisticMap = new HashMap<String,Integer>();

    /**
     * Millisecond base for getTime; it stays -1 until the first START or TIME record, so getTime
     * returns -1 before then.
     */
    private long lastSyncTime = -1;
    private int seq = -1;
    /**
     * Set to 0 by a START record and replaced by a sequence-zero SYN record; it stays -1 until
     * either arrives, which makes getEC return -1.
     */
    private long rcu = -1; //from last syn record
    private int recType = -1;

    /**
     * dataIdx, value and prevValue are written only by state-change records and are not cleared
     * between calls, so after a record with validData false they still hold the last change; check
     * isValidData first.
     */
    private long dataIdx = -1;
    private long value = -1;
    private long prevValue = -1;

    private boolean validData;
    private boolean validEcInfo;
    private boolean systemStart;

    /**
     * Once enough bytes remain, it consumes one record and returns true whatever the type, so a
     * loop can call it until it returns false.
     */
    public boolean readRecordOnCurrentPos(JDBuff arch)
    {
        systemStart = false;
        validEcInfo = false;
        validData = false;

        // A record is read only while a whole record remains. On false the position is left
        // unmoved.
        if (arch.getLengthFromCurrPos2End() < REC_SIZE) {
            return false;
        }

        // The mask keeps the low six bits as the type and drops the top two; e.g. a byte 0x4A
        // becomes 0x0A = 10, a RINA state change.
        int type = arch.getUI_8_onCurrentPos() & ~0xc0;
        recType = type;
        // The second header byte is the record's step count from the last time or counter base,
        // used by getTime and getEC.
        seq = arch.getUI_8_onCurrentPos();

        switch (type) {
            case REC_TYPE_EMPTY:
                // Empty and unknown types skip their six payload bytes unread, so the position
                // stays aligned on the next record.
                readData(arch);
                break;

            case REC_TYPE_START:
                Calendar c = arch.getEsaTimeOnCurrentPosition();
                validEcInfo = true;
                systemStart = true;
                lastSyncTime = c.getTimeInMillis();
                rcu = 0;
                break;

            case REC_TYPE_TIME:
                c = arch.getEsaTimeOnCurrentPosition();
                // A TIME record is itself the new time base, so seq is forced to 0 and getTime
                // returns exactly lastSyncTime for it.
                seq = 0;
                lastSyncTime = c.getTimeInMillis();
                break;

            case REC_TYPE_TRAIN_ROUTE_STATE:
                // The payload is read and thrown away only to keep alignment; this type yields no
                // data.
                arch.getUI_16_onCurrentPos();
                arch.getUI_16_onCurrentPos();
                arch.getUI_16_onCurrentPos();

                validData = false;
                break;

            // RINA, REPO and REPR changes and their E variants share one layout: index, old state
            // and new state, each 16 bits, mapped to dataIdx, prevValue and value.
            case REC_TYPE_RINA_STATE_CHANGE:
            case REC_TYPE_ERINA_STATE_CHANGE:
            {
                int rina = arch.getUI_16_onCurrentPos();
                int rinaStateOld = arch.getUI_16_onCurrentPos();
                int rinaStateNew = arch.getUI_16_onCurrentPos();

                validData = true;
                dataIdx = rina;
                value = rinaStateNew;
                prevValue = rinaStateOld;
            }
            break;

            case REC_TYPE_REPO_STATE_CHANGE:
            case REC_TYPE_EREPO_STATE_CHANGE:
            {
                int rina = arch.getUI_16_onCurrentPos();
                int rinaStateOld = arch.getUI_16_onCurrentPos();
                int rinaStateNew = arch.getUI_16_onCurrentPos();

                validData = true;
                dataIdx = rina;
                value = rinaStateNew;
                prevValue = rinaStateOld;
            }
            break;

            case REC_TYPE_REPR_STATE_CHANGE:
            case REC_TYPE_EREPR_STATE_CHANGE:
            {
                int rina = arch.getUI_16_onCurrentPos();
                int rinaStateOld = arch.getUI_16_onCurrentPos();
                int rinaStateNew = arch.getUI_16_onCurrentPos();

                validData = true;
                dataIdx = rina;
                value = rinaStateNew;
                prevValue = rinaStateOld;
            }
            break;

            case REC_TYPE_TRAIN_ROUTE_STATE_CHANGE:
            {
                int trid = arch.getUI_16_onCurrentPos();
                // The byte after the route id is skipped; old state, selector and new state follow
                // as single bytes.
                arch.getUI_8_onCurrentPos();
                int trStateOld = arch.getUI_8_onCurrentPos();
                int trStateNewSelector = arch.getUI_8_onCurrentPos();

                int trStateNewJC = arch.getUI_8_onCurrentPos();
                // only records with selector 0x80 carry a train route state change
                if (trStateNewSelector==0x80) {
                    validData = true;
                    dataIdx = trid;
                    value = trStateNewJC;
                    prevValue = trStateOld;

                    // A change from state 0 to 7 is decoded but marked invalid, so callers skip it
                    // even though the fields are set; e.g. old 0, new 7 gives validData false,
                    // while old 1, new 7 gives true.
                    if (trStateOld==0 && trStateNewJC==7) {
                        validData = false;
                    }
                } else {
                    validData = false;
                }
            }
            break;

            case REC_TYPE_SYN_STATE:
            {
                int dt1 = arch.getUI_8_onCurrentPos();
                int dt2 = arch.getUI_8_onCurrentPos();
                // Only payloads starting with 0x00, 0x03 carry a 32-bit counter; for any other SYN
                // payload the four remaining bytes are read and discarded.
                if (dt1 == 0 && dt2 == 3) {
                    long rcu = arch.getUI_32_onCurrentPos();
                    // The counter is taken only from a sequence-zero record; otherwise it is
                    // logged, validEcInfo stays false and the field rcu keeps its old value, since
                    // the local of the same name shadows it.
                    if (seq!=0) {
                        System.out.println("seq = " +seq + "REC_TYPE_RCU rcu:" + rcu);
                        System.out.println("!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                        break;
                    }
                    this.rcu = rcu;
                    validEcInfo = true;
                } else {
                    arch.getUI_32_littleEndian_onCurrentPos();
                }
            }
            break;

            default:
                readData(arch);
        }

        return true;

    }

    /**
     * Consumes the six payload bytes without interpreting them.
     */
    private static void readData(JDBuff arch)
    {
        for (int i = 0; i < 6; i++) {
            arch.getUI_8_onCurrentPos();
        }
    }

    /**
     * The same six-byte skip, but each byte is printed in hex as ",0x.." on one line.
     */
    private static void readDataAndPrint(JDBuff arch)
    {
        for (int i = 0; i < 6; i++) {
            int dta = arch.getUI_8_onCurrentPos();
            System.out.print(",0x" + Integer.toHexString(dta));
        }
        System.out.println("");
    }

    /**
     * Prints the name of a type constant; EMPTY prints nothing, and any type without its own case,
     * including REPO, REPR and the E variants, prints as unknown.
     */
    private static void showType(int type)
    {
        switch (type) {
            case REC_TYPE_EMPTY:
                break;

            case REC_TYPE_START:
                System.out.println("REC_TYPE_START");
                break;

            case REC_TYPE_TIME:
                System.out.println("REC_TYPE_TIME");
                break;

            case REC_TYPE_TRAIN_ROUTE_STATE:
                System.out.println("REC_TYPE_TRAIN_ROUTE_STATE");
                break;

            case REC_TYPE_RINA_STATE_CHANGE:
                System.out.println("REC_TYPE_RINA_STATE_CHANGE");
                break;

            case REC_TYPE_TRAIN_ROUTE_STATE_CHANGE:
                System.out.println("REC_TYPE_TRAIN_ROUTE_STATE_CHANGE");
                break;

            case REC_TYPE_SYN_STATE:
                System.out.println("REC_TYPE_SYN_STATE");
                break;

            default:
                System.out.println("unknown type:" + type);
        }

    }

//! getters -----------------------------------------------------------
    public long getLastSyncTime()
    {
        return lastSyncTime;
    }

    public int getSeq()
    {
        return seq;
    }

    public long getRcu()
    {
        return rcu;
    }

    public int getRecType()
    {
        return recType;
    }

    public long getDataIdx()
    {
        return dataIdx;
    }

    public long getPrevValue()
    {
        return prevValue;
    }

    public long getValue()
    {
        return value;
    }

    public boolean isValidData()
    {
        return validData;
    }

    public boolean isValidEcInfo()
    {
        return validEcInfo;
    }

    public boolean isSystemStart()
    {
        return systemStart;
    }

    /**
     * The counter of the current record is rcu plus seq, e.g. rcu 1000 and seq 3 give 1003; -1
     * while no rcu base has been read.
     */
    public long getEC()
    {
        if (rcu != -1) {
            return rcu + seq;
        }
        return -1;
    }

    /**
     * Each sequence step is 200 ms after lastSyncTime, e.g. seq 5 gives lastSyncTime + 1000.
     */
    public long getTime()
    {
        if (lastSyncTime != -1) {
            return lastSyncTime + seq * 200;
        }
        return -1;
    }

    public void printTrainRouteTransStatistic()
    {
        JDLogger.MsgI("Train Route Transition Statistic:");

        Set<Map.Entry<String,Integer>> entrySet = trainRouteStatisticMap.entrySet();
        for (Map.Entry<String,Integer> entry : entrySet) {
            JDLogger.MsgI(entry.getKey()+":"+entry.getValue());
        }

        JDLogger.MsgI("Train Route Transition Statistic END");
    }

}
