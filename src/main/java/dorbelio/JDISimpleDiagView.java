package dorbelio;

import elvilix.JDIDbTable;

import lormelia.JDLormeLia;

import simpledecoder.JDObjGraphPreset;

/**
 * JDISimpleDiagView interface-  that is supported for simple diag views, that can be
 * used with data as JDOpen... and also with a simple temporary database.
 * It is used as iface for ElviLixSimpleView, and for JDLivePanel.allDiags,
 * see JDLivePanel.java
 */
public interface JDISimpleDiagView {

    /**
     * finds next time of a category cat starting at a position time (0=hw start)
     *
     * @param cat
     * @param time
     */
    public void findNextValue(Object cat, Object time);

    /**
     * finds previous.
     *
     * @param cat
     * @param time
     */
    public void findPrevValue(Object cat, Object time);

    /**
     * finds a minor cycle with a given time. If time is negative, then time is a real time
     * if positive, it is a hw time in any of formats (U32, JD..hwtime) see jdcombo.jdobjnofan
     *
     * @param time
     */
    public void findTime(long time);

    /**
     * get a db table used by this view
     *
     * @return
     */
    public JDIDbTable getDbtable();

    /**
     * get a filter data source ds for a filter table used in filter dialog in this view
     *
     * @return
     */
    public ElviLixDsFilterDs getFilterDs();

    /**
     * get preset manager for this view
     *
     * @return
     */
    public JDLormeLia getPmng();

    /**
     * get actual graph preset
     *
     * @return
     */
    public JDObjGraphPreset getPreset();

    /**
     * set actual graph preset
     * @param preset
     */
    public void setPreset(JDObjGraphPreset preset);

    /**
     * change object fan filter
     */
    public void changeFilter();

    /**
     * gets name of the view used by the TopCompMng to find and select the views 
     * @return 
     */
    public String getName();
}
