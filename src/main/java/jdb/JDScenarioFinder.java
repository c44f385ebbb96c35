/*
 * Keeps an ordered list of scenarios and searches the diagnostic database for each one, reporting
 * through a progress object that is also the cancellation channel. findScenarios walks the list.
 * findScenario compiles a scenario and takes every position where its start event's value appears.
 * findScenarioInPosition checks the rows in order, and each findRowInPosition call returns the ec
 * where the next row must be checked. A row matches when every item has its expected value at the
 * position. The row ends at the earliest of its maximum length, an item's next change, or a change
 * of an object that only the following row contains.
 */
package jdb;

import java.util.Vector;

import jdbase.JDDiffTime;

public class JDScenarioFinder {
	JDDiagDb diagDb;
	/**
	 * Scenarios in insertion order; indexes passed to getScenario and removeScenario refer to this
	 * order.
	 */
	Vector<JDScenario> scenarios = new Vector<JDScenario>();

	public JDScenarioFinder(JDDiagDb _diagDb){
		diagDb = _diagDb;
	}

	/**
	 * Throws with the loader's error text when the file cannot be opened or yields no scenario;
	 * the scenario is added only when both steps succeed.
	 */
	public void addScenarioFromFile(String _fileName) throws Exception {
		boolean res = false;
		JDScenarioLoadSave scnLoader = new JDScenarioLoadSave();
		res = scnLoader.openFile(_fileName);
		if (res){
			JDScenario scn = scnLoader.getScenario();
			if (scn != null){
				addScenario(scn);
				res = true;
			}
			else
				res = false;
		}

		if (res == false)
			throw new Exception(scnLoader.getErrorMsg());
	}	

	public void addScenario(JDScenario _scn){
		scenarios.add(_scn);
	}

	public void clear(){
		scenarios.clear();
	}

	public void removeScenario(int _idx){
		scenarios.remove(_idx);
	}

	public JDScenario getScenario(int _idx){
		return scenarios.get(_idx);
	}

	public int getScenarioCount(){
		return scenarios.size();
	}

	/**
	 * Stops after any scenario that leaves the status other than IN_PROGRESS, for example a failed
	 * compilation or a cancellation.
	 */
	public void findScenarios(JDScenarioFindProgress _progress){
		_progress.setStatus(JDScenarioFindProgress.FindStatus.IN_PROGRESS);
		_progress.setScenarioCount(scenarios.size());

		for (int i=0;i<scenarios.size();i++){
			JDScenario currScenario;
			currScenario = scenarios.get(i);
			_progress.setCurrScenarioIdx(i+1);
			_progress.setCurrScenarioName(currScenario.getName());
			findScenario(currScenario, _progress);
			if (_progress.getStatus() != JDScenarioFindProgress.FindStatus.IN_PROGRESS)
				return;
		}
	}

	public void findScenario(JDScenario _currScenario,JDScenarioFindProgress _progress){
		boolean compileRes = true;
		try {
			_currScenario.compile(diagDb);
		} catch(Exception e){
			// With ignoring enabled, the failure is only logged and the status stays IN_PROGRESS,
			// so findScenarios goes on to the next scenario.
			compileRes = false;
			if (_progress.isIgnoreIncompilableScenarios() == true){
				String msg = "Scenario \"" + _currScenario.getName() + "\" ignored. Reason: \"" + e.getMessage() + "\"";
				_progress.getLog().addErrMessage(msg);
			}
			else {
				System.out.println("Scenario compilation failed!!!" + e.getMessage());
				_progress.setErrorS("<html><b>Scenario compilation failed!!!</b><br>" + e.getMessage());
				_progress.setStatus(JDScenarioFindProgress.FindStatus.FAILED);
			}
		}

		if (compileRes == true){
			System.out.println("FinsdScenario: get possible matches");
			// Start positions are all flagged ecs from 0 onward that hold the start event's value
			// id; each one is tried on its own.
			Vector<Long> v = diagDb.getLocationsOfEvent(_currScenario.getStartEvent().getObjValId(), 0);
			_progress.setPossibleMatchCount(v.size());
			System.out.println("FinsdScenario: get possible matches OK: "+v.size());
			JDDiffTime t = new JDDiffTime();
			for (int i=0;i<v.size();i++){
				_progress.setCurrentMatch(i+1);
				t.setStartTime();
				JDScenarioFindResult res = findScenarioInPosition(v.get(i),_currScenario, _progress);
				t.setEndTime();
				System.out.println("findScenarioTime:" + t.getTimeDiffString());
				if (res.getStartEc() > 5000000)
					System.out.println("!!!!!!!!!!! find error startEC= " + res.getStartEc() + " v.get(i)"+v.get(i));
			
				if(res!=null)
					_progress.addResult(res);
				else {
					System.out.println("no result in position");
					System.exit(1);
				}
				
				// Cancellation is checked only after a position's result has been added, and
				// CANCELING is turned into the final CANCELED state here.
				if (_progress.getStatus()==JDScenarioFindProgress.FindStatus.CANCELING){
					_progress.setStatus(JDScenarioFindProgress.FindStatus.CANCELED);
					System.out.println("Find: CANCELED");
					return;
				}
			}
			System.out.println("FinsdScenario: END");
		}
	}

	public JDScenarioFindResult findScenarioInPosition(long _ecPosition,JDScenario _currScenario,JDScenarioFindProgress _progress){
		// The scenario's row cursor is rewound so that each start position walks the rows from the
		// first one.
		_currScenario.reset2first();
		long rowPositionEc = _ecPosition;
		JDRowFindResult rowres = null;
		JDScenarioRow row = null;
		JDScenarioRow rowNext = null;
		_progress.setCurrScenarioRows(_currScenario.getRowCount());
		for (int i=0;i < _currScenario.getRowCount();i++){
			_progress.setCurrScenarioRow(i+1);
			row = _currScenario.nextRow();
			boolean ignoreTimeout = false;
			// Both branches choose only the last row, index rowCount-1, to skip the timeout. For
			// example, with three rows only i = 2 may run until its maximum length without
			// failing.
			if (_currScenario.getRowCount() > 1){
				if (i == _currScenario.getRowCount()-1) // -1 protoze i zacina od 0
					ignoreTimeout = true;
			}else{
				if (i==0)
					ignoreTimeout = true;
			}
			// The row from getNextNextRow is passed as the following row, whose extra objects can
			// end this row early.
			rowres = findRowInPosition(rowPositionEc, row, _currScenario.getNextNextRow(), ignoreTimeout);
			// Each row starts where the previous one ended, so rows are matched back to back.
			rowPositionEc 	= rowres.getEcOfNextChange();
			if (rowres.getRowFinded() == false){
				// A failed row records its index i, the scenario's start ec and the ec where the
				// row stopped.
				JDScenarioFindResult res = new JDScenarioFindResult(_currScenario, rowres.getRowFinded(),rowres.getReason(), i, _ecPosition, rowres.getEcOfNextChange());
				res.setScenarioState(rowres.getScnState());
				return res;
			}
			
			if (_progress.getStatus()==JDScenarioFindProgress.FindStatus.CANCELING){
				JDScenarioFindResult res = new JDScenarioFindResult(_currScenario, false,"CANCELED", i, _ecPosition, rowres.getEcOfNextChange());
				return res;
			}

		}
		//The scenario was finded
		JDScenarioFindResult res = new JDScenarioFindResult(_currScenario, true, "OK" ,_currScenario.getRowCount(), _ecPosition, rowres.getEcOfNextChange());
		res.setScenarioState(JDScenarioFindResult.ScenarioState.OK);
		// Converts the start ec and the end ec of the last row into times, in milliseconds and in
		// real-time form.
		JDDiagTime t1 = diagDb.getTime4Ec(_ecPosition);
		JDDiagTime t2 = diagDb.getTime4Ec(rowres.getEcOfNextChange());
		res.setStartTimeInMillis(t1.getTimeInMillis());
		res.setEndTimeInMillis(t2.getTimeInMillis());
		
		res.setStartTime(t1.getRealTime());
		res.setEndTime(t2.getRealTime());
		return res;
	}

	public JDRowFindResult findRowInPosition(long _ecPosition,JDScenarioRow _row,JDScenarioRow _nextRow, boolean _ignoreTimeout){
		System.out.println("findRowInPosition EC:" + _ecPosition);
		JDRowFindResult resrow = null;
		String reason="";
		boolean rowFound=true;
		// Upper bound for the row's end. For example, a position of 2000 with a maximum of 300
		// rows gives 2300.
		long maxNewEcPosition = _ecPosition + _row.getMaxRowsInThisState();
		long newEcPosition = _ecPosition + _row.getMaxRowsInThisState();
		Vector<JDRowItem> rowdiff=compare2Rows(_row, _nextRow);
		if (rowdiff.size()==0)
			System.out.println("!!!RowDiff!!! notused");
		// The first change of any object that the following row adds ends this row early, since
		// the following state begins there.
		for (int i=0 ; i<rowdiff.size(); i++){
			int objId = rowdiff.get(i).getObjId();
			long pos = diagDb.getEcOfNextChange(_ecPosition, objId);
			if (pos < newEcPosition){
				newEcPosition = pos;
				System.out.println("!!!RowDiff!!! new Position"+pos);
			}
			else {
				System.out.println("!!!position not changed RowDiff!!! pos="+pos+"   newEc="+newEcPosition);
			}
		}
		_row.reset2first();
		JDRowItem ritem = _row.nextItem();
		while (ritem != null){
			JDValueFindResult res = diagDb.getValueInEcAndEcOfNextChange(ritem.getObjId(), _ecPosition, maxNewEcPosition);
			System.out.println("Ritem: " + ritem.getObjName() + ":" + ritem.getValue());
			// A matching item can only shorten the row to its own next change. For example, with a
			// bound of 2300 and an item changing at 2150, the row ends at 2150.
			if (res.getObjVal() == ritem.getObjValId()){
				System.out.println("found ec of next change: " + res.getEcOfNextChange());
				if (res.getEcOfNextChange() <= maxNewEcPosition && res.getEcOfNextChange() <= newEcPosition){
					newEcPosition = res.getEcOfNextChange();
				}
				ritem = _row.nextItem();
			}else{
				System.out.println("not found");
				rowFound = false;
				reason =  ""+ritem.getObjName()+"\n\t!="+ritem.getValue();
				reason += "\n\t(== " + diagDb.getStateName(res.getObjVal()) + ")"; 
				resrow = new JDRowFindResult(rowFound,_ecPosition,reason);
				resrow.setScnState(JDScenarioFindResult.ScenarioState.UNKNOWN);
				// Values below 1, including the unknown -1, count as missing data; any other
				// mismatch is a wrong value.
				if (res.getObjVal()<1){
					resrow.setScnState(JDScenarioFindResult.ScenarioState.NA_VALUE);
				}
				else {
					resrow.setScnState(JDScenarioFindResult.ScenarioState.INVALID_VALUE);
				}
				return resrow;
			}
		}
		// A restart or overflow mark inside the matched span fails the row and moves the position
		// on to its end.
		if (diagDb.isDataInconsistenceInSection(_ecPosition,newEcPosition)){
			resrow = new JDRowFindResult(false,newEcPosition,"Restart or Overflow" );
			resrow.setScnState(JDScenarioFindResult.ScenarioState.NA_VALUE);
			return resrow;
		}
		
		//Here i know that correct states are in _ecPosition
		if (_ignoreTimeout==false){
			// An end still equal to the bound means nothing changed within the maximum length, so
			// the row timed out.
			if (( newEcPosition == maxNewEcPosition)){
				resrow = new JDRowFindResult(false,newEcPosition, "Timeout");
				resrow.setScnState(JDScenarioFindResult.ScenarioState.TIMEOUT);
				//The timeout
			}else{
				//OK-rowfinded
				resrow = new JDRowFindResult(rowFound,newEcPosition,reason );
			}
		}else{
			//OK._rowfined
			resrow = new JDRowFindResult(rowFound,newEcPosition,reason );
		}
		return resrow;
	}

	//vrati  polohzky, ktere jsou v _nextRow a neexistuji v _curRow
	Vector<JDRowItem> compare2Rows(JDScenarioRow _currRow, JDScenarioRow _nextRow){
		// A missing row on either side yields an empty list, so nothing from it can end the
		// current row early.
		Vector<JDRowItem> res = new Vector<JDRowItem>();
		if ( (_currRow == null) || (_nextRow == null)){
			System.out.println("!!! _currRow == null || _nextRow == null !!!");
			return res;
		}
		Vector<JDRowItem> nextRowStates = _nextRow.getStates();
		for (int i=0;i<nextRowStates.size();i++){
			JDRowItem item = nextRowStates.get(i);
			// Items are matched by objId only; an object in both rows is left out even when its
			// expected values differ.
			if (_currRow.isThereObjId(item.getObjId())==false){
				res.add(item);
			}
		}
		return res;
	}
}
