package staterecfinder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import MelviMex.JDScnGenState;

import beldenor.JDBeldeNor;
import beldenor.JDRbcDiagCfg;

import jdbase.JDFilePath;
import jdbase.JDLogger;
import jdbase.JDTimeDate;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;
import jddiagdb4.JDIDiagDb4Read;

import jddiagdb4decoder.JDIItemDataDecoder;

import jddocgen.JDDoc;
import jddocgen.JDDocOutHtml;
import jddocgen.JDTable;

import rbcdiagtree.JDBeldeNorNode;

import staterecfinder.group.JDStateRecScenarioIdGroupAction;
import staterecfinder.scn.JDStateRecScenario;

/**
 * Finds the changes of the objects of a state record scenario in an RBC database ({@code .rbc}) and
 * writes them to {@code exportDir/reportName/report.html}.
 * <p>
 * A run first checks the scenario file, the database and the export folder: one that is missing
 * ends it as failed with a message, before the database is walked or anything is written. It reads the RBC
 * configuration from the database's decoder records, walks the items from the first EC to the last
 * (the find state shows the EC interval, the current EC and the percent; a stop request ends the
 * run as cancelled, without a report) and records for each group whose action is "show on change"
 * (a group without an action is skipped) every change of its objects: EC, time, object name and the
 * old and new value as {@link JDBeldeNor} decodes them. The first record of an object is a change
 * from an unknown state (empty old value). With the action's showGroup each change is followed by
 * the state of the group's other objects met so far (old and new value alike).
 * <p>
 * showAllResult (the panel's "add found events") is read as its name says: all results are shown,
 * i.e. every record found of the groups' objects is added to the report, also those whose value did
 * not change (old and new value alike); without it only the changes are listed. The found events
 * are not written into the scenario XML, as the panel's local name would have it: the scenario has
 * no place for events.
 * <p>
 * onlyBlackBoxExtract: no scenario is read (the panel passes "BLACK_BOX_EXTRACTOR"); every record
 * of every object of the RBC configuration is extracted, as one group.
 * <p>
 * The report: a caption, the scenario, the database with its RBC name and the EC interval, then per
 * group a caption, its object names and a table EC | Time | Object | Old value | New value in EC
 * order.
 */
public class JDStateRecFinderThread extends Thread {
	/** Items read at a time; a stop request is seen between pages. */
	static final int PAGE = 1000;

	String scenarioFile;
	String dataFile;
	String exportDir;
	String reportName;
	boolean showAll;
	boolean blackBox;
	JDStateRecFindState state = new JDStateRecFindState();
	volatile boolean running = true;

	/** The records of one group. */
	static class JDGroupRec {
		Set<Long> ids;
		boolean showGroup;
		boolean showAll;
		Map<Long, String> names = new LinkedHashMap<Long, String>();
		Map<Long, Long> values = new LinkedHashMap<Long, Long>();
		/** The decoded last value of each object met, in the order met. */
		Map<Long, String> texts = new LinkedHashMap<Long, String>();
		JDTable table = new JDTable(5);
		int rows;

		JDGroupRec(Collection<Long> ids, boolean showGroup, boolean showAll, JDRbcDiagCfg cfg) {
			this.ids = new HashSet<Long>(ids);
			this.showGroup = showGroup;
			this.showAll = showAll;
			for (long id : ids) {
				JDBeldeNorNode n = cfg.getMapping().getDiagNodesMap().get(id);
				names.put(id, n == null ? "id " + id : n.getName());
			}
			table.addHead(new String[] { "EC", "Time", "Object", "Old value", "New value" });
		}

		/** Records the item the decoder holds when it is one of the group's and changed (or showAll). */
		void add(JDIItemDataDecoder d) {
			long id = d.getItem().getDitem().getObjId();
			if (!ids.contains(id)) {
				return;
			}
			long v = d.getItem().getDitem().getValue();
			String text = "" + d.getValue();
			Long old = values.put(id, v);
			String oldText = texts.put(id, text);
			boolean changed = old == null || old != v;
			if (changed || showAll) {
				row(d, id, oldText == null ? "" : oldText, text);
			}
			if (changed && showGroup) {
				for (Map.Entry<Long, String> e : texts.entrySet()) {
					if (e.getKey() != id) {
						row(d, e.getKey(), e.getValue(), e.getValue());
					}
				}
			}
		}

		void row(JDIItemDataDecoder d, long id, String oldText, String text) {
			table.addRow();
			table.addTextValue2CurrentRow("" + d.getEc());
			table.addTextValue2CurrentRow(JDTimeDate.getTimeDateString4StaticTimeZone(d.getTime()));
			table.addTextValue2CurrentRow(names.get(id));
			table.addTextValue2CurrentRow(oldText);
			table.addTextValue2CurrentRow(text);
			rows++;
		}
	}

	public JDStateRecFinderThread(String scenarioFile, String dataFile, String exportDir,
			JDStateRecSettings settings, String reportName) {
		super("StateRecFinder");
		this.scenarioFile = scenarioFile;
		this.dataFile = dataFile;
		this.exportDir = exportDir;
		this.reportName = reportName;
		showAll = settings.isShowAllResult();
		blackBox = settings.isOnlyBlackBoxExtract();
		state.setState(JDScnGenState.STATE_RUNNING);
	}

	/** True from construction until the run has ended. */
	public boolean isRunning() {
		return running;
	}

	public JDStateRecFindState getFindState() {
		return state;
	}

	public void run() {
		JDDiagDb4 db = new JDDiagDb4();
		try {
			find(db);
		} catch (Exception e) {
			JDLogger.MsgE("State record finder: " + e.getMessage());
			state.setState(JDScnGenState.STATE_FAILED, e.getMessage());
		} finally {
			db.closeDb();
			running = false;
		}
	}

	void find(JDDiagDb4 db) throws Exception {
		JDStateRecScenario scn = null;
		if (!blackBox && (scn = JDStateRecScenario.loadObjectTree(scenarioFile)) == null) {
			throw new Exception("Can't read the scenario " + scenarioFile);
		}
		if (!db.openDb(dataFile)) {
			throw new Exception("Can't open the RBC database " + dataFile);
		}
		if (!JDFilePath.existsAndIsDir(exportDir)) {
			throw new Exception("No export folder " + exportDir);
		}
		JDLogger.MsgI("State record finder: " + scenarioFile + " in " + dataFile);
		JDRbcDiagCfg cfg = new JDRbcDiagCfg(db.getDecoders(), dataFile);
		JDBeldeNor decoder = new JDBeldeNor(cfg, null, null);
		List<JDGroupRec> groups = new ArrayList<JDGroupRec>();
		if (blackBox) {
			groups.add(new JDGroupRec(cfg.getMapping().getDiagNodesMap().keySet(), false, true, cfg));
		} else {
			for (JDStateRecScenarioIdGroupAction g : scn.getGroups()) {
				if (g.getAction() != null) {
					groups.add(new JDGroupRec(g.getGroup().getIds(), g.getAction().isShowGroup(), showAll, cfg));
				}
			}
		}
		JDIDiagDb4Read rd = db.getReader();
		state.setEcInterval(rd.getFirstEc(), rd.getLastEc());
		for (long idx = 0; idx < rd.getDataCount(); idx += PAGE) {
			if (state.isStopMe()) {
				state.setState(JDScnGenState.STATE_CANCELED, "stopped at EC " + state.getCurrentEc());
				return;
			}
			for (JDDiagDb4ItemAndEcHolder item : rd.getItems(idx, PAGE)) {
				JDIItemDataDecoder d = decoder.getItemDecoder(item.getDitem().getObjId());
				d.decode(item);
				for (JDGroupRec g : groups) {
					g.add(d);
				}
				state.setCurrentEc(item.getEc().getEc());
			}
		}
		String dir = JDFilePath.getPathToFile(exportDir, reportName);
		if (!new File(dir).mkdirs() && !new File(dir).isDirectory()) {
			throw new Exception("Can't create the report folder " + dir);
		}
		JDDoc doc = new JDDoc(reportName, "State record report");
		doc.addCaptionElement(1, "State record report", false);
		doc.addTextElement("Scenario: " + (blackBox ? "black box extract" : scenarioFile));
		doc.addTextElement("RBC database: " + dataFile + (cfg.getDesc() == null ? "" : " (RBC " + cfg.getDesc().getName() + ")"));
		doc.addTextElement("ECs: " + rd.getFirstEc() + " <-> " + rd.getLastEc());
		int rows = 0;
		for (int i = 0; i < groups.size(); i++) {
			doc.addCaptionElement(2, "Group " + (i + 1), false);
			doc.addTextElement("Objects: " + String.join(", ", groups.get(i).names.values()));
			doc.addTable(groups.get(i).table);
			rows += groups.get(i).rows;
		}
		String file = JDFilePath.getPathToFile(dir, "report.html");
		JDDocOutHtml out = new JDDocOutHtml(file);
		doc.printDoc2DocOut(out);
		out.close();
		state.setCurrentEc(rd.getLastEc());
		state.setState(JDScnGenState.STATE_COMPLETED, rows + " rows in " + file);
		JDLogger.MsgI("State record finder: " + rows + " rows in " + file);
	}
}
