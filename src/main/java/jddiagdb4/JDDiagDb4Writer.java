package jddiagdb4;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Writes a new DB4 file (the layout {@link JDDiagDb4} reads). An existing file is replaced. Use:
 * <pre>
 * JDDiagDb4Writer w = new JDDiagDb4Writer(path);
 * w.setDataType("pckt");                     // info key dataType
 * w.addInfo("device", "LS06");               // more info rows
 * w.addDecoder(name, bytes);                 // named description files
 * w.addEc(ec, sysEc, timeMs, recFlag);       // ECs ...
 * w.addItem(ec, objId, value, data);         // ... and their items, in EC order
 * w.close();                                 // commits
 * </pre>
 * Items get their data index (0, 1, 2, ...) and their index in EC (0, 1, ... per EC) in the order
 * they are added, so they must be added in EC order. Everything is one transaction, written by
 * {@link #close()}.
 */
public class JDDiagDb4Writer {
	Connection conn;
	PreparedStatement insEc;
	PreparedStatement insItem;
	long nextId = 0;
	long lastItemEc = Long.MIN_VALUE;
	long idxInEc = 0;

	public JDDiagDb4Writer(String path) throws SQLException {
		File f = new File(path);
		if (f.exists() && !f.delete()) {
			throw new SQLException("can't replace " + path);
		}
		conn = DriverManager.getConnection("jdbc:sqlite:" + path);
		Statement st = conn.createStatement();
		st.executeUpdate("CREATE TABLE info(key TEXT, value TEXT)");
		st.executeUpdate("CREATE TABLE decoders(name TEXT, data BLOB)");
		st.executeUpdate("CREATE TABLE ec(ec INTEGER PRIMARY KEY, sysEc INTEGER, timeMs INTEGER, recFlag INTEGER)");
		st.executeUpdate("CREATE TABLE item(id INTEGER PRIMARY KEY, ec INTEGER, idxInEc INTEGER, objId INTEGER, value INTEGER, data BLOB)");
		st.close();
		conn.setAutoCommit(false);
		insEc = conn.prepareStatement("INSERT INTO ec(ec, sysEc, timeMs, recFlag) VALUES (?, ?, ?, ?)");
		insItem = conn.prepareStatement("INSERT INTO item(id, ec, idxInEc, objId, value, data) VALUES (?, ?, ?, ?, ?, ?)");
	}

	public void setDataType(String dataType) throws SQLException {
		addInfo("dataType", dataType);
	}

	public void addInfo(String key, String value) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("INSERT INTO info(key, value) VALUES (?, ?)");
		ps.setString(1, key);
		ps.setString(2, value);
		ps.executeUpdate();
		ps.close();
	}

	public void addDecoder(String name, byte[] data) throws SQLException {
		PreparedStatement ps = conn.prepareStatement("INSERT INTO decoders(name, data) VALUES (?, ?)");
		ps.setString(1, name);
		ps.setBytes(2, data);
		ps.executeUpdate();
		ps.close();
	}

	public void addEc(long ec, long sysEc, long timeMs, int recFlag) throws SQLException {
		insEc.setLong(1, ec);
		insEc.setLong(2, sysEc);
		insEc.setLong(3, timeMs);
		insEc.setInt(4, recFlag);
		insEc.executeUpdate();
	}

	/** Adds an item to the EC; data may be null. Returns its data index. */
	public long addItem(long ec, long objId, long value, byte[] data) throws SQLException {
		if (ec != lastItemEc) {
			lastItemEc = ec;
			idxInEc = 0;
		}
		insItem.setLong(1, nextId);
		insItem.setLong(2, ec);
		insItem.setLong(3, idxInEc++);
		insItem.setLong(4, objId);
		insItem.setLong(5, value);
		insItem.setBytes(6, data);
		insItem.executeUpdate();
		return nextId++;
	}

	/** Indexes the items for the finders, commits and closes the file. */
	public void close() throws SQLException {
		Statement st = conn.createStatement();
		st.executeUpdate("CREATE INDEX item_ec ON item(ec)");
		st.executeUpdate("CREATE INDEX item_obj ON item(objId, id)");
		st.close();
		insEc.close();
		insItem.close();
		conn.commit();
		conn.close();
	}
}
