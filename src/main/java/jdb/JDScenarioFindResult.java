package jdb;

/**
 * Class for keeping information about scenario finding run.
 */
public class JDScenarioFindResult {

    /**
     * Fields set in the constructor have no setters. Only id, subgroup, times and state can change
     * later.
     */
    JDScenario scn;
    boolean complete;
    String reason;
    int rows;
    /**
     * ec values are positions in the initiator's trail as passed in. No ordering between start and
     * end is checked.
     */
    long startEc;
    long endEc;
    int subGroupId;
    int id;
    /**
     * Millisecond times stay 0 and text times stay "NA" until their setters are called.
     */
    long startTimeInMillis;
    long endTimeInMillis;
    String startTime;
    String endTime;
    
    /** State of the found scenario trail.
     */ 
    public static enum ScenarioState {
        /**
         * Every result starts in this state.
         */
        UNKNOWN,
        OK,
        INVALID_VALUE,
        /** Scenario contains N/A (global) value in one or more items, so no exact match state is given just some options.
         */   
        NA_VALUE,
        TIMEOUT
    }
    ScenarioState scenarioState;

    /**
     * Scenario find result class
     * @param _scn scenario that was searched for 
     * @param _complete if scenario was found
     * @param _reason why scenario was not found 
     * @param _rows number of rows
     * @param _startEc "ec" where the scenario start event occured in initiator's trail
     * @param _endEc "ec" where the scenario end event occured in initiator's trail
     */
    public JDScenarioFindResult(JDScenario _scn, boolean _complete, String _reason, int _rows, long _startEc, long _endEc) {

        this.reason = _reason;
        this.scn = _scn;
        this.rows = _rows;
        this.complete = _complete;
        this.startEc = _startEc;
        this.endEc = _endEc;

        //set default values for id 
        this.id = -1;
        this.startTime = "NA";
        this.endTime = "NA";

        //is (in ResultGroup) associated with any subgroup -> 0 is the first
        this.subGroupId = -1;
        
        // Stays UNKNOWN until setScenarioState is called. isComplete does not depend on this
        // state.
        this.scenarioState = ScenarioState.UNKNOWN;
    }

    /**Information about scenario finding results.
     * Returns false for unfinished scenarios.
     * @return if scenario was found within given database
     */
    public boolean isComplete() {
        return this.complete;
    }
    
    /** Returns scenario state. 
     */ 
    public ScenarioState getScenarioState(){
        return this.scenarioState;
    }
    
    public String getScenarioStateString(){
        // Gives the constant name, e.g. "NA_VALUE".
        return this.scenarioState.toString();
    }
    
	/**Scenario state setter.
	* 
	* @param scenarioState state of scenario trail to be set.
	*/
    public void setScenarioState(ScenarioState scenarioState){
        this.scenarioState = scenarioState;
    }

    /**Returns "ec" where the scenario end event occured in initiator's trail
     * @return ending event count
     */
    public long getEndEc() {
        return endEc;
    }

    /**Gets number of rows.
     * @return item count
     */
    public int getRows() {
        return rows;
    }

    /**Getter of scenario that was searched for.
     * @return right scenario
     */
    public JDScenario getScn() {
        return this.scn;
    }

    /**Getter of "ec" where the scenario start event occured in initiator's trail.
     * @return start ec.
     */
    public long getStartEc() {
        return startEc;
    }

    /**Gets reason why scenario was not found.
     * @return reason why scenario was not found
     */
    public String getReason() {
        return this.reason;
    }

    /**Getter of scenario search result ID
     * @return scenario search result ID
     */
    public int getId() {
        return id;
    }

    /**Setter of scenario search result ID
     * @param id sets scenario search result ID
     */
    public void setId(int id) {
        this.id = id;
    }

    /**Getter of the scenario trail end systemtime
     * @return the trail endtime
     */
    public String getEndTime() {
        return endTime;
    }

    /**Setter of the scenario trail end systemtime
     * @param endTime the trail endtime
     */
    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**Getter of the scenario trail start systemtime
     * @return the trail starttime
     */
    public String getStartTime() {
        return startTime;
    }

    /**Setter of the scenario trail start systemtime
     * @param startTime the trail starttime
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**Getter result group id (same as subgroup) where (in result vector) is result.
     * @return id in result vector.
     */
    public int getSubGroupId() {
        return subGroupId;
    }

    /**Setter result group (same as subgroup) id with which is the result associated with.
     * @param subGroupId id in result vector to be set. 
     */
    public void setSubGroupId(int subGroupId) {
        this.subGroupId = subGroupId;
    }

    /**Getter scenario trail end in milliseconds.
     * @return trail ending time in milliseconds
     */
    public long getEndTimeInMillis() {
        return endTimeInMillis;
    }

    /**Setter scenario trail end in milliseconds.
     * @param endTimeInMillis trail ending time in milliseconds
     */
    public void setEndTimeInMillis(long endTimeInMillis) {
        this.endTimeInMillis = endTimeInMillis;
    }

    /**Getter scenario trail start in milliseconds.
     * @return trail starting time in milliseconds
     */
    public long getStartTimeInMillis() {
        return startTimeInMillis;
    }

    /**Setter scenario trail start in milliseconds.
     * @param startTimeInMillis trail starting time in milliseconds
     */
    public void setStartTimeInMillis(long startTimeInMillis) {
        this.startTimeInMillis = startTimeInMillis;
    }
}
