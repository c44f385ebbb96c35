/*
 * Builds report sections from a diagnostic database and from scenario search results. Each public
 * method adds a caption followed by a table or frame to the document inherited from JDDocReport,
 * in the order the methods are called. Result tables come in several shapes: a flat list,
 * per-scenario counts, aggregate counts, and compare grids whose rows group results sharing a
 * start EC and whose columns are scenario names. addFindResultAsTable pages through the database
 * to dump every row between a result's start and end EC, updating a progress object and its log.
 * save2HtmlFile writes everything added so far to HTML.
 */
package jdb;

import java.awt.Color;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import elvilix.JDIInfoItem;

import jddocgen.JDDocOutHtml;
import jddocgen.JDDocReport;
import jddocgen.JDFrame;
import jddocgen.JDTable;

import jdswingtools.JDTableCellObject;

public class JDBReportBase extends JDDocReport {

	/**
	 * Database that every section reads from. The constructor sets it once; addFindResultAsTable
	 * also pages it and switches it to change-only loading.
	 */
	JDDiagDb						diagDb;

	/**
	 * After the super constructor runs, the document name is added as a centered level-1 caption,
	 * so it always comes before any section added later.
	 */
	public JDBReportBase (JDDiagDb _jdb, String _reportName, String _reporterName, String _docName, String _author) {
		super(_reportName, _reporterName, _docName, _author);
		addCaptionElementCentered(1, _docName, false);
		diagDb = _jdb;
	}

	/**
	 * Appends a two-column Name/Value table with one row per info item from the database, with
	 * name cells shaded light gray. An empty list yields a table with only the header.
	 */
	public void        addDBaseInfo() {

		addCaptionElement(2, "Database Information", true);

		List<JDIInfoItem> rows = diagDb.getInfo();

		JDTable            tbl = new JDTable(2);
		String[] colHead={"Name","Value"};
		tbl.addHead(colHead);

		for(int ri = 0; ri<rows.size(); ri++) {
			tbl.addRow();
			tbl.addTextValueWithBg2CurrentRow(rows.get(ri).getItemName(), Color.LIGHT_GRAY);
			tbl.addTextValue2CurrentRow(rows.get(ri).getItemValue());
		}
		addTable(tbl);
	}

	/**
	 * Lists the states of the object named "logfile", one row per state, with the EC where the
	 * state occurred and its real and hardware time. Nothing is added when the object is absent
	 * and its id is -1.
	 */
	public void        addDbaseLogInfo() {

		int logFileId = diagDb.getObjId("logfile");
		if(logFileId != -1) {
			addCaptionElement(2, "Database is Genearated from", true);

			Vector<Integer>       v = diagDb.getObjStates(logFileId);
			String [] colHead = {"Id", "LogFile", "EC", "realTime", "HWTime"};

			JDTable              tbl = new JDTable(colHead.length);
			tbl.addHead(colHead);

			for(int i=0; i<v.size(); i++) {
				tbl.addRow();
				// Each log-file state must map to exactly one EC. More than one ends the process,
				// and an empty vector makes get(0) throw.
				Vector<Integer> change = diagDb.getEcs(logFileId, v.get(i));
				if(change.size()>1) {
					System.out.println("invalid log change count!!!");
					System.exit(1);
				}
				int ec = change.get(0);
				JDDiagTime  dtime = diagDb.getTime4Ec(ec);
				String      logfile = diagDb.getStateName(v.get(i));

				// The Id column is the zero-based position in the state list, not a database id.
				tbl.addTextValue2CurrentRow(i+"");
				tbl.addTextValue2CurrentRow(logfile);
				tbl.addTextValue2CurrentRow(dtime.getEc() + "");
				// Real time is shown as value:milliseconds, so 12 and 345 show "12:345ms".
				// Hardware time shows the overflow count, then the raw value.
				tbl.addTextValue2CurrentRow(""+dtime.getRealTime()+":"+dtime.getRealTimems()+"ms");
				tbl.addTextValue2CurrentRow(""+dtime.getOvfCount()+":"+dtime.getHwTime());
			}
			addTable(tbl);
		}
	}

	/**
	 * Walks every object id from 0 to getObjCount()-1 and lists those that pass the current
	 * filter. The Id column is a 1-based running count of listed objects, so 3 allowed objects
	 * among 10 show ids 1, 2 and 3, whatever their real ids.
	 */
	public void        addCurrentFilterInfo() {

		addCaptionElement(2, "Allowed objects", true);

		JDTable            tbl = new JDTable(2);
		String[] filterInfoHead = {"Id", "Name"};
		tbl.addHead(filterInfoHead);

		int objcount      = diagDb.getObjCount();
		int idx = 0;
		for(int ri = 0; ri<objcount; ri++) {
			if(diagDb.isIdInFilter(ri)) {
				idx++;
				tbl.addRow();
				tbl.addTextValueWithBg2CurrentRow(String.valueOf(idx), Color.LIGHT_GRAY);
				tbl.addTextValue2CurrentRow(diagDb.getObjectName(ri));
			}
		}
		addTable(tbl);
	}

	/**
	 * Works like addCurrentFilterInfo, but the names come from a saved filter file and ids are
	 * zero-based positions in it. The caption is added before the file is opened, so on failure
	 * the caption remains without a table and false is returned.
	 */
	public boolean     addFilterFromFile(String _filterFile) {

		addCaptionElement(2, "Allowed objects", true);

		JDFilterLoadSave   floader = new JDFilterLoadSave();
		if(!floader.openFile(_filterFile)) return false;

		Vector<String>     filter = floader.getFilter();

		JDTable            tbl = new JDTable(2);
		String[] filterInfoHead = {"Id", "Name"};
		tbl.addHead(filterInfoHead);

		int objcount      = filter.size();
		for(int ri = 0; ri<objcount; ri++) {
			tbl.addRow();
			tbl.addTextValueWithBg2CurrentRow(String.valueOf(ri), Color.LIGHT_GRAY);
			tbl.addTextValue2CurrentRow(filter.get(ri));
		}
		addTable(tbl);

		return true;
	}

	/**
	 * Lists results in the given order, numbered from 1. With _addReason an eighth Reason column
	 * is added, and the column count, header and values added per row must agree. With
	 * _addResultsAsAddress the scenario name links to "ressubgroup_<prefix>_res_<id>.html", so
	 * prefix 2 and id 7 give ressubgroup_2_res_7.html.
	 */
	public void        addFindResultsTable(Vector<JDScenarioFindResult> _results, boolean _addReason, String _tableName, int _addrprefix, boolean _addResultsAsAddress) {
		addCaptionElement(2, _tableName, true);

		JDTable            tbl = null;
		if(_addReason) {
			String[] filterInfoHead = {"Id", "Scenario", "Found", "Rows", "StartTime", "EndTime", "TimeDiff [sec:msec]", "Reason"};
			tbl = new JDTable(8);
			tbl.addHead(filterInfoHead);
		} else {
			String[] filterInfoHead = {"Id", "Scenario", "Found", "Rows", "StartTime", "EndTime", "TimeDiff [sec:msec]"};
			tbl = new JDTable(7);
			tbl.addHead(filterInfoHead);
		}

		int objcount      = _results.size();
		for(int ri = 0; ri<objcount; ri++) {
			tbl.addRow();
			tbl.addTextValue2CurrentRow(String.valueOf(ri+1));
			if(_addResultsAsAddress) tbl.addAddressValue2CurrentRow(_results.get(ri).getScn().getName(), "ressubgroup_" + _addrprefix + "_res_" + _results.get(ri).getId() + ".html");
			else                     tbl.addTextValue2CurrentRow(_results.get(ri).getScn().getName());
			tbl.addTextValue2CurrentRow(String.valueOf(_results.get(ri).isComplete()));
			tbl.addTextValue2CurrentRow(String.valueOf(_results.get(ri).getRows()));
			long stime = _results.get(ri).getStartTimeInMillis();
			long etime = _results.get(ri).getEndTimeInMillis();
			long diffInSec = (etime - stime)/1000;
			long diffInmses = (etime - stime)%1000;
			tbl.addTextValue2CurrentRow(_results.get(ri).getStartTime());
			tbl.addTextValue2CurrentRow(_results.get(ri).getEndTime());
			// Seconds and milliseconds, as the header says. Start 1000 and end 3500 show 2:500.
			tbl.addTextValue2CurrentRow(diffInSec + ":" + diffInmses);
			if(_addReason) tbl.addTextValue2CurrentRow(_results.get(ri).getReason());
		}
		addTable(tbl);
	}

	/**
	 * Builds a one-row summary of total results, complete ones and incomplete ones, so Found plus
	 * Incomplete always equals Results. A total of zero is shaded red.
	 */
	public void        addFindResultsGlobalStatisticTable(String _name, Vector<JDScenarioFindResult> _results) {

		addCaptionElement(3, "Statistics for " + _name, true);
		JDTable            tbl = null;

		String[] head = {"Results", "Found", "Incomplete"};
		tbl = new JDTable(head.length);
		tbl.addHead(head);
		tbl.addRow();

		Integer   posMatch = 0;
		Integer   negMatch = 0;

		//computing global statistic
		int       resCount = _results.size();
		for(int i=0; i<resCount; i++) {
			JDScenarioFindResult res = _results.get(i);
			if(res.isComplete()) posMatch++;
			else                 negMatch++;
		}
		if(resCount == 0) tbl.addTextValueWithBg2CurrentRow(""+resCount, Color.RED);
		else              tbl.addTextValue2CurrentRow(""+resCount);
		tbl.addTextValue2CurrentRow(""+posMatch);
		tbl.addTextValue2CurrentRow(""+negMatch);

		addTable(tbl);
	}

	/**
	 * Computes the same counts as addFindResultsGlobalStatisticTable but appends them as a row to
	 * a caller-owned four-column table. The first cell is a link named _name to _addr. The caller
	 * adds the header and puts the table into the document. Zero results shade the link cell red.
	 */
	public void        addFindResultsGlobalStatisticRow(String _name, String _addr, Vector<JDScenarioFindResult> _results, JDTable _tbl) {

		JDTable            tbl = _tbl;

		tbl.addRow();

		Integer   posMatch = 0;
		Integer   negMatch = 0;

		//computing global statistic
		int       resCount = _results.size();
		for(int i=0; i<resCount; i++) {
			JDScenarioFindResult res = _results.get(i);
			if(res.isComplete()) posMatch++;
			else                 negMatch++;
		}
		if(resCount == 0) tbl.addAddressValueWithBg2CurrentRow(_name, _addr, Color.RED);
		else              tbl.addAddressValue2CurrentRow(_name, _addr);
		tbl.addTextValue2CurrentRow(""+resCount);
		tbl.addTextValue2CurrentRow(""+posMatch);
		tbl.addTextValue2CurrentRow(""+negMatch);
	}

	/**
	 * Counts results per scenario name. htable maps each name to a dense index in first-seen
	 * order, headi2s maps the index back, and posMatch/negMatch hold the counts at that index, so
	 * all three grow together. Results A complete, B incomplete, A incomplete give the rows "1 A 1
	 * 1" and "2 B 0 1".
	 */
	public void        addFindResultsStatisticTable(String _name, Vector<JDScenarioFindResult> _results) {

		addCaptionElement(2, "Statistics for " + _name, true);
		JDTable            tbl = null;

		String[]           head = {"Id", "Scenario", "Found", "Incomplete"};
		tbl = new JDTable(4);
		tbl.addHead(head);

		Hashtable<String, Integer> htable   = new Hashtable<String, Integer>();
		Hashtable<Integer, String> headi2s  = new Hashtable<Integer, String>();

		Vector<Integer> posMatch = new Vector<Integer>();
		Vector<Integer> negMatch = new Vector<Integer>();

		// Starts at -1 so the first new name gets index 0. After the loop it holds the highest
		// index used, which is why the output loop runs up to and including it.
		int              scenarioCount = -1;

		//computing statistic
		for(int i=0; i< _results.size(); i++) {
			JDScenarioFindResult res = _results.get(i);
			String name  = res.getScn().getName();
			boolean complete = res.isComplete();

			//scenario already in hashtable?
			if(htable.get(name) != null) {
				int idx = htable.get(name);
				if(complete) {
					int count = posMatch.get(idx);
					posMatch.set(idx, count+1);
				} else {
					int count = negMatch.get(idx);
					negMatch.set(idx, count+1);
				}
			} else {
				scenarioCount++;
				htable.put(name, scenarioCount);
				headi2s.put(scenarioCount, name);
				if(complete) {
					posMatch.add(1);
					negMatch.add(0);
				} else {
					posMatch.add(0);
					negMatch.add(1);
				}
			}
		}

		// Every index from 0 to scenarioCount was put into headi2s, so the null check only guards
		// that invariant.
		for(int i=0; i<=scenarioCount; i++) {
			tbl.addRow();
			String sname = headi2s.get(i);
			if(sname == null) {
				System.out.println("invalid idx in addFindResultsStatisticTable");
				System.exit(1);
			}
			tbl.addTextValue2CurrentRow(String.valueOf(i+1));
			tbl.addTextValue2CurrentRow(sname);
			tbl.addTextValue2CurrentRow(String.valueOf(posMatch.get(i)));
			tbl.addTextValue2CurrentRow(String.valueOf(negMatch.get(i)));
		}

		addTable(tbl);
	}

	/**
	 * Builds a grid with one row per run of consecutive results sharing a start EC, and one column
	 * per distinct scenario name after the EC column. A start EC that reappears later, after a
	 * different one, starts a new row. Cells read Found, Incomplete, or N/A where the scenario has
	 * no result in that run. A name repeated within one run keeps its last result.
	 */
	public void        addFindResultsCompareTable(String _name, Vector<JDScenarioFindResult> _results) {

		addCaptionElement(2, "Compare results for " + _name, true);

		Hashtable<String, Integer> heads2i   = new Hashtable<String, Integer>();
		Hashtable<Integer, String> headi2s   = new Hashtable<Integer, String>();

		//computing headers
		int headIdx = 0;
		heads2i.put("EC", headIdx);
		headi2s.put(headIdx, "EC");
		headIdx++;
		// Column order follows the first appearance of each scenario name in _results.
		for(int i=0; i< _results.size(); i++) {
			if(heads2i.get(_results.get(i).getScn().getName()) == null) {
				heads2i.put(_results.get(i).getScn().getName(), headIdx);
				headi2s.put(headIdx, _results.get(i).getScn().getName());
				headIdx++;
			}
		}

		Vector<String>  head = new Vector<String>();
		for(int i=0; i<headIdx; i++) head.add(headi2s.get(i));
		String[] heada = new String[head.size()];
		head.toArray(heada);

		JDTable            tbl = null;
		tbl = new JDTable(heada.length);
		tbl.addHead(heada);

		int      currResult = 0;
		long     currEC = 0;
		boolean  run = true;

		// currResult points at the first result of the next run. The inner loop either breaks at a
		// new EC, leaving currResult there, or reaches the end and clears run, so the outer loop
		// stops after the last row. Start ECs 5, 5, 9 give a row for EC 5 from results 0 and 1, a
		// break with currResult=2, then a final row for EC 9.
		while(currResult<_results.size()) {
			//find last ec
			currEC = _results.get(currResult).getStartEc();
			//compute row
			Vector<String> values = new Vector<String>();
			for(int i=0; i<headIdx; i++) {
				head.add(headi2s.get(i));
				values.add("N/A");
			}
			values.set(0, Long.toString(currEC));
			for(int i=currResult; i<_results.size() ;i++) {
				if(_results.get(i).getStartEc() != currEC) {
					currResult = i;
					break;
				}

				//searching id of scenario
				int idx = heads2i.get(_results.get(i).getScn().getName());
				if(_results.get(i).isComplete())  values.set(idx, "Found");
				else                              values.set(idx, "Incomplete");

				//last result processed
				if(i == _results.size()-1) {
					run = false;
					currResult = _results.size();
				}
			}
			tbl.addRow();
			for(int i=0; i<headIdx; i++) tbl.addTextValue2CurrentRow(values.get(i));
			// Once run is cleared, currResult already equals the size, so this ends the process
			// only if that invariant breaks.
			if((currResult<_results.size()) && !run) {
				System.out.println("missed result");
				System.out.println("currResult=" + currResult + " size=" + _results.size());
				System.exit(1);
			}
			if(!run) break;
		}
		addTable(tbl);
	}

	/**
	 * Builds a compare grid limited to the subgroup's scenarios. A column is added for each
	 * subgroup scenario whose file name matches some result; scenarios without results get no
	 * column. Each cell stores the index of its result in _results, with -1 meaning none, so text,
	 * color and link can be read from that result when the row is written.
	 */
	public void        addFindResultsCompareTableFromSubgroup(JDScenarioSubGroup _sg, Vector<JDScenarioFindResult> _results, boolean _valueAsAddress) {

		addCaptionElement(2, "Compare results for " + _sg.getName(), true);

		Hashtable<String, Integer> heads2i   = new Hashtable<String, Integer>();
		Hashtable<Integer, String> headi2s   = new Hashtable<Integer, String>();

		//computing headers
		int  headIdx = 0;
		heads2i.put("EC", headIdx);
		headi2s.put(headIdx, "EC");
		headIdx++;
		for(int i=0; i< _sg.getScenarioCount(); i++)
			for(int j=0; j<_results.size(); j++) {
				if(_sg.getScenario(i).compareTo(_results.get(j).getScn().getFileName()) == 0) {
					heads2i.put(_results.get(j).getScn().getName(), headIdx);
					headi2s.put(headIdx, _results.get(j).getScn().getName());
					headIdx++;
					break;
				}
			}

		//make header for table
		Vector<String>  head = new Vector<String>();
		for(int i=0; i<headIdx; i++) head.add(headi2s.get(i));
		String[] heada = new String[head.size()];
		head.toArray(heada);

		//init and create table
		JDTable            tbl = null;
		tbl = new JDTable(heada.length);
		tbl.addHead(heada);

		int      currResult = 0;
		long     currEC     = 0;
		boolean  run        = true;

		while(currResult<_results.size()) {
			//find last ec
			currEC = _results.get(currResult).getStartEc();
			//compute row
			Vector<Integer> values = new Vector<Integer>();
			for(int i=0; i<headIdx; i++) values.add(-1);
			values.set(0, -1); //reserved for ec

			for(int i=currResult; i<_results.size() ;i++) {
				if(_results.get(i).getStartEc() != currEC) { //dalsi ec
					currResult = i;
					break;
				}

				//searching id of scenario
				String name = _results.get(i).getScn().getName();
				if(name != null) {
					try {
						// A scenario name with no column makes get return null. Unboxing that null
						// throws, the exception is caught here, and the process ends.
						int idx = heads2i.get(name);
						values.set(idx, i);  //in values is index of FindREsult ->result
					}
					catch(Exception e) {
						e.printStackTrace();
						System.out.println("null!!!");
						System.exit(1);
					}
				}
				else {
					System.out.println("Name = null!!!");
					System.exit(1);
				}

				if(i == _results.size()-1) run = false;
			}
			//compute conflict
			int foundCount = 0;
			for(int i=0; i<headIdx; i++) {
				int idx = values.get(i);
				if(idx >= 0) {
					if(_results.get(idx).isComplete()) foundCount++;
				}
			}
			if(currResult == _results.size()-1 && !run) System.out.println("lastres");

			tbl.addRow();
			// The EC cell is colored by the number of complete results: 0 or 1 red, exactly 2
			// green, 3 or more unshaded. Three scenarios with two found give green.
			if(foundCount <=1 ) tbl.addTextValueWithBg2CurrentRow(""+currEC, Color.RED);
			else if(foundCount == 2) tbl.addTextValueWithBg2CurrentRow(""+currEC, Color.GREEN);
			else                     tbl.addTextValue2CurrentRow(""+currEC);

			for(int i=1; i<headIdx; i++) {
				if(values.get(i)==-1) {
					tbl.addTextValue2CurrentRow("N/A");
				}
				else
				if(_results.get(values.get(i)).isComplete()) {
					if(!_valueAsAddress) tbl.addTextValueWithBg2CurrentRow("Found", Color.GREEN);
					else                 tbl.addAddressValueWithBg2CurrentRow("Found", "ressubgroup_" + _results.get(values.get(i)).getSubGroupId() + "_res_" + _results.get(values.get(i)).getId() + ".html", Color.GREEN);
				} else {
					// Incomplete results default to a white "Incomplete" cell. An invalid value
					// turns it red with the same text, an N/A value makes it orange, and a timeout
					// makes it magenta, each with its own label. Links use the result's subgroup
					// id, so subgroup 1 and id 4 give ressubgroup_1_res_4.html.
					Color col = Color.WHITE;
					String txt = "Incomplete";
					if(_results.get(values.get(i)).getScenarioState() == JDScenarioFindResult.ScenarioState.INVALID_VALUE) {
						col = Color.RED;
					} else if(_results.get(values.get(i)).getScenarioState() == JDScenarioFindResult.ScenarioState.NA_VALUE) {
						col = Color.ORANGE;
						txt = "N/A value";
					} else if(_results.get(values.get(i)).getScenarioState() == JDScenarioFindResult.ScenarioState.TIMEOUT) {
						col = Color.MAGENTA;
						txt = "Timeout";
					}
					if(!_valueAsAddress) tbl.addTextValueWithBg2CurrentRow(txt, col);
					else                 tbl.addAddressValueWithBg2CurrentRow(txt, "ressubgroup_" + _results.get(values.get(i)).getSubGroupId() + "_res_" + _results.get(values.get(i)).getId() + ".html", col);
				}
			}
			if(!run) break;
		}

		addTable(tbl);
	}

	/**
	 * Sorts a copy through getOrderedResults and always renders scenario names as links. _ordType
	 * is passed unchanged to JDScenarioFindResultComparator.
	 */
	public void        addFindResultsOrderedTable(Vector<JDScenarioFindResult> _results, boolean _addReason, String _tableName, int _addrprefix, int _ordType) {
		Vector<JDScenarioFindResult> orderedResults = getOrderedResults(_results, _ordType);
		addFindResultsTable(orderedResults, _addReason, _tableName, _addrprefix, true);
	}

	/**
	 * Sorts an array copy and builds a new Vector from it, so the caller's vector keeps its order.
	 */
	protected Vector<JDScenarioFindResult>   getOrderedResults(Vector<JDScenarioFindResult> _results, int _orderingType) {
		Object[] resArray = _results.toArray();
		Arrays.sort(resArray, new JDScenarioFindResultComparator(_orderingType));
		Vector<JDScenarioFindResult> res = new Vector<JDScenarioFindResult>();
		for(int i=0; i<resArray.length; i++) res.add((JDScenarioFindResult)resArray[i]);
		return res;
	}

	/**
	 * Renders everything added so far into an HTML output named _name.
	 */
	public void save2HtmlFile(String _name) {

		JDDocOutHtml outHtml = new JDDocOutHtml(_name);
		printDoc2DocOut(outHtml);

	}

	//add table with scenario and all changes within it
	public void 	addFindResultAsTable(JDScenarioFindResult _result, JDScenarioFindProgress _info) {

		// Adds scenario, reason and selection tables, then dumps every database row from start EC
		// sec to end EC eec, loading pages on demand. Progress rows run from 0 to ecsInSelection,
		// the EC span, with a span of zero raised to 1; sec 100 and eec 130 give 30.
		boolean        endFlag = false;
		Long    sec = _result.getStartEc();
		Long    eec = _result.getEndEc();
		int preloadCounter = 0;
		int ecCounter = 0;

		// An end EC before the start EC ends the process.
		if(eec<sec) {
			System.out.println("addFindResultAsTable eec < sec");
			System.exit(1);
		}
		int ecsInSelection = (int)(eec - sec);
		if(ecsInSelection==0) {
			ecsInSelection = 1;
			System.out.println("addFindResultAsTable ecsInSelection == 0" + "eec = " + eec + " sec =" + sec);
		}

		_info.setCurrScenarioRow(0);
		_info.setCurrScenarioRows(ecsInSelection);

		addCaptionElement(2, "Scenario", true);
		JDTable            tbl = new JDTable(2);
		String[] colHead={"Name","Value"};
		tbl.addHead(colHead);
		tbl.addRow();
		tbl.addTextValueWithBg2CurrentRow("Scenario Name", Color.LIGHT_GRAY);
		tbl.addTextValue2CurrentRow(_result.getScn().getName());
		tbl.addRow();
		tbl.addTextValueWithBg2CurrentRow("Scenario Author", Color.LIGHT_GRAY);
		tbl.addTextValue2CurrentRow(_result.getScn().getAuthor());
		addTable(tbl);

		addCaptionElement(2, "Result", true);
		JDFrame frame2 = new JDFrame(_result.getReason());
		addTable(frame2);

		addCaptionElement(2, "Selection", true);
		JDTable            tbl1 = new JDTable(2);
		String[] colHead1={"Name","Value"};
		tbl1.addHead(colHead1);
		tbl1.addRow();
		tbl1.addTextValueWithBg2CurrentRow("StartEc", Color.LIGHT_GRAY);
		tbl1.addTextValue2CurrentRow(""+(sec));
		tbl1.addRow();
		tbl1.addTextValueWithBg2CurrentRow("EndEc", Color.LIGHT_GRAY);
		tbl1.addTextValue2CurrentRow(""+(eec));
		addTable(tbl1);

		// The selection table has one column per database column, and its first row repeats the
		// column names as a header.
		JDTable        seltbl = new JDTable(diagDb.getColumnCount());
		seltbl.addRow();
		addColumnNames2Row(seltbl);

		long sec4ExpPage = sec;

		int currEc = 0;

		// Switches the database to loading only changes before paging, and the setting is not
		// restored afterwards.
		if(!diagDb.isLoadOnlyChanges()) diagDb.setLoadOnlyChanges(true);
		boolean nextPageRequest = false;

		// sec4ExpPage is the EC whose page is wanted next. nextPageRequest is set when a page's
		// last row has been exported, so the following page is fetched by number instead of looked
		// up by EC.
		while(!endFlag) {

			if(diagDb.isEcInCurrentPage(sec4ExpPage) && !nextPageRequest) {
				System.out.println("addFindResultAsTable Selection is in current Page");
			}
			else {
				//finding page for sec ec 
				long page = diagDb.getPage4Ec(sec4ExpPage);

				// The next page is the page holding sec4ExpPage plus one. Its first EC becomes the
				// new target, so the check below finds it in that page.
				if(nextPageRequest) {
					page++;
					nextPageRequest = false;
					System.out.println("addFindResultAsTable Selection isn't in current Page, nextPageRequest==true. Getting page " + page + " from DB.");
					diagDb.getPage(page);
					if(diagDb.getPageState() != 0) {
						_info.getLog().addRecord(new JDLogRecord(diagDb.getPageStateString(), JDLogRecord.MSGTYPE_ERROR, -1));
					}
					// preloadCounter counts page loads since a row at or after sec was last
					// exported, and each exported row resets it.
					preloadCounter++;

					sec4ExpPage = diagDb.getValueInt(0,0);	//for next loading of page containg ec

					currEc      = diagDb.getValueInt(0,0);
				} else {
					System.out.println("addFindResultAsTable Selection isn't in current Page. Getting page " + page + " from DB.");
					diagDb.getPage(page);
					if(diagDb.getPageState() != 0) {
						_info.getLog().addRecord(new JDLogRecord(diagDb.getPageStateString(), JDLogRecord.MSGTYPE_ERROR, -1));
					}
					preloadCounter++;
				}

				//if start ec isn't in acuired page -> ends searching
				if(!diagDb.isEcInCurrentPage(sec4ExpPage)) {
						if(!diagDb.isEcInCurrentPage(sec4ExpPage)) System.out.println("fucked!!!");
						endFlag = true;
						addTable(seltbl);
						addTextElement("!!! Fail: Start EC row missing... !!!");
						_info.getLog().addRecord(new JDLogRecord("Start EC row missing...!!!", JDLogRecord.MSGTYPE_WARN, -1));
						_info.setStatus(JDScenarioFindProgress.FindStatus.CANCELED);
				}
			}

			if(!diagDb.isPageLoaded()) {
				System.out.println("addFindResultAsTable !!! ERROR page not loaded !!!");
			}
			else {
				System.out.println("Page loaded...");
				System.out.println("rows=" + diagDb.getRowCount());
				// Column 0 holds the EC. If the page's last EC is below sec, no row of the page
				// can be in the selection, and the process ends.
				int lastEc = diagDb.getValueInt(0,diagDb.getRowCount()-1);
				System.out.println("LastInPageEC:" + lastEc);
				if(lastEc < sec) {
						System.out.println("FAIL: lastEc < sec");
						System.exit(1);
				}
			}

			// Rows before sec are skipped. Each row at or after sec is exported and counted, and
			// every 25th counted row is preceded by a repeated column-name row so long tables keep
			// their header in view.
			for(int ri=0; (ri <diagDb.getRowCount()) && (!endFlag); ri++) {

				currEc       =diagDb.getValueInt(0,ri);
				_info.setCurrScenarioRow(ecCounter);
				if(diagDb.getValueInt(0,ri) >= sec) {
					preloadCounter = 0;
					ecCounter++;
					if((ecCounter % 25 == 0)&&(ecCounter!=0)) {
						seltbl.addRow();
						addColumnNames2Row(seltbl);
					}
					seltbl.addRow();
					for(int ci=0; ci<diagDb.getColumnCount(); ci++) {
						JDTableCellObject co = diagDb.getValue(ci,ri);
						if(co == null) {
							System.out.println("addFindResultAsTable co object == null!!!");
							System.exit(1);
						}
						seltbl.addTextValueWithBgAndFg2CurrentRow(co.getValue(), co.getBg(), co.getFg());
					}
					// Cancellation is checked after each exported row. A CANCELING status adds the
					// partial table and marks the progress CANCELED.
					if(_info.getStatus() == JDScenarioFindProgress.FindStatus.CANCELING) {
						endFlag = true;
						addTable(seltbl);
						addTextElement("---===CANCELED===---");
						_info.getLog().addRecord(new JDLogRecord("result export canceled!!!", JDLogRecord.MSGTYPE_WARN, -1));
						_info.setStatus(JDScenarioFindProgress.FindStatus.CANCELED);
						break;
					}
					// When the exported row is the page's last, nextPageRequest makes the next
					// pass fetch the following page.
					int lastEc = diagDb.getValueInt(0,diagDb.getRowCount()-1);
					if(currEc == lastEc) nextPageRequest = true;    //further loading of page containing exact ec
				}
				else { // EC still not in page
					// A row below sec after more than one load without an exported row means the
					// start EC is missing from the filtered data, so the export stops with a
					// warning.
					if(preloadCounter>1) { //and ec is not in page even after second preload
						endFlag = true;
						addTable(seltbl);
						addTextElement("!!! Fail: Start EC row missing in current filter !!!");
						_info.getLog().addRecord(new JDLogRecord("Start EC row missing in current filter!!!", JDLogRecord.MSGTYPE_WARN, -1));
						_info.setStatus(JDScenarioFindProgress.FindStatus.CANCELED);
						break;
					}
				}

				if(endFlag) break;

				// A row whose EC is at or above eec completes the export, and that row is
				// included.
				if(diagDb.getValueInt(0, ri) >= eec) {
					endFlag = true;
					addTable(seltbl);
					_info.getLog().addRecord(new JDLogRecord("result export completed", JDLogRecord.MSGTYPE_INFO, -1));
					System.out.println("addFindResultAsTable Export complete...");
				}
			}

			// The last EC seen becomes the next target, so a pass that ends without endFlag looks
			// up that EC's page, or the page after it when nextPageRequest is set.
			sec4ExpPage = currEc; //getting new portion
			System.out.println("addFindResultAsTable new preload"); 
		}
	}

	/**
	 * Splits each column name into 10-character chunks joined by newlines, so a 23-character name
	 * becomes three lines of 10, 10 and 3 characters. One cell is added per database column to the
	 * current row.
	 */
	private void addColumnNames2Row(JDTable _tbl) {
		for(int ci=0; ci<diagDb.getColumnCount(); ci++) {
			String colName = diagDb.getColumnName(ci);
			String preformatedColName = "";

			//hyphenation of col name
			for(int i=0; i<colName.length(); i+=10) {
				int stop = ((i+10)>colName.length())?colName.length():(i+10);
				preformatedColName += colName.substring(i, stop) + "\n";
			}

			_tbl.addTextValue2CurrentRow(preformatedColName);
		}

	}	
}
