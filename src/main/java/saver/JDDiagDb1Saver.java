package saver;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Writes one old diagnostic database ({@code .jdb}, SQLite) in the schema jdb.JDDiagDb reads:
 * <pre>
 * ecTable(ec INTEGER PRIMARY KEY, hwtime, hwtimeOverflow, recFlag, realTime, realTime_ms)
 * masterDiagTable(ec, objId, stateId, flag)
 * appObjects(objId INTEGER PRIMARY KEY, objName)
 * appObjectsStateNames(stateId INTEGER PRIMARY KEY, objId, objStateId, stateName, stateDesc)
 * dbInfo(id INTEGER PRIMARY KEY, key, value, hidden)
 * defaultPresetTable(objName, color)
 * </pre>
 * The caller keeps the reader's rules: ec 0..n-1 in order, objId 1..m and stateId 1..k without
 * gaps, objStateId 0-based per object, every masterDiagTable ec in ecTable. All rows go in one
 * transaction that close() commits; an existing file is replaced.
 */
public class JDDiagDb1Saver {
	private Connection conn;
	private PreparedStatement ecSt;
	private PreparedStatement valSt;
	private PreparedStatement objSt;
	private PreparedStatement stateSt;
	private PreparedStatement infoSt;
	private PreparedStatement presetSt;

	public JDDiagDb1Saver(String file) throws IOException {
		new File(file).delete();
		try {
			Class.forName("org.sqlite.JDBC");
			conn = DriverManager.getConnection("jdbc:sqlite:" + file);
			Statement st = conn.createStatement();
			st.execute("PRAGMA synchronous = 0;");
			st.execute("PRAGMA journal_mode = OFF;");
			st.execute("CREATE TABLE ecTable (ec INTEGER PRIMARY KEY, hwtime INTEGER, hwtimeOverflow INTEGER, "
					+ "recFlag INTEGER, realTime INTEGER, realTime_ms INTEGER);");
			st.execute("CREATE TABLE masterDiagTable (ec INTEGER, objId INTEGER, stateId INTEGER, flag INTEGER);");
			st.execute("CREATE TABLE appObjects (objId INTEGER PRIMARY KEY, objName TEXT);");
			st.execute("CREATE TABLE appObjectsStateNames (stateId INTEGER PRIMARY KEY, objId INTEGER, "
					+ "objStateId INTEGER, stateName TEXT, stateDesc TEXT);");
			st.execute("CREATE TABLE dbInfo (id INTEGER PRIMARY KEY, key TEXT, value TEXT, hidden INTEGER);");
			st.execute("CREATE TABLE defaultPresetTable (objName TEXT, color TEXT);");
			st.close();
			conn.setAutoCommit(false);
			ecSt = conn.prepareStatement("INSERT INTO ecTable VALUES (?,?,?,?,?,?);");
			valSt = conn.prepareStatement("INSERT INTO masterDiagTable VALUES (?,?,?,?);");
			objSt = conn.prepareStatement("INSERT INTO appObjects VALUES (?,?);");
			stateSt = conn.prepareStatement("INSERT INTO appObjectsStateNames VALUES (?,?,?,?,?);");
			infoSt = conn.prepareStatement("INSERT INTO dbInfo (key, value, hidden) VALUES (?,?,?);");
			presetSt = conn.prepareStatement("INSERT INTO defaultPresetTable VALUES (?,?);");
		} catch (Exception e) {
			throw new IOException("Can't create " + file + ": " + e.getMessage(), e);
		}
	}

	public void addObject(int objId, String objName) throws IOException {
		exec(objSt, objId, objName);
	}

	public void addState(int stateId, int objId, int objStateId, String stateName, String stateDesc)
			throws IOException {
		exec(stateSt, stateId, objId, objStateId, stateName, stateDesc);
	}

	public void addInfo(String key, String value, boolean hidden) throws IOException {
		exec(infoSt, key, value, hidden ? 1 : 0);
	}

	public void addPresetItem(String objName, String color) throws IOException {
		exec(presetSt, objName, color);
	}

	/** realTime in s since 1970 UTC, hwtime unsigned 32 bits. */
	public void addEc(int ec, long hwtime, int hwtimeOverflow, int recFlag, long realTime, int realTimeMs)
			throws IOException {
		exec(ecSt, ec, hwtime, hwtimeOverflow, recFlag, realTime, realTimeMs);
	}

	/** flag: true = a new value, false = a repeated one. */
	public void addValue(int ec, int objId, int stateId, boolean flag) throws IOException {
		exec(valSt, ec, objId, stateId, flag ? 1 : 0);
	}

	private static void exec(PreparedStatement st, Object... values) throws IOException {
		try {
			for (int i = 0; i < values.length; i++)
				st.setObject(i + 1, values[i]);
			st.executeUpdate();
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		}
	}

	/** Commits, adds the indexes the viewer's searches use and closes the file. */
	public void close() throws IOException {
		if (conn == null)
			return;
		try {
			conn.commit();
			conn.setAutoCommit(true);
			Statement st = conn.createStatement();
			st.execute("CREATE INDEX masterEcIdx ON masterDiagTable (ec, objId);");
			st.execute("CREATE INDEX masterObjIdx ON masterDiagTable (objId, ec);");
			st.execute("CREATE INDEX masterStateIdx ON masterDiagTable (stateId, ec);");
			st.close();
			conn.close();
		} catch (SQLException e) {
			throw new IOException(e.getMessage(), e);
		} finally {
			conn = null;
		}
	}
}
