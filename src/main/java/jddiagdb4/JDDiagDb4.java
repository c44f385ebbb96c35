package jddiagdb4;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.sqlite.SQLiteConfig;

import jdbase.JDFilePath;
import jdbase.JDLogger;

/**
 * A DB4 database file (packet DB {@code .pdb}, RBC DB {@code .rbc}, ESA import), read only. It is
 * SQLite with the tables {@code info(key, value)} (the data type under key {@code dataType}),
 * {@code decoders(name, data)}, {@code ec(ec, sysEc, timeMs, recFlag)} and
 * {@code item(id, ec, idxInEc, objId, value, data)}; {@link JDDiagDb4Writer} writes it. The data type
 * set with {@link #setDataType} is kept in memory only.
 */
public class JDDiagDb4 implements JDIDiagDb4 {
	/** Names of the EC record flags: 0 normal, 1 overflow, 2 time sync, 3 restart. */
	public static final String[] REC_FLAG_NAMES = { "normal", "overflow", "timeSync", "restart" };
	static final String[] TABLES = { "info", "decoders", "ec", "item" };

	Connection conn;
	String path;
	String dataType;
	JDDiagDb4Reader reader;

	/** Opens the file; false (logged) when it is missing, not SQLite or lacks a DB4 table. */
	public boolean openDb(String path) {
		if (!new File(path).isFile()) {
			JDLogger.MsgE("diagDb4: no such file:" + path);
			return false;
		}
		try {
			SQLiteConfig config = new SQLiteConfig();
			config.setReadOnly(true);
			conn = config.createConnection("jdbc:sqlite:" + path);
			Set<String> tables = new HashSet<String>();
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery("SELECT name FROM sqlite_master WHERE type = 'table'");
			while (rs.next()) {
				tables.add(rs.getString(1));
			}
			st.close();
			for (String t : TABLES) {
				if (!tables.contains(t)) {
					throw new SQLException("table " + t + " is missing");
				}
			}
			this.path = path;
			for (JDDbInfoItem it : getInfo()) {
				if (it.getKey().equals("dataType")) {
					dataType = it.getValue();
				}
			}
			reader = new JDDiagDb4Reader(conn);
			return true;
		} catch (SQLException e) {
			JDLogger.MsgE("diagDb4: can't open " + path + ": " + e.getMessage());
			closeDb();
			return false;
		}
	}

	public void closeDb() {
		try {
			if (conn != null) {
				conn.close();
			}
		} catch (SQLException e) {
			JDLogger.MsgW("diagDb4: close: " + e.getMessage());
		}
		conn = null;
		reader = null;
	}

	public JDIDiagDb4Read getReader() {
		return reader;
	}

	/** The rows of the info table in stored order. */
	public List<JDDbInfoItem> getInfo() throws SQLException {
		List<JDDbInfoItem> res = new ArrayList<JDDbInfoItem>();
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery("SELECT key, value FROM info ORDER BY rowid");
		while (rs.next()) {
			res.add(new JDDbInfoItem(rs.getString(1), rs.getString(2)));
		}
		st.close();
		return res;
	}

	/** The named files of the decoders table; empty (logged) when they can't be read. */
	public List<JDDiagDb4Decoder> getDecoders() {
		List<JDDiagDb4Decoder> res = new ArrayList<JDDiagDb4Decoder>();
		try {
			Statement st = conn.createStatement();
			ResultSet rs = st.executeQuery("SELECT name, data FROM decoders ORDER BY rowid");
			while (rs.next()) {
				res.add(new JDDiagDb4Decoder(rs.getString(1), rs.getBytes(2)));
			}
			st.close();
		} catch (SQLException e) {
			JDLogger.MsgE("diagDb4: can't read decoders: " + e.getMessage());
		}
		return res;
	}

	/** The file name without its directory. */
	public String getDbName() {
		return new File(path).getName();
	}

	public String getDbPath() {
		return path;
	}

	public String getPath2DbDir() {
		return JDFilePath.getPathToDirWithoutFile(new File(path).getAbsolutePath());
	}

	public String getDataType() {
		return dataType;
	}

	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
}
