package jdb;

import java.util.Arrays;
import java.util.Vector;

/**Class for storing information about scenario finding in identification system module.
 * 
 */
public class JDScenarioFindProgress {

	// current scenario info
	String currScenarioName;
	int currScenarioRow;
	int currScenarioRows;
	int currScenarioIdx;
	// scenario count
	int scenarioCount;
	// possible matches
	int possibleMatchCount;
	// current match
	int currentMatch;
	// state of search
	FindStatus status;
	// error description
	String errorS;
	// Results
	Vector<JDScenarioFindResult> results;
	//Vector of subgroups' intervals (start and end) in results
	Vector<JDInterval> subgroups;
	//Id of current subgroup
	int currentSubgroup;

	JDLogger log;

	// flag if incompilable scenarios are ignored / counted as ordinary not found scenarios 
	boolean ignoreIncompilableScenarios;

	/**all posible stated of search including saving results.
	 */
	public static enum FindStatus {

		/**Default state.
		 */
		IN_PROGRESS,
		/**Searching.
		 */
		FINDING,
		/**Saving search results.
		 */
		EXPORTING,
		/**Searching procedure failed.
		 */
		FAILED,
		/**Searching procedure completed successfuly.
		 */
		COMPLETED,
		/**Search has been just canceled.
		 */
		CANCELED,
		/**Search is being canceled.
		 */
		CANCELING
	}

	/**
	 * currentSubgroup is -1 until addSubgroupStart, so results added before any subgroup carry
	 * subgroup id -1.
	 */
	public JDScenarioFindProgress() {

		results = new Vector<JDScenarioFindResult>();
		subgroups = new Vector<JDInterval>();
		currentSubgroup = -1;
		log = new JDLogger();

		errorS = "";
		// default is not finished
		status = FindStatus.IN_PROGRESS;

		// default is don't ignore incompilable scenarios
		ignoreIncompilableScenarios = false;
	}

	/**Getter current scenario index in scenario database.
	 * @return index in scenario database of the scenario that is being processed.
	 */
	public synchronized int getCurrScenarioIdx() {
		return currScenarioIdx;
	}

	/**Stter current scenario index in scenario database.
	 * @param currScenarioIdx index to be set.
	 */
	public synchronized void setCurrScenarioIdx(int currScenarioIdx) {
		this.currScenarioIdx = currScenarioIdx;
	}

	/**Getter name of currently processed scenario.
	 * @return name of the scenario that is currently processed
	 */
	public synchronized String getCurrScenarioName() {
		return currScenarioName;
	}

	/**Setter name of currently processed scenario.
	 * @param currScenarioName name to be set.
	 */
	public synchronized void setCurrScenarioName(String currScenarioName) {
		this.currScenarioName = currScenarioName;
	}

	/**Getter current row in currently processed scenario.
	 * @return row number.
	 */
	public synchronized int getCurrScenarioRow() {
		return currScenarioRow;
	}

	/**Setter current row in currently processed scenario.
	 * @param currScenarioRow row number to be set.
	 */
	public synchronized void setCurrScenarioRow(int currScenarioRow) {
		this.currScenarioRow = currScenarioRow;
	}

	/**Getter current row count in currently processed scenario.
	 * @return row count
	 */
	public synchronized int getCurrScenarioRows() {
		return currScenarioRows;
	}

	/**Setter current row count in currently processed scenario.
	 * @param currScenarioRows row count value to be set.
	 */
	public synchronized void setCurrScenarioRows(int currScenarioRows) {
		this.currScenarioRows = currScenarioRows;
	}

	/**Setter Current found match number.
	 * @param currentMatch current match to be set
	 */
	public synchronized void setCurrentMatch(int currentMatch) {
		this.currentMatch = currentMatch;
	}

	/**Setter Overall found match count.
	 * @param possibleMatchCount overall match count value to be set.
	 */
	public synchronized void setPossibleMatchCount(int possibleMatchCount) {
		this.possibleMatchCount = possibleMatchCount;
	}

	/**Getter error description
	 * @return error description string 
	 */
	public synchronized String getErrorS() {
		return errorS;
	}

	/**Setter error description.
	 * @param errorS error description value to be set.
	 */
	public synchronized void setErrorS(String errorS) {
		// Every message is also logged, so the log keeps all of them while getErrorS returns only
		// the latest.
		log.addRecord(new JDLogRecord(errorS, JDLogRecord.MSGTYPE_ERROR, -1));
		this.errorS = errorS;
	}

	/**Getter count of scenarios (in a current database).
	 * @return count of scenarios in scenario database.
	 */
	public synchronized int getScenarioCount() {
		return scenarioCount;
	}

	/**Setter count of scenarios (in a current database).
	 * @param scenarioCount count of scenarios value to be set.
	 */
	public synchronized void setScenarioCount(int scenarioCount) {
		this.scenarioCount = scenarioCount;
	}

	/**Getter current process state
	 * @return process state
	 */
	public synchronized FindStatus getStatus() {
		return status;
	}

	/**Setter current process state
	 * @param status process state value to be set
	 */
	public synchronized void setStatus(FindStatus status) {
		this.status = status;
	}

	/**Getter current number of found match.
	 *In fact (if the process goes successfully) currentMatch == possibleMatchesCount
	 * @return current match number
	 */
	public synchronized int getCurrentMatch() {
		return currentMatch;
	}

	/**Getter count of possible matches
	 * In fact (if the process goes successfully) currentMatch == possibleMatchesCount
	 * @return posible matches count
	 */
	public synchronized int getPossibleMatchCount() {
		return possibleMatchCount;
	}

	/**
	 * False unless set otherwise, as in the constructor.
	 */
	public boolean isIgnoreIncompilableScenarios() {
		return ignoreIncompilableScenarios;
	}

	/**Add search results to internal structure
	 * @param _res search results to be stored
	 */
	public void addResults(Vector<JDScenarioFindResult> _res) {

		// Appends as given: unlike addResult, no id or subgroup id is assigned to these results.
		results.addAll(_res);
	}

	/**Add single result to internal structure
	 * @param _res single result to be stored
	 */
	public void addResult(JDScenarioFindResult _res) {
		//give result an id
		_res.setId(results.size() + 1);
		//tells in which subgroup was the result gathered from..
		_res.setSubGroupId(currentSubgroup);

		this.results.add(_res);
	}

	/**Getter structure with results saved so far.
	 * @return vector with search results
	 */
	public Vector<JDScenarioFindResult> getResults() {
		return results;
	}

	/**Getter structure with results saved so far. Ordered according to specified ordering.
	 * @param _orderType Ordering type (@see JDScenarioFindResultComparator.java)
	 * @return vector with search results
	 */
	public Vector<JDScenarioFindResult> getOrderedResults(int _orderType) {
		return (orderResults(_orderType, results));
	}

	/**Obtain execution statistic.
	 * @return execution statistic structure
	 */
	public JDScenarioFindStatistic getStatistic() {
		// Counts are grouped by scenario name, so results of different scenarios sharing a name
		// are summed together.
		JDScenarioFindStatistic stat = new JDScenarioFindStatistic();

		for (int i = 0; i < results.size(); i++) {
			stat.addScenarioFindRes(results.get(i).getScn().getName(), results.get(i).isComplete());
		}

		return stat;
	}

	/**
	 * Set that we are adding new subgroup
	 */
	public void addSubgroupStart() {
		// The subgroup starts at the current result count, e.g. with 3 results stored, the next
		// one added (index 3) is its first. The new subgroup is the one appended here.
		currentSubgroup = subgroups.size();
		subgroups.add(new JDInterval());
		subgroups.get(currentSubgroup).setStart(results.size());
	}

	/**
	 * Set that we have added new subgroup
	 */
	public void addSubgroupEnd() {
		//results are already set to subgroup
		subgroups.get(currentSubgroup).setEnd(results.size());
	}

	/**
	 * Set number of subgroup.
	 * (that means from which subgroup is then result taken if it is stored)
	 */
	public void setCurrentSubgroup(int _idx) {
		// Indexes at or above the subgroup count are ignored silently; negative values are
		// accepted.
		if (_idx < subgroups.size()) {
			currentSubgroup = _idx;
		}
	}

	JDInterval getSubgroupInterval4Results(int _idx) {
		// Throws ArrayIndexOutOfBoundsException for an index with no subgroup.
		JDInterval interval = subgroups.get(_idx);
		return interval;
	}

	public Vector<JDScenarioFindResult> getResluts4Subgroup(int _idx) {
		JDInterval interval = getSubgroupInterval4Results(_idx);
		Vector<JDScenarioFindResult> res = new Vector<JDScenarioFindResult>();
		// The interval is [start, end), e.g. start 3 and end 5 return results 3 and 4. An empty
		// interval returns an empty vector.
		if(interval.getStart() == interval.getEnd()){
			return res;
		}
		
		int start = 0;
		if (interval.getStart() != 0) {
			start = interval.getStart();
		} 
		
		for (int i = start; i < interval.getEnd(); i++) {
			res.add(results.get(i));
		}
		return res;
	}

	public static Vector<JDScenarioFindResult> orderResults(int _orderType, Vector<JDScenarioFindResult> _results) {
		// Sorts a copy and returns a new vector, so the input order is untouched. Arrays.sort on
		// objects is stable, so equal results keep their stored order.
		Object[] resArray = _results.toArray();

		Arrays.sort(resArray, new JDScenarioFindResultComparator(_orderType));

		Vector<JDScenarioFindResult> res = new Vector<JDScenarioFindResult>();
		for (int i = 0; i < resArray.length; i++) {
			res.add((JDScenarioFindResult) resArray[i]);
		}
		return res;
	}

	/**
	 * -1 means no subgroup has been started.
	 */
	public int getCurrentSubgroup() {
		return this.currentSubgroup;
	}

	public JDLogger getLog() {
		return log;
	}

	public void setIgnoreIncompilableScenarios(boolean ignoreIncompilableScenarios) {
		this.ignoreIncompilableScenarios = ignoreIncompilableScenarios;
	}
}
