/*
 * Answers point queries over the diagnostic tables through one shared JDBC connection, building
 * each SQL text by appending numeric ids and ec bounds to fixed prefixes. Every method opens its
 * own Statement, reads the rows, and closes the result set and statement itself. On any exception
 * it prints the stack trace and ends the JVM, so callers only ever see normal results. Change
 * lookups use only rows with flag = 1. The value lookups start their search at the frame ec, the
 * given ec rounded down to a multiple of 1000, and read forward from it.
 */
package jdb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import jdbase.JDDiffTime;

public class JDScenarioFindSupport {
	Connection conn;
	/**
	 * Each prefix ends mid-clause, so callers must append the ec or id values and any remaining
	 * conditions before running it.
	 */
	private final String SQLCMD_GET_POSSIBLE_LOCATIONS  = "SELECT ec FROM masterDiagTable WHERE flag = 1 AND stateId = ";
	private final String SQLCMD_CHANGES = "SELECT ec,stateId FROM masterDiagTable WHERE ec >= ";
	/**
	 * This prefix leaves a parenthesis open; isDataInconsistenceInSection and ovfAndRestartCheck
	 * close it after the upper ec bound.
	 */
	private final String SQLCMD_CHANGES_RECFLAG = "SELECT ec,recFlag FROM ecTable WHERE (((recFlag = 1) OR (recFlag =3)) and ec >= ";
	private final String SQLCMD_GETNEXTCHANGE = "SELECT ec,stateId FROM masterDiagTable WHERE flag = 1 AND ec > ";
	private final String SQLCMD_GETPREVCHANGE = "SELECT ec,stateId FROM masterDiagTable WHERE flag = 1 AND ec < ";
	private final String SQLCMD_GETNEXTCHANGE2VAL = "SELECT ec,stateId FROM masterDiagTable WHERE flag = 1 AND ec > ";
	private final String SQLCMD_GETPREVCHANGE2VAL = "SELECT ec,stateId FROM masterDiagTable WHERE flag = 1 AND ec < ";
	private final String SQLCMD_GETSTARTEVENTS = "SELECT ec,stateId FROM masterDiagTable WHERE flag = 1 AND ec > ";

	public JDScenarioFindSupport(Connection _conn){
		conn = _conn;
	}

	/**
	 * Returns the ec of a flagged row of the object above _currentEc, or Long.MAX_VALUE when there
	 * is none, so a miss never lowers a caller's minimum.
	 */
	public long getEcOfNextChange(int _objId,long _currentEc){
		long ec = java.lang.Long.MAX_VALUE;
		try {
			JDDiffTime t = new JDDiffTime();
			t.setStartTime();
			Statement stat = conn.createStatement();
			t.setEndTime();
			System.out.println("crreteStatementTime:" + t.getTimeDiffString());
			ResultSet rs = stat.executeQuery(SQLCMD_GETNEXTCHANGE + _currentEc + " AND objId=" + _objId + " limit 1;");
			while (rs.next()) {
				ec = rs.getInt("ec");
			}	    	
			rs.close();
			stat.close();
			t.setEndTime();
			System.out.println("findEcTime:" + t.getTimeDiffString());
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		return ec;
	}

	/**
	 * Descending order with limit 1 picks the largest flagged ec below _currentEc; 0 is returned
	 * when none exists.
	 */
	public long getEcOfPrevChange(int _objId,long _currentEc){
		long ec = 0;
		try {
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(SQLCMD_GETPREVCHANGE + _currentEc + " AND objId=" + _objId + " ORDER BY ec DESC limit 1;");
			while (rs.next()) {
				ec = rs.getInt("ec");
			}	    	
			rs.close();
			stat.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		return ec;
	}
	
	/**
	 * Same search as getEcOfNextChange, but filtered by stateId instead of objId, so it spans
	 * every object holding that value; it returns 0 when nothing is found.
	 */
	public long getEcOfNextChange2Value(int _objValId,long _currentEc){
		long res = 0;
		try {
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(SQLCMD_GETNEXTCHANGE2VAL + _currentEc + " AND stateId=" + _objValId + " limit 1;");
			while (rs.next()) {
				res = rs.getInt("ec");
			}	    	
			rs.close();
			stat.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		return res;
	}

	/**
	 * Descending order picks the latest flagged ec below _currentEc with this stateId; it returns
	 * 0 when none is found.
	 */
	public long getEcOfPrevChange2Value(int _objValId,long _currentEc){
		long res = 0;
		try {
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(SQLCMD_GETPREVCHANGE2VAL + _currentEc + " AND stateId=" + _objValId + " ORDER BY ec DESC limit 1;");
			while (rs.next()) {
				res = rs.getInt("ec");
			}	    	
			rs.close();
			stat.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		return res;
	}
	
	/**
	 * Collects every flagged ec at or after _startEc where stateId appears, in the order the
	 * database returns them; an empty vector means no candidates.
	 */
	public Vector<Long> getLocationsOfEvent(int _stateId,long _startEc){
		Vector<Long> res = new Vector<Long>();
		try {
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(SQLCMD_GET_POSSIBLE_LOCATIONS + _stateId + " AND ec >=" + _startEc);
			while (rs.next()) {
				long ec = rs.getLong("ec");
				res.add(ec);
			}	    	
			rs.close();
			stat.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		return res;
	}
	
	/**
	 * Looks only inside the frame from frameEc to _ec, with the flag ignored, and takes the latest
	 * row. For example, _ec = 2345 searches ec 2000..2345. It returns -1 when the object has no
	 * row there.
	 */
	public int getValueInEc(int _objId, long _ec){
		long frameEc = _ec - (_ec % 1000);
		int res = -1;
		try {
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(SQLCMD_CHANGES + frameEc + " AND ec <= " + _ec +" AND objId =" + _objId + " ORDER BY ec DESC LIMIT 1;");
			if (rs.next()) {
				res = rs.getInt("stateId");
			}
			rs.close();
			stat.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		return res;
	}
	
	/**
	 * Returns the object's value at _ecStart together with the ec where that value was set and the
	 * ec of the next change. The frame-start row is kept even when unflagged, so a value exists
	 * from the frame start.
	 */
	public JDValueFindResult getValueInEcAndEcOfNextChange(int _objId, long _ecStart, long _ecEnd ){
		System.out.println("getValueInEcAndEcOfNextChange _ecStart:" + _ecStart);
		long frameEc = _ecStart - (_ecStart % 1000);
		JDValueFindResult res = null; 
		try {
			JDDiffTime t = new JDDiffTime();
			t.setStartTime();
			Statement stat = conn.createStatement();
			String sqlCmd;
			// Ascending order matters: later rows at or before _ecStart overwrite earlier ones,
			// and the first row after _ecStart ends the loop.
			sqlCmd = SQLCMD_CHANGES + frameEc +" AND ec <= " + _ecEnd + " AND objId =" + _objId + " AND (flag = 1 OR ec = " + frameEc + ") ORDER BY ec;";
			System.out.println("SQLCMD:\n\t"+ sqlCmd);
			ResultSet rs = stat.executeQuery(sqlCmd);
			t.setEndTime();
			System.out.println("queryTime:" + t.getTimeDiffString());
			boolean isThere = false;
			boolean iHaveState = false;
			boolean iHaveNextEC = false;
			long ecNextChange = 0;
			long ecThisChange = 0;
			int stateId = 0;
			while ( rs.next()){
				long ec = rs.getLong("ec");
				if (isThere == false){
					isThere = true;
				}
				
				// Every ec falls into exactly one of these two branches, so a non-empty result
				// always sets one of the flags.
				if (ec<=_ecStart){
					stateId = rs.getInt("stateId");
					ecThisChange = ec;
					iHaveState = true;
				}
				
				if (ec>_ecStart){
					ecNextChange = ec;
					iHaveNextEC = true;
				}
				
				// The first row already lies after _ecStart, so the value is unknown (-1) and
				// ecThisChange stays 0.
				if (iHaveState == false && iHaveNextEC == true){
					res = new JDValueFindResult(_ecStart,-1,ecThisChange,ecNextChange);
					rs.close();
					stat.close();
					return res;
				}
				
				
				// Example: with _ecStart 2345 and rows 2000 (state 5), 2100 (state 7) and 2500,
				// this returns value 7, set at 2100, next change 2500.
				if (iHaveState == true && iHaveNextEC == true){
					res = new JDValueFindResult(_ecStart,stateId,ecThisChange,ecNextChange);
					rs.close();
					stat.close();
					return res;
				}
			}

			if (isThere == false){ 						// v intervalu neni zadna zmena objektu
				res = new JDValueFindResult(_ecStart,-1,0,_ecEnd);
				rs.close();
				stat.close();
				return res;
			}
			
			// All rows lie at or before _ecStart, so the value is taken to last until _ecEnd.
			// Together with the branches above this covers every non-empty result, so control
			// never reaches the exit below.
			if (iHaveState == true && iHaveNextEC  == false){
				System.out.println(" iHaveNextEC == false ");
				res = new JDValueFindResult(_ecStart, stateId, ecThisChange, _ecEnd);
				rs.close();
				stat.close();
				return res;
			}
			System.out.println("getValueInEcAndEcOfNextChange END (sem to nikdy nepride)");
			System.exit(-1);
			rs.close();
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		System.out.println("getValueInEcAndEcOfNextChange END no change stateId:" + res.getObjVal() + " endEc:" + res.getEcOfNextChange());
		return res;
	}

	/**
	 * Reports true when any ecTable row with recFlag 1 or 3 lies in [_ecStart, _ecEnd]; limit 1
	 * means at most one row is read.
	 */
	public boolean isDataInconsistenceInSection(long _ecStart, long _ecEnd ){
		try {
			System.out.println("DAta inconsistence check!!!");
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(SQLCMD_CHANGES_RECFLAG + _ecStart + " AND ec<=" + _ecEnd + ") limit 1;");
			long ec = -1;
			while (rs.next()) {
				ec = rs.getLong("ec");
			}	    	
			rs.close();
			stat.close();

			if (ec == -1)
				return false;
			else
				return true;
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(-1);
		}
		return true;
	}	
	
	/**
	 * Returns the same object, which it changes in place. A result with an unknown value, or one
	 * whose value was set exactly at the requested ec, passes unchanged.
	 */
	private JDValueFindResult ovfAndRestartCheck(JDValueFindResult _resWithoutOvfCheck){
		JDValueFindResult res = _resWithoutOvfCheck;
		if (res.getObjVal()==-1 || res.getRealEcWithValue() == res.getValue4ec())
			return res;
		
		if (res.getRealEcWithValue() < res.getValue4ec()){
			try {
				Statement stat = conn.createStatement();
				
				// Looks for a restart or overflow mark between the ec where the value was set
				// (inclusive) and the requested ec (exclusive). Any hit makes the value unknown.
				ResultSet rs = stat.executeQuery(SQLCMD_CHANGES_RECFLAG + res.getRealEcWithValue() + " AND ec<" + res.getValue4ec() + ") limit 1;");
				long ec = -1;
				while (rs.next()) {
					ec = rs.getLong("ec");
				}
				if (ec != -1){
					res.setObjVal(-1); 
				}
				
				rs.close();
				stat.close();
			} catch (Exception e) {
				e.printStackTrace();
				System.exit(-1);
			}
		}
		else {
			System.out.println("Invalid ovfAndRestartCheck!!! res.getRealEcWithValue=" + res.getRealEcWithValue() + " res.getValue4ec=" + res.getValue4ec());
			System.exit(1);
		}
		return res;
	}
	
	/**
	 * Prints the frame ec for 2000, which is 2000 because 2000 % 1000 is 0.
	 */
	public static void main(String[] args) {
		long frameEc;
		long _ec = 2000;
		frameEc = _ec - (_ec % 1000);
		
		System.out.println("for EC: "+_ec+" is frameEc: "+frameEc);

	}
}
