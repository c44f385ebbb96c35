/*
 * Tallies, per scenario name, how many search results found the scenario and how many did not,
 * keeping one JDScenarioStatistic per name in a hashtable. addScenarioFindRes sends each result to
 * the find or fail counter, and the first result for a name creates its entry.
 */
package jdb;

import java.util.Enumeration;
import java.util.Hashtable;

public class JDScenarioFindStatistic {

	Hashtable<String, JDScenarioStatistic> statistic;

	public JDScenarioFindStatistic() {
		statistic = new Hashtable<String, JDScenarioStatistic>();
	}

	/**
	 * Replaces any existing entry for the name with a newly constructed one, dropping the earlier
	 * tallies.
	 */
	public void addScenarioStat(String _scenarioName) {
		statistic.put(_scenarioName, new JDScenarioStatistic(_scenarioName));
	}

	public void addScenarioFail(String _scenarioName) {
		JDScenarioStatistic res = statistic.get(_scenarioName);
		if (res != null) {
			//scennario exsists
			res.addFail();
		} else {
			res = new JDScenarioStatistic(_scenarioName);
			res.addFail();
			statistic.put(_scenarioName, res);
		}
	}

	public void addScenarioFindRes(String _scenarioName, boolean _result) {
		if (_result) {
			addScenarioFind(_scenarioName);
		} else {
			addScenarioFail(_scenarioName);
		}

	}

	public void addScenarioFind(String _scenarioName) {
		JDScenarioStatistic res = statistic.get(_scenarioName);

		if (res != null) {
			//scennario exsists
			res.addFind();
		} else {
			res = new JDScenarioStatistic(_scenarioName);
			res.addFind();
			statistic.put(_scenarioName, res);
		}
	}

	public JDScenarioStatistic getStat(String _scenarioName) {
		return statistic.get(_scenarioName);
	}

	public int getScenarioCount() {
		return this.statistic.size();
	}

	/**
	 * Yields the stored statistics in hashtable order, not sorted by name.
	 */
	public Enumeration getEnumeration4Results() {
		return this.statistic.elements();
	}
}
