/*
 * Describes one cell item: an object name and its value text, the object and value ids, and
 * whether it marks a start event.
 */
package jdb;

public class JDRowItem {

    String objName;
    String value;
    int	objId;
    int objValId;
    boolean isStartEvent;

    /**
     * Strings start empty here, while the other constructors take them as given; ids start at 0
     * unless set.
     */
    public JDRowItem() {
        objName = "";
        value = "";
        isStartEvent = false;
    }

    public JDRowItem(String _objName, String _value) {
        this.objName = _objName;
        this.value = _value;
    }

    public JDRowItem(String _objName, String _value, boolean _isStartEvent) {
        this.objName = _objName;
        this.value = _value;
        this.isStartEvent = _isStartEvent;
    }

    public String getObjName() {
        return objName;
    }

    public String getValue() {
        return value;
    }

    public boolean isIsStartEvent() {
        return isStartEvent;
    }

    public void setIsStartEvent(boolean isStartEvent) {
        this.isStartEvent = isStartEvent;
    }

    public void setObjName(String objName) {
        this.objName = objName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public int getObjValId() {
        return objValId;
    }

    public void setObjValId(int objValId) {
        this.objValId = objValId;
    }

    @Override
    public String toString() {
        // For example, name Motor with id 7 prints Motor (7).
        return ""+objName + " ("+objId+")";
    }


    /**
     * Compares only objId, objValId and isStartEvent and ignores objName and value, so items with
     * different texts but equal ids count as the same.
     */
    public boolean isSameAs(JDRowItem _ri) {
        boolean res = true;
        if(_ri.objId!=this.objId)
            res=false;
        if(_ri.objValId!=this.getObjValId())
            res=false;
        if(_ri.isIsStartEvent()!=this.isStartEvent)
            res=false;
        return res;
    }


}
