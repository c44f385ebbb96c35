package elvilix;

/**
 * Contains a statistic for a certain object - number of changes
 */
public interface JDIObjectStatistic {
    /**
     * Gets object statistic array size - count of states
     *
     * @return
     */
    public int getSize();

    /**
     * Gets a name of a given state
     *
     * @param nmbr
     * @return
     */
    public String getStateName(int nmbr);

    /**
     * gets number of changes for a given state
     *
     * @param nmbr
     * @return
     */
    public int getStateCount(int nmbr);

    /**
     * Gets Object name of the stastic
     *
     * @return
     */
    public String getObjName();

    /**
     * Gets a html report for this object
     *
     * @return
     */
    public String getHtmlReport();
}
