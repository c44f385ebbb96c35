/*
 * Carries one result value, either an object id with a value id or a single integer stored in
 * objValId, plus a flag telling whether the value is new.
 */
package jdb;

public class JDResult {

    int objId;
    int objValId;
    boolean isINTValue;
    boolean newValue = false;

    /**
     * Integer form: objId stays 0 and getINTValue reads objValId.
     */
    public JDResult(int _value) {
        this.objValId = _value;
        isINTValue = true;
        newValue = true;
    }

    public JDResult(int _objId, int _objValId) {
        objId = _objId;
        objValId = _objValId;
        newValue = true;
        isINTValue = false;
    }

    public JDResult(int _objId, int _objValId, boolean _new) {
        this.objId = _objId;
        this.objValId = _objValId;
        this.newValue = _new;
        isINTValue = false;
    }

    public int getObjId() {
        return objId;
    }

    public int getObjValId() {
        return objValId;
    }

    public int getINTValue() {
        return objValId;
    }

    public boolean isNewValue() {
        return newValue;
    }

    /**
     * A new result yields a copy with newValue false, built by the two-argument constructor, so
     * isINTValue is false too; an old result returns itself.
     */
    JDResult getJDResultOld() {
        if (newValue == true) {
            JDResult res = new JDResult(objId, objValId);
            res.newValue = false;
            return res;
        } else {
            return this;
        }
    }

    public void setIsINTValue(boolean isINTValue) {
        this.isINTValue = isINTValue;
    }

    public void setNewValue(boolean newValue) {
        this.newValue = newValue;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public void setObjValId(int objValId) {
        this.objValId = objValId;
    }
}
