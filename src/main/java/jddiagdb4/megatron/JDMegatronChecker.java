package jddiagdb4.megatron;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jdbase.JDLogger;
import jdbase.JDXml;

import jddiagdb4.JDDiagDb4FindResult;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;
import jddiagdb4.JDIDiagDb4Read;
import jddiagdb4.megatron.JDEventPairInProgress.JDState;
import jddiagdb4.megatron.report.JDDocReportMegatronStatistic;

/**
 * Checks scenarios against the opened DBs (ESA archives, RBC DBs, ... by the loaders of
 * {@link VelneTixUniDbLoader}). An event of a scenario is found in every opened DB whose
 * {@link VelneTixSpecificDb#getUniqueDbDataTypeName()} equals its dbaseId: each item of its object
 * whose value is the event's value (any value when -1) is one occurrence, at its EC's time.
 * <p>
 * Each occurrence of a pair's cause gives one row, a {@link JDEventPairInProgress} whose start time
 * is the cause's time and whose outcome is:
 * <ul>
 * <li>found: an item of the effect object with the effect value lies in [start, start + the
 * effect's timeOutInMillis]; end time = the first such item's time;</li>
 * <li>wrong value: items of the effect object lie in that window, none with the value; end time and
 * value = the first of them;</li>
 * <li>timeout: no item of the effect object lies in the window; end time = start + timeout;</li>
 * <li>OK, unknown value: a cause-only pair (effect null): the cause was seen and nothing is to be
 * checked; end time = start.</li>
 * </ul>
 * A pair whose cause or effect dbaseId matches no opened DB gives no row (one message per dbaseId).
 * <p>
 * The rows of a scenario are in start time order. When the scenario names filters
 * ({@link VelneTixScenario#getFilter()}), the rows of pairs with an effect go, in that order,
 * through the factory's filter for the names; the cause-only rows don't (the filter keys its
 * queues by cause and effect object) and are put back among the kept rows by start time. The
 * statistics count the rows that remain: found, failed by timeout, failed (wrong value), unused
 * (OK, unknown value).
 * <p>
 * A scenario file holds one {@link VelneTixScenario} or a {@link VelneTixMultiScenario}, whose
 * sub-scenarios are checked one by one.
 */
public class JDMegatronChecker {

	/** The check of one scenario. */
	public static class JDScenarioResult {
		private String name;
		private List<JDEventPairInProgress> rows;
		private List<String> filterDescriptions;
		private JDDocReportMegatronStatistic stats = new JDDocReportMegatronStatistic();

		public String getName() {
			return name;
		}

		public List<JDEventPairInProgress> getRows() {
			return rows;
		}

		public List<String> getFilterDescriptions() {
			return filterDescriptions;
		}

		public JDDocReportMegatronStatistic getStats() {
			return stats;
		}
	}

	private static final Comparator<JDEventPairInProgress> BY_START = new Comparator<JDEventPairInProgress>() {
		public int compare(JDEventPairInProgress o1, JDEventPairInProgress o2) {
			return Long.compare(o1.getStartTime(), o2.getStartTime());
		}
	};

	private JDIEventListFilterFactory filterFactory;
	private List<VelneTixSpecificDb> dbs = new ArrayList<VelneTixSpecificDb>();
	private List<JDScenarioResult> results = new ArrayList<JDScenarioResult>();
	private List<String> messages = new ArrayList<String>();
	private Set<String> missingDbs = new HashSet<String>();
	/** (time, value) of the items of "dbaseId::objId", in time order. */
	private Map<String, List<long[]>> events = new HashMap<String, List<long[]>>();

	public JDMegatronChecker(JDIEventListFilterFactory filterFactory) {
		this.filterFactory = filterFactory;
	}

	/**
	 * Opens the DBs, checks each scenario of the file and closes the DBs. What fails (a DB that
	 * can't be opened, an unreadable scenario, an unknown dbaseId) is a message; the rest goes on.
	 */
	public void run(String scenarioFile, List<String> dbFiles, VelneTixSettings settings) {
		for (String file : dbFiles) {
			try {
				dbs.add(VelneTixUniDbLoader.openDb(file, settings));
			} catch (VelneTixException ex) {
				message(ex.getMessage());
			}
		}
		List<VelneTixScenario> scenarios = loadScenarios(scenarioFile);
		if (scenarios == null) {
			message("can't read scenario " + scenarioFile);
		} else {
			for (VelneTixScenario scenario : scenarios) {
				results.add(check(scenario));
			}
		}
		for (VelneTixSpecificDb db : dbs) {
			db.close();
		}
	}

	/** The sub-scenarios of a multi-scenario file, the one scenario of a scenario file, or null. */
	static List<VelneTixScenario> loadScenarios(String file) {
		try {
			return JDXml.read(VelneTixMultiScenario.class, file).getMultiScenarios();
		} catch (Exception notMulti) {
			VelneTixScenario scenario = VelneTixScenario.loadObjectTree(file);
			return scenario == null ? null : Collections.singletonList(scenario);
		}
	}

	/** Checks the scenario in the opened DBs. */
	public JDScenarioResult check(VelneTixScenario scenario) {
		JDScenarioResult res = new JDScenarioResult();
		res.name = scenario.getScenarioName();
		List<JDEventPairInProgress> rows = new ArrayList<JDEventPairInProgress>();
		List<JDEventPairInProgress> causeOnly = new ArrayList<JDEventPairInProgress>();
		for (JDEventPair pair : scenario.getPairs()) {
			JDDBaseEvent cause = pair.getCause();
			JDDBaseEvent effect = pair.getEffect();
			List<long[]> causes = occurrences(cause);
			List<long[]> effects = effect == null ? null : occurrences(effect);
			if (causes == null || (effect != null && effects == null)) {
				continue;
			}
			for (long[] c : causes) {
				if (matches(cause, c[1])) {
					if (effect == null) {
						causeOnly.add(new JDEventPairInProgress(pair, c[0], c[0], JDState.OK_UNKNOWN_VALUE, -1));
					} else {
						rows.add(checkEffect(pair, c[0], effects));
					}
				}
			}
		}
		Collections.sort(rows, BY_START);
		res.filterDescriptions = new ArrayList<String>();
		JDIEventListFilter filter = scenario.getFilter().isEmpty() ? null
				: filterFactory.createFilter4Name(scenario.getFilter(), dbs);
		if (filter != null) {
			rows = filter.filter(rows);
			res.filterDescriptions = filter.getFilterDescriptions();
		}
		rows.addAll(causeOnly);
		Collections.sort(rows, BY_START);
		res.rows = rows;
		for (JDEventPairInProgress row : rows) {
			switch (row.getState()) {
			case FOUND:
				res.stats.addFound();
				break;
			case TIMEOUT:
				res.stats.addFailedTimeOut();
				break;
			case WRONG_VALUE:
				res.stats.addFailed();
				break;
			default:
				res.stats.addUnused();
			}
		}
		return res;
	}

	static boolean matches(JDDBaseEvent event, long value) {
		return event.getValue() == -1 || event.getValue() == value;
	}

	/** The outcome of the effect of the pair whose cause came at start (see the class comment). */
	static JDEventPairInProgress checkEffect(JDEventPair pair, long start, List<long[]> effects) {
		JDDBaseEvent effect = pair.getEffect();
		long end = start + effect.getTimeOutInMillis();
		long[] other = null;
		for (long[] e : effects) {
			if (e[0] > end) {
				break;
			}
			if (e[0] >= start) {
				if (matches(effect, e[1])) {
					return new JDEventPairInProgress(pair, start, e[0], JDState.FOUND, e[1]);
				}
				if (other == null) {
					other = e;
				}
			}
		}
		return other == null ? new JDEventPairInProgress(pair, start, end, JDState.TIMEOUT, -1)
				: new JDEventPairInProgress(pair, start, other[0], JDState.WRONG_VALUE, other[1]);
	}

	/** (time, value) of the items of the event's object in the DBs it names; null when none is open. */
	List<long[]> occurrences(JDDBaseEvent event) {
		String key = event.getDbaseId() + "::" + event.getObjId();
		List<long[]> res = events.get(key);
		if (res != null) {
			return res;
		}
		res = new ArrayList<long[]>();
		boolean open = false;
		for (VelneTixSpecificDb db : dbs) {
			if (db.getUniqueDbDataTypeName().equals(event.getDbaseId())) {
				open = true;
				JDIDiagDb4Read rd = db.getReader();
				JDDiagDb4FindResult f = rd.getEcOfNextChange(event.getObjId(), rd.getFirstEc(), -1, 0);
				for (; f.isFound(); f = rd.getEcOfNextChange(event.getObjId(), f.getEc(), f.getIdxInEc(), 0)) {
					JDDiagDb4ItemAndEcHolder item = rd.getItems(f.getDataidx(), 1).get(0);
					res.add(new long[] { item.getEc().getTimeInMillis(), item.getDitem().getValue() });
				}
			}
		}
		if (!open) {
			if (missingDbs.add(event.getDbaseId())) {
				message("no opened DB for dbaseId '" + event.getDbaseId() + "'");
			}
			return null;
		}
		Collections.sort(res, new Comparator<long[]>() {
			public int compare(long[] o1, long[] o2) {
				return Long.compare(o1[0], o2[0]);
			}
		});
		events.put(key, res);
		return res;
	}

	void message(String msg) {
		JDLogger.MsgW(msg);
		messages.add(msg);
	}

	public List<JDScenarioResult> getResults() {
		return results;
	}

	public List<String> getMessages() {
		return messages;
	}

	/** The statistics of all scenarios. */
	public JDDocReportMegatronStatistic getTotal() {
		JDDocReportMegatronStatistic total = new JDDocReportMegatronStatistic();
		for (JDScenarioResult r : results) {
			total.add(r.getStats());
		}
		return total;
	}
}
