/*
 * Counts how often each state of an object occurs among flag-1 masterDiagTable rows, and how many
 * state ids the object has. Each query is a formatted SQL string run on the shared connection, and
 * any error exits the process.
 */
package jdb;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import elvilix.JDDiagObjectDescriptor;

public class JDGetObjectStatistic {
	private static final String SQLCMD_GETOBJSTATE_STATISTIC = "SELECT count() FROM masterDiagTable WHERE objId=%d and stateId=%d and flag =1;";
	private static final String SQLCMD_GETOBJSTATE_COUNT = "select max(objStateId) from appObjectsStateNames where objId=%d;";
	Connection conn;
	
	public JDGetObjectStatistic(Connection _conn) {
		conn = _conn;
	}
	
	/**
	 * Returns max(objStateId)+1, e.g. a highest id of 4 gives 5; with no rows, getInt reads the
	 * NULL max as 0, so the result is 1.
	 */
	public int getStateCount(int _objId){
		int res = 0;
		String cmd;
		cmd = String.format(SQLCMD_GETOBJSTATE_COUNT, _objId);
		try{
			Statement stat = conn.createStatement();
			ResultSet rs = stat.executeQuery(cmd);
			while(rs.next()){
				res = rs.getInt("max(objStateId)");
			}
			rs.close();
			stat.close();
		}catch(Exception e){
			e.printStackTrace();
			System.exit(-1);
		}
		
		return res+1;
	}
	
	/**
	 * Runs one count query per label, so index i of the result matches index i of dsc.getLabels(),
	 * counted for that label's value.
	 */
	public Vector<Integer> getStatistic4ObjId(JDDiagObjectDescriptor dsc){
		Vector<Integer> res = new Vector<Integer>();
		String cmd;
		
		List<String> labels = dsc.getLabels();
		
		for (Iterator<String> it = labels.iterator(); it.hasNext();) {
			String string = it.next();
			
			int transId=dsc.getValueForLabel(string);
			
			cmd = String.format(SQLCMD_GETOBJSTATE_STATISTIC, dsc.getId(),transId);
			try{
				Statement stat = conn.createStatement();
				ResultSet rs = stat.executeQuery(cmd);
				while(rs.next()){
					res.add(rs.getInt("count()"));
				}
				rs.close();
				stat.close();
			}catch(Exception ee){
				ee.printStackTrace();
				System.exit(-1);
			}
		}
		
		
		return res; 
	}
	
	public static void main(String[] args) {
		JDGetObjectStatistic s = new JDGetObjectStatistic(null);
		
		s.getStateCount(1);

	}

}
