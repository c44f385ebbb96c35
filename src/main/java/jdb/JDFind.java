/*
 * Answers position queries over a diagnostic database through one shared JDBC connection. Each
 * method appends its arguments to a fixed SQL prefix, runs the query on a new Statement and maps
 * the rows to an ec value, a list of ecs, a JDDiagTime or a JDRunInfo. masterDiagTable lookups
 * find flag-1 entries before or after an ec for an object or a state. ecTable lookups map hardware
 * time, wall-clock seconds or recFlag markers to an ec. Single-ec methods return -1 when no row
 * matches, and any exception prints its stack trace and ends the process with exit code -1.
 */
package jdb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Calendar;
import java.util.Vector;

import jdbase.JDTimeDate;

public class JDFind {
	/**
	 * Connection used by every query; the constructor stores it as given and nothing in this class
	 * closes it.
	 */
	Connection conn;

	/**
	 * Each prefix ends mid-condition so the caller appends the ec bound and further clauses; the
	 * prev variants add ORDER BY ec DESC so that limit 1 picks the nearest earlier ec.
	 */
	private final String SQLCMD_GETNEXTCHANGE = "SELECT ec,stateId FROM masterDiagTable WHERE flag = 1 AND ec > ";
	private final String SQLCMD_GETPREVCHANGE = "SELECT ec,stateId FROM masterDiagTable WHERE flag = 1 AND ec < ";
	private final String SQLCMD_GETNEXTCHANGE2VAL = "SELECT ec,stateId FROM masterDiagTable WHERE flag = 1 AND ec > ";
	private final String SQLCMD_GETPREVCHANGE2VAL = "SELECT ec,stateId FROM masterDiagTable WHERE flag = 1 AND ec < ";
	private final String SQLCMD_GETSTARTEVENTS = "SELECT ec,stateId FROM masterDiagTable WHERE flag = 1 AND ec > ";
	
	
	
	private final String SQLCMD_GETEC4HWTIME = "SELECT ec FROM ecTable WHERE hwtimeOverflow = ";
	private final String SQLCMD_GETEC4REALTIME = "SELECT ec FROM ecTable WHERE realTime >= ";
	private final String SQLCMD_GETEC4NEXTOVF = "SELECT ec FROM ecTable WHERE recFlag = 1 AND ec > ";
	private final String SQLCMD_GETEC4NEXTREST = "SELECT ec FROM ecTable WHERE recFlag = 3 AND ec > ";
	private final String SQLCMD_GETEC4PREVTOVF = "SELECT ec FROM ecTable WHERE recFlag = 1 AND ec < ";
	private final String SQLCMD_GETEC4PREVREST = "SELECT ec FROM ecTable WHERE recFlag = 3 AND ec < ";
	
	private final String SQLCMD_GETTIME4EC = "SELECT ec,realTime,realTime_ms,hwtime,hwtimeOverflow FROM ecTable WHERE  ec = ";
	private final String SQLCMD_GETCHANGES = "SELECT ec FROM masterDiagTable WHERE flag = 1 AND ";
	private final String SQLCMD_GETALLRESTARTS = "SELECT * FROM ecTable WHERE recFlag = 3"; 
	private final String SQLCMD_GETEC = "SELECT * FROM ecTable WHERE ec = ";
	private final String SQLCMD_GETMAXEC = "SELECT max(ec),* FROM ecTable;";
	
	public JDFind(Connection _conn) {
		this.conn = _conn;
	}
	/**
	 * Returns the ec of a flag-1 masterDiagTable row for object _objId whose ec is greater than
	 * _currentEc, or -1 if there is none; with no ORDER BY, the row is whichever one the database
	 * returns first.
	 */
	public long getEcOfNextChange(int _objId,long _currentEc, long _prevFullRecEc ){

		long ec = -1;
		try{
			Statement stat = conn.createStatement();
			System.out.println("GETTING next change...");
			ResultSet rs = stat.executeQuery(SQLCMD_GETNEXTCHANGE+_currentEc +" AND objId="+_objId+" limit 1;");
			System.out.println("GETTING next change OK");
			// With limit 1 the loop runs at most once; when nothing matches, ec keeps its -1.
			while(rs.next()){
				ec = rs.getInt("ec");

			}
			rs.close();
			stat.close();
		}catch(Exception e){
			e.printStackTrace();
			// Ends the whole JVM instead of returning, so no caller ever receives a database error
			// from these lookups.
			System.exit(-1);
		}
		return ec;
	}

	/**
	 * ORDER BY ec DESC with limit 1 yields the largest matching ec below _currentEc, e.g. changes
	 * at 10, 40 and 70 with _currentEc 60 give 40.
	 */
	public long getEcOfPrevChange(int _objId, long _currentEc, long _prevFullRecEc )	{
		long ec = -1;
		try{
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(SQLCMD_GETPREVCHANGE+_currentEc +" AND objId="+_objId+" ORDER BY ec DESC limit 1;");
			while(rs.next()){
				ec = rs.getInt("ec");

			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);
		}
		return ec;

	}
	/**
	 * Same search as getEcOfNextChange but keyed on stateId instead of objId, so it finds the next
	 * flag-1 entry with state _objValId whatever its object.
	 */
	public long getEcOfNextChange2Value(int _objValId, long _currentEc){
		long res = -1;
		String cmd;
		try{
			cmd = SQLCMD_GETNEXTCHANGE2VAL+_currentEc+" AND stateId="+_objValId+" limit 1;";
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);
			while(rs.next()){
				res = rs.getInt("ec");
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);			
		}

		return res; 
	}
	/**
	 * Latest flag-1 entry with state _objValId strictly before _currentEc, or -1.
	 */
	public long getEcOfPrevChange2Value(int _objValId, long _currentEc){
		long res = -1;
		String cmd;
		try{
			cmd = SQLCMD_GETPREVCHANGE2VAL+_currentEc+" AND stateId="+_objValId+" ORDER BY ec DESC limit 1;";
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);
			while(rs.next()){
				res = rs.getInt("ec");
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);			
		}

		return res; 
	}
	/**
	 * Smallest ec whose hwtimeOverflow equals _hwTimeOvf and whose hwtime is at least _hwTime;
	 * rows with another overflow count never match, so a time past the last row of that count
	 * yields -1.
	 */
	public long getEc4HwTime(int _hwTimeOvf, long _hwTime)
	{
		long res = -1;
		String cmd;
		try{
			cmd = SQLCMD_GETEC4HWTIME+_hwTimeOvf+" AND hwtime >="+_hwTime+" ORDER BY ec ASC limit 1;";
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);
			while(rs.next()){
				res = rs.getInt("ec");
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);			
		}

		return res; 
	}
	/**
	 * Turns the given local date and time into whole epoch seconds and returns the ec of a row
	 * whose realTime is at or after it, or -1.
	 */
	public long getEc4RealTime(int _year,int _month, int _day, int _hour,int _min, int _sec){
		Calendar cal = Calendar.getInstance();
		int month;
		// Calendar months are zero-based, so a 1-based month 3 becomes 2; values of 0 or below
		// pass through unchanged.
		if (_month > 0)
			month = _month-1;
		else
			month = _month;
		// set keeps the millisecond field taken from getInstance, and the division by 1000 below
		// drops it; the default time zone applies.
		cal.set(_year, month, _day, _hour, _min, _sec);
		long timeinmil;
		timeinmil = cal.getTimeInMillis();
		// e.g. 1600000000789 ms becomes 1600000000 s, the same unit getTime4Ec assumes for
		// realTime.
		long timeinsec = timeinmil/1000;
		long res = -1;
		System.out.println("timeinsec:" + timeinsec);

		String cmd;
		try{
			// No ORDER BY, so when several rows lie at or after the time, the database decides
			// which ec comes back.
			cmd = SQLCMD_GETEC4REALTIME + timeinsec+" limit 1;";
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);
			while(rs.next()){
				res = rs.getInt("ec");
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);			
		}

		return res; 
	}
	
	/**
	 * Same lookup as getEc4RealTime but starting from an epoch-millisecond value, so no Calendar
	 * or time zone is involved.
	 */
	public long getEc4TimeInMillis(long timeInMillis){

		long timeinsec = timeInMillis/1000;
		long res = -1;
		System.out.println("timeinsec:" + timeinsec);

		String cmd;
		try{
			cmd = SQLCMD_GETEC4REALTIME + timeinsec+" limit 1;";
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);
			while(rs.next()){
				res = rs.getInt("ec");
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);			
		}

		return res; 
	}

	/**
	 * Next ecTable row after _currentEc with recFlag 1; getEcOfNextRES does the same for recFlag
	 * 3, which getRunInfo treats as run starts.
	 */
	public long getEcOfNextOVF(long _currentEc)	{
		long res = -1;
		String cmd;
		try{
			cmd = SQLCMD_GETEC4NEXTOVF+_currentEc+" limit 1;";
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);
			while(rs.next()){
				res = rs.getInt("ec");
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);			
		}

		return res; 
	}
	/**
	 * Largest ec below _currentEc with recFlag 1, or -1.
	 */
	public long getEcOfPrevOVF(long _currentEc)
	{
		long res = -1;
		String cmd;
		try{
			cmd = SQLCMD_GETEC4PREVTOVF+_currentEc+" ORDER BY ec DESC limit 1;";
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);
			while(rs.next()){
				res = rs.getInt("ec");
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);			
		}

		return res; 
	}
	public long getEcOfNextRES(long _currentEc)	{
		long res = -1;
		String cmd;
		try{
			cmd = SQLCMD_GETEC4NEXTREST+_currentEc+" limit 1;";
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);
			while(rs.next()){
				res = rs.getInt("ec");
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);			
		}

		return res; 
	}
	public long getEcOfPrevRES(long _currentEc)
	{
		long res = -1;
		String cmd;
		try{
			cmd = SQLCMD_GETEC4PREVREST+_currentEc+" ORDER BY ec DESC limit 1;";
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);
			while(rs.next()){
				res = rs.getInt("ec");
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);			
		}

		return res; 
	}

	/**
	 * Collects every flag-1 ec for the object/state pair in the order the database returns them;
	 * no match gives an empty Vector.
	 */
	public Vector<Integer> getChangeEcs(int _objId,int _valId)
	{
		Vector<Integer> res = new Vector<Integer>();
		String cmd;
		try{
			cmd = SQLCMD_GETCHANGES +"objId = "+_objId+" AND stateId = "+_valId+";";
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);
			while(rs.next()){
				res.add(rs.getInt("ec"));
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);			
		}

		return res; 
	}

	/**
	 * Builds a JDDiagTime for one ec; when no row matches, the newly constructed object is
	 * returned as it is.
	 */
	public JDDiagTime getTime4Ec(long _ec){
		JDDiagTime res = new JDDiagTime();
		String cmd;
		try{
			cmd = SQLCMD_GETTIME4EC+_ec+";";
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);
			while(rs.next()){
				res.setEc(rs.getLong("ec"));
				// hwTime and realTime are read as int and passed through JDUINT.int2uint before
				// use.
				res.setHwTime(JDUINT.int2uint(rs.getInt("hwTime")));
				res.setOvfCount(rs.getInt("hwtimeOverflow"));
				res.setRealTimems(rs.getInt("realTime_ms"));
				Calendar cal = Calendar.getInstance(JDTimeDate.getStaticTimeZone());
				// realTime holds seconds, so it is scaled to ms before realTime_ms is added, e.g.
				// 100 and 250 give 100250 ms; the Calendar uses JDTimeDate's static time zone.
				cal.setTimeInMillis(JDUINT.int2uint(rs.getInt("realTime"))*1000L + rs.getInt("realTime_ms"));
				{
					// Formats day.month. year hour:min:sec with no zero padding and adds 1 to
					// Calendar's zero-based month; a time of 09:07:03 shows as 9:7:3.
					String realTime = ""+cal.get(Calendar.DAY_OF_MONTH)+"."+(cal.get(Calendar.MONTH)+1)+
					". " +cal.get(Calendar.YEAR) + " " + cal.get(Calendar.HOUR_OF_DAY) + ":" +
					cal.get(Calendar.MINUTE) + ":" + cal.get(Calendar.SECOND);
					res.setRealTime(realTime);
					res.setTimeInMillis(cal.getTimeInMillis());
				}
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);			
		}
		return res;		
	}
	/**
	 * Splits the recording into runs. Consecutive recFlag-3 rows mark run starts, each run ends at
	 * the ec just before the next start, and the last run ends at the maximum ec. A false
	 * JDRunTime covers each gap from an end to the next start. Example: starts at 1, 500 and 900
	 * with max ec 1200 give 1-499 true, 499-500 false, 500-899 true, 899-900 false and 900-1200
	 * true. With no recFlag-3 rows the result stays empty.
	 */
	public JDRunInfo getRunInfo(){
		JDRunInfo res = new JDRunInfo();
		String cmd;
		try{
			cmd = SQLCMD_GETALLRESTARTS;
			Statement stat = conn.createStatement();
			// A second Statement is needed because executing another query on stat would close rs
			// while it is still being iterated.
			Statement stat2 = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);

			
			if (rs.next())
			{ //we have some started
				long ecStart = rs.getInt("ec");
				long timeStart = JDUINT.int2uint(rs.getInt("realTime"));
				 
				while (rs.next()){ // we have ending -> first is end second is start of the new run 
					long ecStart2 = rs.getInt("ec");
					long timeStart2 =  JDUINT.int2uint(rs.getInt("realTime"));
					// The row at ecStart2-1 supplies the end ec and time of the run that precedes
					// the new start.
					ResultSet rs2 = stat2.executeQuery(SQLCMD_GETEC+(ecStart2-1)+";");
					rs2.next();
					long ecEnd = rs2.getInt("ec");
					long timeEnd = JDUINT.int2uint(rs2.getInt("realTime"));
					res.addRun(new JDRunTime(ecStart,ecEnd,timeStart,timeEnd,true));
					res.addRun(new JDRunTime(ecEnd,ecStart2,timeEnd,timeStart2,false));
					rs2.close();
					ecStart = ecStart2;
					timeStart = timeStart2;
				}
				//in the end , we will got to end of the last run
				ResultSet rs3 = stat2.executeQuery(SQLCMD_GETMAXEC);
				rs3.next();
				long ecEnd = rs3.getInt("ec");
				long timeEnd = JDUINT.int2uint(rs3.getInt("realTime"));
				res.addRun(new JDRunTime(ecStart,ecEnd,timeStart,timeEnd,true));
			}
			rs.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);			
		}

		return res;		
	}


}
