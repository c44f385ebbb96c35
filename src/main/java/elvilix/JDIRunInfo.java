package elvilix;

/**
 * Contains runfino for a certain object
 */
public interface JDIRunInfo {

    /**
     * gets run info as a human readable html string
     *
     * @return run info html report
     */
    public String getRunReportHtml();
}
