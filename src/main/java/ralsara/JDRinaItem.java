/*
 * Models one configured register item (a named register number with a type code, object id, bit
 * mask and register kind) and turns raw register values into a state value. Most setters accept a
 * value only once and use JDAssert to flag a conflicting repeat, so configuration can be built up
 * step by step. getMaskedValue chooses one of three evaluations: an AND/OR/NAND test over a list
 * of Mask entries, a state lookup through an attached JDHnItem helper, or a single mask test.
 * Items can also join a shared group list whose first member is the main item.
 * processLinkedMaskedValue evaluates that group from a map of per-object values keyed by objId,
 * combining members by their own masks and logOp codes.
 */
package ralsara;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jdbase.JDAssert;
import jdbase.JDLogger;

/**
 * Fields whose unset marker is -1 (or 0 for logOp) take their configured value on the first setter
 * call; later calls are checked against it.
 */
public class JDRinaItem
{
    /**
     * Type codes stored in type; -1 means unset and is what setType checks before accepting a
     * value. The two helper codes 0xffff and 0xfffe lie outside the one-byte range used by the
     * others.
     */
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_KU = 0x11;
    public static final int TYPE_OHR_VOZ_ZA_EOA = 0x12;
    public static final int TYPE_KONC_POL_VYH_NA_STAN_KOL = 0x13;
    public static final int TYPE_KONC_POL_VYH_NA_STAN_KOL_HELP = 0xffff;
    public static final int TYPE_ZAVER_USEKU_S_PREJ_NA_DEL_STAN_KOL = 0x14;
    public static final int TYPE_SMER_ODJEZDU_ZO_STANICE = 0x17;
    public static final int TYPE_SMER_VJEZDU_DO_STANICE = 0x18;
    public static final int TYPE_ZAVER_ODJEZDOVE_VC = 0x19;
    public static final int TYPE_ZVEDENI_BLOKOVE_PODM_OBS = 0x1a;
    public static final int TYPE_PBP_REAL_AB = 0x1b;
    public static final int TYPE_RUSENI_BLOKOVE_PODM_OBS = 0x1c;
    public static final int TYPE_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD = 0x1D;
    public static final int TYPE_VOLNOST_TRAT_KOLEJE = 0x1e;
    public static final int TYPE_ZAVEDENI_VYLUKY_AB = 0x1f;
    public static final int TYPE_NEZAVEDENI_VYLUKY_AB = 0x20;
    public static final int TYPE_PRIZ_BP = 0x21;
    public static final int TYPE_HORNI_CAST_NAVESTI_HN = 0x22;
    public static final int TYPE_SPODNI_CAST_NAVESTI_HN = 0x23;

    public static final int TYPE_PHOTOVOSTNI_STAV_PREJ = 0x2b;
    public static final int TYPE_BEZV_STAV_PREJ = 0x2c;
    public static final int TYPE_BEZANUL_STAV_PREJ = 0x2d;
    public static final int TYPE_SNIZENY_NAVESTNI_ZNAK = 0x30;
    public static final int TYPE_SVIC_DOV_JIZ_NAV_NA_HL_NAV = 0x31;
    public static final int TYPE_STJC = 0x32;
    public static final int TYPE_HN_EXTENDED_HELPER = 0xfffe;

    /**
     * Register kinds stored in registerType; getRegisterType1B keeps only the low byte, so for
     * example 0x50 stays 0x50.
     */
    public static final int REG_TYPE_RINA = 0x0;
    public static final int REG_TYPE_REPO = 0x10;
    public static final int REG_TYPE_REPR = 0x30;

    public static final int REG_TYPE_ERINA = 0x40;
    public static final int REG_TYPE_EREPO = 0x50;
    public static final int REG_TYPE_EREPR = 0x60;

    /**
     * Logical-operation codes, compared against logOp rather than registerType by
     * isLogOpRegisterType and isLogOp; their low bytes are 0x00, 0x00 and 0x01.
     */
    public static final int REG_TYPE_OR = 0x1000;
    public static final int REG_TYPE_AND = 0x2000;
    public static final int REG_TYPE_NAND = 0x2001;

    /**
     * Record ids returned by getRegTypeAsRecordId: RINA and ERINA map to the first, the four
     * REPO/REPR kinds to the second.
     */
    private static final int REC_TYPE_RINA_STATE_CHANGE = 0x0a;
    private static final int REC_TYPE_REPO_STATE_CHANGE = 0x0b;

    private String name;
    private String helpName;
    private String etcsName;

    /**
     * Register number given at construction; nothing changes it afterwards, and getEmptyCopy
     * carries it over.
     */
    private int rina;

    private int type = TYPE_UNKNOWN;
    /**
     * -1 means unset and setObjId accepts exactly one assignment; the value is the key used to
     * look up group members in the value map.
     */
    private int objId = -1;
    /**
     * The default -1 has every bit set, so until setMask is called any nonzero value tests as 1 in
     * the single-mask path.
     */
    private int mask = -1;

    /**
     * -1 means unset; setRegisterType stores the first value and afterwards accepts only the same
     * one.
     */
    private int registerType = -1;
    /**
     * When non-null, getMaskedValue uses this helper's flag and state table instead of mask,
     * unless logOp selects a logical operation.
     */
    private JDHnItem extendedHelper = null;

    /**
     * Created on first use by addMask4LogOp or addMask4LogOpWithNegation; stays null if neither is
     * called.
     */
    private List<Mask> masks4logOp; // masks for logical operation registers
    /**
     * 0 means no operation assigned; setLogOp treats 0 as unset.
     */
    private int logOp;

    /**
     * One bit mask with an invert flag, kept in the list used for logical-operation evaluation.
     */
    public static class Mask
    {
        public int mask;
        public boolean invert;

        public Mask(int mask, boolean invert)
        {
            this.mask = mask;
            this.invert = invert;
        }

        public Mask(int mask)
        {
            this.mask = mask;
            this.invert = false;
        }
    }

    /**
     * Shared group list: every member of a group references the same list object, and element 0 is
     * the main item. Null for items not in a group.
     */
    private List<JDRinaItem> linkedItem = null;

    /**
     * Only name and rina are set; every other field starts at its unset default.
     */
    public JDRinaItem(String name, int rina)
    {
        this.name = name;
        this.rina = rina;
    }

    public String getName()
    {
        return name;
    }

    public int getRina()
    {
        return rina;
    }

    public int getType()
    {
        return type;
    }

    /**
     * The first call stores the type and returns true. A repeat with the same type returns false
     * silently, and a different type triggers JDAssert.FAIL.
     */
    public boolean setType(int type)
    {
        if (this.type == -1)
        {
            this.type = type;
            return true;
        }
        else if (this.type != type)
            JDAssert.FAIL("type already set");
        return false;
    }

    public int getMask()
    {
        return mask;
    }

    /**
     * Example: mask 12 gives 0xc; the default -1 gives 0xffffffff.
     */
    public String getMaskAsString()
    {
        return "0x" + Integer.toHexString(mask);
    }

    /**
     * Unlike the other setters, this one overwrites any earlier value without a check.
     */
    public void setMask(int mask)
    {
        this.mask = mask;
    }

    public int getObjId()
    {
        return objId;
    }

    /**
     * Requires objId to still be -1, so a second assignment fails the assertion even when it
     * repeats the same value.
     */
    public void setObjId(int objId)
    {
        JDAssert.REQUIRE(this.objId == -1, "!(objId == -1)");
        this.objId = objId;
    }

    public String getHelpName()
    {
        return helpName;
    }

    /**
     * The first non-null call stores the name, and later calls must pass an equal string; passing
     * null while unset leaves it unset.
     */
    public void setHelpName(String helpName)
    {
        if (this.helpName == null)
            this.helpName = helpName;
        else
            JDAssert.REQUIRE(this.helpName.equals(helpName), "!(this.helpName.equals(helpName))");
    }
    
    public String getTypeAsString()
    {
        return getString4Type(type);
    }

    /**
     * Constants without a case here, such as TYPE_STJC or TYPE_PBP_REAL_AB, fall to the default
     * and print as unknown, the same as TYPE_UNKNOWN.
     */
    public static String getString4Type(int type)
    {
        switch(type)
        {
            case TYPE_KU:
                return "KU";
            case TYPE_KONC_POL_VYH_NA_STAN_KOL_HELP:
                return "TYPE_KONC_POL_VYH_NA_STAN_KOL_HELP";
            case TYPE_NEZAVEDENI_VYLUKY_AB:
                return "NEZAVEDENI_VYLUKY_AB";
            case TYPE_ZAVEDENI_VYLUKY_AB:
                return "ZAVEDENI_VYLUKY_AB";
            case TYPE_SVICENI_DOV_JIZDNE_NAV_NA_VJEZD:
                return "SVICENI_DOV_JIZDNE_NAV_NA_VJEZD";
            case TYPE_RUSENI_BLOKOVE_PODM_OBS:
                return "RUSENI_BLOKOVE_PODM_OBS";
            case TYPE_ZVEDENI_BLOKOVE_PODM_OBS:
                return "ZVEDENI_BLOKOVE_PODM_OBS";
            case TYPE_KONC_POL_VYH_NA_STAN_KOL:
                return "TYPE_KONC_POL_VYH_NA_STAN_KOL";
            case TYPE_BEZANUL_STAV_PREJ:
                return "TYPE_BEZANUL_STAV_PREJ";
            case TYPE_BEZV_STAV_PREJ:
                return "BEZV_STAV_PREJ";
            case TYPE_PHOTOVOSTNI_STAV_PREJ:
                return "PHOTOVOSTNI_STAV_PREJ";
            case TYPE_OHR_VOZ_ZA_EOA:
                return "OHR_VOZ_ZA_EOA";
            case TYPE_ZAVER_USEKU_S_PREJ_NA_DEL_STAN_KOL:
                return "TYPE_ZAVER_USEKU_S_PREJ_NA_DEL_STAN_KOL";
            case TYPE_SMER_ODJEZDU_ZO_STANICE:
                return "SMER_ODJEZDU_ZO_STANICE";
            case TYPE_SMER_VJEZDU_DO_STANICE:
                return "SMER_VJEZDU_DO_STANICE";
            case TYPE_ZAVER_ODJEZDOVE_VC:
                return "ZAVER_ODJEZDOVE_VC";
            case TYPE_HN_EXTENDED_HELPER:
                return "TYPE_HN";
            case TYPE_SVIC_DOV_JIZ_NAV_NA_HL_NAV:
                return "SVIC_DOV_JIZ_NAV_NA_HL_NAV";
            case TYPE_PRIZ_BP:
                return "TYPE_PRIZ_BP";
            case TYPE_SNIZENY_NAVESTNI_ZNAK:
                return "TYPE_SNIZENY_NAVESTNI_ZNAK";
            case TYPE_VOLNOST_TRAT_KOLEJE:
                return "VOLNOST_TRAT_KOLEJE";
            case TYPE_UNKNOWN:
                return "unknown";
            default:
                return "unknown";
        }
    }

    /**
     * Unmatched kinds, including the unset -1, print as UNKNOWN_ followed by the number, e.g.
     * UNKNOWN_-1.
     */
    public String getRegTypeAsString()
    {
        switch (registerType)
        {
            case REG_TYPE_RINA:
                return "RINA";
            case REG_TYPE_REPO:
                return "REPO";
            case REG_TYPE_REPR:
                return "REPR";
            case REG_TYPE_ERINA:
                return "ERINA";
            case REG_TYPE_EREPO:
                return "EREPO";
            case REG_TYPE_EREPR:
                return "EREPR";
            case REG_TYPE_OR:
                return "OR";
            case REG_TYPE_AND:
                return "AND";
            case REG_TYPE_NAND:
                return "NAND";
            default:
                return "UNKNOWN_" + registerType;
        }
    }
    
    /**
     * Logical-operation kinds and the unset -1 have no record id; they hit JDAssert.FAIL and, if
     * it returns, yield -1.
     */
    public int getRegTypeAsRecordId()
    {
        switch (registerType)
        {
            case REG_TYPE_RINA:
            case REG_TYPE_ERINA:
                return REC_TYPE_RINA_STATE_CHANGE;
            case REG_TYPE_REPO:
            case REG_TYPE_REPR:
            case REG_TYPE_EREPO:
            case REG_TYPE_EREPR:
                return REC_TYPE_REPO_STATE_CHANGE;
            default:
                JDAssert.FAIL("unknown register type");
        }
        return -1;
    }

    /**
     * Copies only name and rina; type, masks, ids, group, helper and names other than name are not
     * carried over.
     */
    JDRinaItem getEmptyCopy()
    {
        return new JDRinaItem(name, rina);
    }

    public String getEtcsName()
    {
        return etcsName;
    }

    public void setEtcsName(String etcsName)
    {
        this.etcsName = etcsName;
    }

    /**
     * Uses etcsName when set; otherwise it returns the internal name behind a marker prefix.
     */
    public String toOneLineInfoString()
    {
        if (etcsName != null)
            return etcsName;
        else
            return "!!!ESANAME:" + name;
    }

    /**
     * Items with a logical operation show their mask list; the others show the single mask in hex.
     */
    @Override
    public String toString()
    {
        if (isLogOpRegisterType())
        {
            return "JDRinaItem{" +
                    "name=" + name +
                    ", etcsName=" + etcsName +
                    ", rina=" + rina +
                    ", type=" + getTypeAsString() +
                    ", objId=" + objId +
                    ", masks=" + getMasksAsString() +
                    ", registerType=" + getRegTypeAsString() +
                    '}';
        }
        else
        {
            return "JDRinaItem{" +
                    "name=" + name +
                    ", etcsName=" + etcsName +
                    ", rina=" + rina +
                    ", type=" + getTypeAsString() +
                    ", objId=" + objId +
                    ", mask=0x" + Integer.toHexString(mask) +
                    ", registerType=" + getRegTypeAsString() +
                    '}';
        }
    }

    public int getRegisterType()
    {
        return registerType;
    }

    /**
     * Keeps only the low 8 bits: 0x60 stays 0x60, while 0x2001 becomes 0x01. Requires the register
     * kind to be set.
     */
    public int getRegisterType1B()
    {
        JDAssert.REQUIRE(registerType != -1, "!(registerType!=-1)");
        return registerType & 0xff;
    }

    /**
     * The first call stores the value; later calls must repeat the same value.
     */
    public void setRegisterType(int registerType)
    {
        if (this.registerType == -1)
            this.registerType = registerType;
        else
        {
            JDAssert.REQUIRE(this.registerType == registerType, "!(this.registerType == registerType)");
        }
    }

    /**
     * Decided by logOp, not registerType; true only for the three operation codes.
     */
    public boolean isLogOpRegisterType()
    {
        return ((logOp == REG_TYPE_OR) || (logOp == REG_TYPE_AND) || (logOp == REG_TYPE_NAND));
    }

    /**
     * Appends a non-inverted mask. The order of calls is the order in which the list reaches
     * JDOneBitLogOpMasked.
     */
    public void addMask4LogOp(int mask)
    {
        if (masks4logOp == null)
            masks4logOp = new ArrayList<>();
        masks4logOp.add(new Mask(mask));
    }

    /**
     * Same as addMask4LogOp, but it records the given invert flag.
     */
    public void addMask4LogOpWithNegation(int mask, boolean invert)
    {
        if (masks4logOp == null)
            masks4logOp = new ArrayList<>();
        masks4logOp.add(new Mask(mask, invert));
    }

    /**
     * Invert flags are not shown; e.g. masks 0x1 and 0x10 give [0x1][0x10].
     */
    private String getMasksAsString()
    {
        if (masks4logOp == null)
            return "null mask !!!";
        String res = "";
        for (Mask mask: masks4logOp)
        {
            res = res + "[0x" + Integer.toHexString(mask.mask) + "]";
        } 
        res = res + "";
        return res;
    }

    /**
     * True once setType has stored any code other than -1.
     */
    public boolean isKnownRBCType()
    {
        return !(type == TYPE_UNKNOWN);
    }

    /**
     * Returns true as soon as one group member's value, looked up by objId, reports a change.
     * Expects this item to be in a group and each member's objId to have an entry in the map.
     */
    public boolean isLinkedItemChanged(Map<Integer, JDValueTmp4RinaItem> linkedValMap)
    {
        boolean res = false;
        for (JDRinaItem jDRinaItem: this.linkedItem)
        {
            JDValueTmp4RinaItem val = linkedValMap.get(jDRinaItem.getObjId());
            if (val.isChanged())
            {
                res = true;
                break;
            }
        }
        return res;
    }

    /**
     * Returns -1 for an item not in a group. It calls processLinkedValue on every member, even
     * after an invalid one is found, and returns -2 if any member is invalid. Otherwise it
     * combines members in list order by their own masks and logOp codes; only groups of 2 or 3
     * members are handled.
     */
    public long processLinkedMaskedValue(Map<Integer, JDValueTmp4RinaItem> linkedValMap)
    {
        if (this.linkedItem == null)
            return -1L;

        boolean notValid = false;
        for (JDRinaItem item: this.linkedItem)
        {
            JDValueTmp4RinaItem val = linkedValMap.get(item.getObjId());
            val.processLinkedValue();
            if (!val.isValid())
                notValid = true;
        }
        if (notValid)
            return -2L;

        // Element order matters: element 0 is the main item, and each member's logOp selects the
        // combination checked in processLogOp_2Val or processLogOp_3Val.
        int size = this.linkedItem.size();
        if (size == 2)
        {
            JDRinaItem obj1 = this.linkedItem.get(0);
            JDRinaItem obj2 = this.linkedItem.get(1);
            JDValueTmp4RinaItem val1 = linkedValMap.get(obj1.getObjId());
            JDValueTmp4RinaItem val2 = linkedValMap.get(obj2.getObjId());
            boolean maskedValue4LinkedItem1 = obj1.getMaskedValue4LinkedItem(val1.getValue());
            boolean maskedValue4LinkedItem2 = obj2.getMaskedValue4LinkedItem(val2.getValue());
            return processLogOp_2Val(obj1.getLogOp(), maskedValue4LinkedItem1, obj2.getLogOp(), maskedValue4LinkedItem2);
        }
        else if (size == 3)
        {
            JDRinaItem obj1 = this.linkedItem.get(0);
            JDRinaItem obj2 = this.linkedItem.get(1);
            JDRinaItem obj3 = this.linkedItem.get(2);
            JDValueTmp4RinaItem val1 = linkedValMap.get(obj1.getObjId());
            JDValueTmp4RinaItem val2 = linkedValMap.get(obj2.getObjId());
            JDValueTmp4RinaItem val3 = linkedValMap.get(obj3.getObjId());
            boolean maskedValue4LinkedItem1 = obj1.getMaskedValue4LinkedItem(val1.getValue());
            boolean maskedValue4LinkedItem2 = obj2.getMaskedValue4LinkedItem(val2.getValue());
            boolean maskedValue4LinkedItem3= obj3.getMaskedValue4LinkedItem(val3.getValue());

            JDLogger.MsgI("process: " + obj1.getName() + ":" + obj2.getName() + ":" + obj3.getName());
            JDLogger.MsgI("process: " + obj1.getName() + ":" + obj2.getName() + ":" + obj3.getName());
            long res = processLogOp_3Val(obj1.getLogOp(), maskedValue4LinkedItem1, obj2.getLogOp(), maskedValue4LinkedItem2, obj3.getLogOp(), maskedValue4LinkedItem3);
            JDLogger.MsgI("res:" + res);

            return res;
        }
        else
            JDAssert.FAIL("invalid argument count in log op");
        
        // Reached only for group sizes other than 2 or 3, and only if JDAssert.FAIL returns.
        return -1L;
    }

    /**
     * @param value - value of original register db table
     * @return 0/1 depending on masks and value or HN configuration if is present
     */
    public long getMaskedValue(long value) // no prev val version
    {
        // Passing -1 as the previous value sets all four low bits, so in the flag 0000 path any
        // new low nibble except 0xf counts as a change.
        return getMaskedValue(value, -1L);
    }

    /**
     * @param value - value of original register db table
     * @param prevVal - value before state change 
     * @return 0/1 depending on masks and value or HN configuration if is present
     */
    public long getMaskedValue(long value, long prevVal)
    {
        // Group members are evaluated through processLinkedMaskedValue; this path only reports the
        // call and returns 0.
        if (linkedItem != null)
        {
            JDAssert.FAIL("get masked value 4 linked value !!!");
            JDLogger.MsgI("Linked item change:" + getFullDesc() + " value:" + value);
            return 0L;
        }

        // Logical-operation items map the boolean from JDOneBitLogOpMasked to 1 or 0. The value is
        // cast to int, so only its low 32 bits are examined.
        if (isLogOpRegisterType())
        {
            switch (logOp)
            {
                case REG_TYPE_OR:
                    boolean res = JDOneBitLogOpMasked.getOrValue((int) value, masks4logOp);
                    if (res)
                        return 1L;
                    else
                        return 0L;
                case REG_TYPE_AND:
                    res = JDOneBitLogOpMasked.getAndValue((int) value, masks4logOp, true);
                    if (objId == 367)
                        JDLogger.MsgI("!!!object 367!!! res=" + res);
                    if (res)
                        return 1L;
                    else
                        return 0L;
                // NAND reverses the getAndValue result, so true gives 0 and false gives 1; it
                // calls the two-argument form, unlike AND above.
                case REG_TYPE_NAND:
                    res = JDOneBitLogOpMasked.getAndValue((int) value, masks4logOp);
                    if (res)
                        return 0L;
                    else
                        return 1L;
                default:
                    JDAssert.FAIL("unknown logical operation:" + registerType);
                    return 0L;
            }
        }
        else if (extendedHelper != null) // non logical operation, but HN extra bit state helper to evaluate state
        {
            // Flag 0000 compares only the low nibble, and the states are searched only when it
            // differs from prevVal's low nibble. Example: value 0x35 and prevVal 0x32 give 5
            // versus 2, so the search looks for a mask string that parses as hex 5 and returns
            // that state's value.
            if (extendedHelper.getFlag().equals("0000"))
            {
                long value4ext = (value & 0x0f);
                long prevval4ext = (prevVal & 0x0f);
                if (value4ext != prevval4ext) // state has been changed
                {
                    List<JDHnState> states = extendedHelper.getStates();
                    for (JDHnState state : states)
                    {
                        List masks = state.getMasks();
                        for (Object hnmaskStr: masks)
                        {
                            // Masks are hex strings compared for equality with the extracted bits.
                            // States and their masks are scanned in list order, so the first match
                            // wins.
                            if (hnmaskStr instanceof String) // no transition condition
                            {
                                int hnMask = Integer.parseInt((String)hnmaskStr, 16);
                                if (hnMask == 0)
                                {
                                    if (value4ext == 0)
                                    {
                                        return state.getStateVal();
                                    }
                                }
                                else
                                {
                                    if (value4ext == hnMask)
                                    {
                                        return state.getStateVal();
                                    }
                                }
                            }
                            else if (hnmaskStr instanceof JDHnTransition)
                            {
                                JDAssert.FAIL("transition in HN cfg not supported now !!!TODO!!! " + getFullDesc());
                            }
                            else
                            {
                                JDAssert.FAIL("unknown HN cfg masks type!!!");
                            }
                        }
                    }
                    // When no state matches, the result is the negated nibble; e.g. 7 gives -7,
                    // and an unmatched nibble of 0 yields 0.
                    JDLogger.MsgI(getFullDesc() + " HN unknown value: " + value4ext + " prev:" + prevval4ext);

                    return -1L * value4ext;
                }
                else
                    JDLogger.MsgI(getFullDesc() + " HN same value: " + value4ext + " prev:" + prevval4ext);
            }
            else if (extendedHelper.getFlag().equals("0040"))
            {
                // Flag 0040 matches the low 15 bits against the state masks on every call, without
                // a change check. Example: value 0x18005 & 0x7FFF gives 5.
                long value4ext = (value & 0x7FFF);
                List<JDHnState> states = extendedHelper.getStates();
                for (JDHnState state : states)
                {
                    List masks = state.getMasks();
                    for (Object hnmaskStr: masks)
                    {
                        if (hnmaskStr instanceof String) // no transition condition
                        {
                            int hnMask = Integer.parseInt((String)hnmaskStr, 16);
                            if (hnMask == 0)
                            {
                                if (value4ext == 0)
                                {
                                    return state.getStateVal();
                                }
                            }
                            else
                            {
                                if (value4ext == hnMask)
                                {
                                    return state.getStateVal();
                                }
                            }
                        }
                        else if (hnmaskStr instanceof JDHnTransition)
                        {
                            JDAssert.FAIL("transition in HN cfg not supported now !!!TODO!!! " + getFullDesc());
                        }
                        else
                        {
                            JDAssert.FAIL("unknown HN cfg masks type!!!");
                        }
                    }
                }
                JDLogger.MsgI(getFullDesc() + " HN unknown value: " + value4ext);

                // Unmatched values return their negation, e.g. 0x120 gives -288.
                return -1L * value4ext;
            }
            else
            {
                JDAssert.FAIL("invalid cfg HN flag value for " + extendedHelper.getRbcName());
            }
            // Reached when the flag 0000 nibble is unchanged, or after an unrecognised flag fails
            // the assertion.
            return -1L;
        }
        else // classic idea - item and mask => bool value
        {
            // Any overlap between mask and value gives 1. Example: mask 0x04 and value 0x0C share
            // bit 0x04, so the result is 1; value 0x08 gives 0.
            long val = mask & value;
            if (val != 0)
                return 1L;
            else
                return 0L;
        }
    }

    /**
     * The same single-mask test as the classic path, returning a boolean. It is applied per member
     * when a group is combined and ignores the mask list and helper.
     */
    public boolean getMaskedValue4LinkedItem(long value) // for log op
    {
        long val = mask & value;
        if (val != 0)
            return true;
        else
            return false;
    }

    /**
     * Case-sensitive test on the first character of name.
     */
    public boolean isVItem()
    {
        return name.startsWith("V");
    }

    /**
     * Multi-field label used in log and assertion messages.
     */
    public String getFullDesc()
    {
        return "" +
                "" + getTypeAsString() + "::" + getName() +
                " [ETCS:" + etcsName + "]" +
                " objId:" + objId +
                " Mask:" + getMaskAsString() +
                ", Type:" + getRegTypeAsString();
    }

    /**
     * Static check of a raw code against the three operation constants; 0x1000 gives true and 0x10
     * gives false.
     */
    public static boolean isLogOp(int register)
    {
        boolean res = false;
        if ((register == REG_TYPE_AND) || (register == REG_TYPE_OR) || (register == REG_TYPE_NAND))
            res = true;
        return res;
    }

    public int getLogOp()
    {
        return logOp;
    }

    /**
     * Accepts the first nonzero value; later calls must repeat it, and setting 0 leaves it unset.
     */
    public void setLogOp(int logOp)
    {
        if (this.logOp == 0)
            this.logOp = logOp;
        else
            JDAssert.REQUIRE(this.logOp == logOp, "!(this.logOp == logOp)");
    }

    public List<JDRinaItem> getLinkedItem()
    {
        return linkedItem;
    }

    /**
     * Starts a new group with this item as element 0, the main item; the item must not already be
     * in a group.
     */
    public void setAsLinkedItem()
    {
        JDAssert.REQUIRE(this.linkedItem==null, "!(this.linkedItem==null)");
        linkedItem = new ArrayList<>();
        linkedItem.add(this);
    }

    /**
     * Joins item's existing group by appending to that same list, so every member sees the new
     * entry. item must already have a group and this item must not.
     */
    public void setAsLinkedItemAndAdd2item(JDRinaItem item)
    {
        JDAssert.REQUIRE(this.linkedItem==null, "!(this.linkedItem==null)");
        List<JDRinaItem> group = item.getLinkedItem();
        JDAssert.REQUIRE(group != null, "add 2 not linked item");
        group.add(this);
        linkedItem = group;
    }

    public boolean isLinkedItem()
    {
        return (linkedItem != null);
    }

    /**
     * Handles only the first operand with AND and the second with code 1, giving first && !second.
     * Any other pair fails the assertion and, if it returns, gives 0.
     */
    private long processLogOp_2Val(int logOp1, boolean maskedValue4LinkedItem1, int logOp2, boolean maskedValue4LinkedItem2)
    {
        boolean res = false;
        if ((logOp1 == REG_TYPE_AND) && (logOp2 == 1))
        {
            res = (maskedValue4LinkedItem1 && (!maskedValue4LinkedItem2));
        } 
        else
            JDAssert.FAIL("invalid log op combination");
        return bool2long(res);
    }

    /**
     * Any other combination fails the assertion and, if it returns, gives 0.
     */
    private long processLogOp_3Val(int logOp1, boolean maskedValue4LinkedItem1, int logOp2, boolean maskedValue4LinkedItem2, int logOp3, boolean maskedValue4LinkedItem3)
    {
        boolean res = false;
        // 0 means logOp was never set. The result is first && !second && third.
        if ((logOp1 == REG_TYPE_AND) && (logOp2 == REG_TYPE_NAND) && (logOp3 == 0))
        {
            res = (maskedValue4LinkedItem1 && (!maskedValue4LinkedItem2)&& (maskedValue4LinkedItem3));
        } 
        else
            JDAssert.FAIL("invalid log op combination");
        return bool2long(res);
    }

    private static long bool2long(boolean b)
    {
        if (b)
            return 1L;
        else
            return 0L;
    }

    /**
     * Returns element 0 of the group, the item that called setAsLinkedItem.
     */
    public JDRinaItem getLinkedMainItem()
    {
        JDAssert.REQUIRE(this.linkedItem!=null, "!(linkedItem!=null)");
        return this.linkedItem.get(0);
    }

    public JDHnItem getExtendedHelper()
    {
        return extendedHelper;
    }

    /**
     * A helper can be attached only once; a second call fails the assertion.
     */
    public void setExtendedHelper(JDHnItem extendedHelper)
    {
        JDAssert.REQUIRE(this.extendedHelper == null, "!(this.extendedHelper == null)");
        this.extendedHelper = extendedHelper;
    }

}
