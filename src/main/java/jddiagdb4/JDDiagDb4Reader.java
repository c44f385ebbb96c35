/*
 * Reads a DB4 SQLite file for JDDiagDb4, which creates it with its open connection once the tables
 * are checked. The constructor caches the item and EC counts and the first and last EC with their
 * times, and every later method uses the cached values instead of querying them again. Item
 * queries go through queryItems, which joins each item to its EC row and wraps it in a holder. A
 * search by object id or by a JDDb4Query4Find condition returns either the first match or a
 * not-found result at the data index where it stopped. A caller can then resume from that
 * position.
 */
package jddiagdb4;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdbase.JDLogger;

import jddiagdb4find.JDDb4Query4Find;

/**
 * The SQLite reader of a {@link JDDiagDb4}. The bounds (counts, first and last EC and their times)
 * are read once, as the file is opened read only. A failed query is logged and reads as nothing
 * (an empty list, a not-found result).
 */
public class JDDiagDb4Reader implements JDIDiagDb4Read {
	/**
	 * queryItems reads the item by column positions 1-6 and the EC by 7-9, so this order must not
	 * change. The LEFT JOIN keeps an item whose EC row is missing, and its EC fields then read as
	 * 0.
	 */
	static final String ITEM_COLS = "i.id, i.ec, i.idxInEc, i.objId, i.value, i.data, e.sysEc, e.timeMs, e.recFlag";
	static final String ITEM_FROM = " FROM item i LEFT JOIN ec e ON e.ec = i.ec";

	Connection conn;
	long dataCount;
	long ecCount;
	/**
	 * Stays -1 when the file has no EC; getEc4TimeInMillis also returns it as its fallback.
	 */
	long firstEc = -1;
	long lastEc = -1;
	long startTime;
	long endTime;

	public JDDiagDb4Reader(Connection conn) throws SQLException {
		this.conn = conn;
		dataCount = queryLong("SELECT COUNT(*) FROM item", 0);
		ecCount = queryLong("SELECT COUNT(*) FROM ec", 0);
		// With no ECs, MIN and MAX give NULL, so the bounds stay -1 and the times stay 0.
		if (ecCount > 0) {
			firstEc = queryLong("SELECT MIN(ec) FROM ec", -1);
			lastEc = queryLong("SELECT MAX(ec) FROM ec", -1);
			startTime = queryLong("SELECT timeMs FROM ec WHERE ec = ?", 0, firstEc);
			endTime = queryLong("SELECT timeMs FROM ec WHERE ec = ?", 0, lastEc);
		}
	}

	/**
	 * Gives the first column of the first row, or dflt when there is no row or the value is SQL
	 * NULL, for example MAX over no rows. The params bind to the ? markers in order.
	 */
	long queryLong(String sql, long dflt, Object... params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				long v = rs.getLong(1);
				// getLong reads NULL as 0, so wasNull is what separates a real 0 from no value.
				if (!rs.wasNull()) {
					return v;
				}
			}
			return dflt;
		} finally {
			ps.close();
		}
	}

	public long getDataCount() {
		return dataCount;
	}

	public long getFirstEc() {
		return firstEc;
	}

	public long getLastEc() {
		return lastEc;
	}

	public long getEcCount() {
		return ecCount;
	}

	public long getStartTimeInMillis() {
		return startTime;
	}

	public long getEndTimeInMillis() {
		return endTime;
	}

	public List<JDDiagDb4ItemAndEcHolder.JDEcRow> getEcRows(long from, long to) {
		List<JDDiagDb4ItemAndEcHolder.JDEcRow> res = new ArrayList<JDDiagDb4ItemAndEcHolder.JDEcRow>();
		try {
			PreparedStatement ps = conn.prepareStatement(
					"SELECT ec, sysEc, timeMs, recFlag FROM ec WHERE ec > ? AND ec <= ? ORDER BY ec");
			ps.setLong(1, from);
			ps.setLong(2, to);
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				res.add(new JDDiagDb4ItemAndEcHolder.JDEcRow(rs.getLong(1), rs.getLong(2), rs.getLong(3), rs.getInt(4)));
			}
			ps.close();
		} catch (SQLException e) {
			JDLogger.MsgE("diagDb4: can't read ECs: " + e.getMessage());
		}
		return res;
	}

	/** Runs an item query (columns ITEM_COLS) and makes holders; items of one EC share its row. */
	List<JDDiagDb4ItemAndEcHolder> queryItems(String where, Object... params) {
		List<JDDiagDb4ItemAndEcHolder> res = new ArrayList<JDDiagDb4ItemAndEcHolder>();
		Map<Long, JDDiagDb4ItemAndEcHolder.JDEcRow> ecs = new HashMap<Long, JDDiagDb4ItemAndEcHolder.JDEcRow>();
		try {
			PreparedStatement ps = conn.prepareStatement("SELECT " + ITEM_COLS + ITEM_FROM + " WHERE " + where);
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				long ec = rs.getLong(2);
				JDDiagDb4ItemAndEcHolder.JDEcRow ecRow = ecs.get(ec);
				// The first item of each EC creates its row; later items of that EC reuse the same
				// object.
				if (ecRow == null) {
					ecRow = new JDDiagDb4ItemAndEcHolder.JDEcRow(ec, rs.getLong(7), rs.getLong(8), rs.getInt(9));
					ecs.put(ec, ecRow);
				}
				JDDiagDb4ItemAndEcHolder.JDItemRow item = new JDDiagDb4ItemAndEcHolder.JDItemRow(
						rs.getLong(1), rs.getLong(4), rs.getLong(5), rs.getBytes(6));
				res.add(new JDDiagDb4ItemAndEcHolder(ecRow, item, rs.getLong(3)));
			}
			ps.close();
		} catch (SQLException e) {
			JDLogger.MsgE("diagDb4: can't read items: " + e.getMessage());
		}
		return res;
	}

	public List<JDDiagDb4ItemAndEcHolder> getItems(long fromDataIdx, int count) {
		// Covers the half-open id range: from 10 with count 5 asks for ids 10 to 14.
		return queryItems("i.id >= ? AND i.id < ? ORDER BY i.id", fromDataIdx, fromDataIdx + count);
	}

	public long getDataIdx4Ec(long ec) {
		try {
			// Gives the first item of this EC or of the next EC that has items. When none follow,
			// it gives dataCount, the end.
			return queryLong("SELECT MIN(id) FROM item WHERE ec >= ?", dataCount, ec);
		} catch (SQLException e) {
			JDLogger.MsgE("diagDb4: " + e.getMessage());
			return dataCount;
		}
	}

	public long getEc4TimeInMillis(long timeInMillis) {
		try {
			// Gives the latest EC starting at or before the time; an earlier time gives firstEc.
			return queryLong("SELECT MAX(ec) FROM ec WHERE timeMs <= ?", firstEc, timeInMillis);
		} catch (SQLException e) {
			JDLogger.MsgE("diagDb4: " + e.getMessage());
			return firstEc;
		}
	}

	JDDiagDb4FindResult found(List<JDDiagDb4ItemAndEcHolder> l) {
		JDDiagDb4ItemAndEcHolder h = l.get(0);
		return new JDDiagDb4FindResult(true, h.getEc().getEc(), h.getIdxInEc(), h.getDitem().getId());
	}

	public JDDiagDb4FindResult getEcOfNextChange(long objId, long ec, long posInEc, int reserved) {
		String where = "(i.ec > ? OR (i.ec = ? AND i.idxInEc > ?))";
		// An objId of -2 matches items of any object.
		List<JDDiagDb4ItemAndEcHolder> l = objId == -2
				? queryItems(where + " ORDER BY i.id LIMIT 1", ec, ec, posInEc)
				: queryItems("i.objId = ? AND " + where + " ORDER BY i.id LIMIT 1", objId, ec, ec, posInEc);
		return l.isEmpty() ? new JDDiagDb4FindResult(false, ec, posInEc, dataCount) : found(l);
	}

	public JDDiagDb4FindResult getEcOfPrevChange(long objId, long ec, long posInEc, int reserved) {
		String where = "(i.ec < ? OR (i.ec = ? AND i.idxInEc < ?))";
		List<JDDiagDb4ItemAndEcHolder> l = objId == -2
				? queryItems(where + " ORDER BY i.id DESC LIMIT 1", ec, ec, posInEc)
				: queryItems("i.objId = ? AND " + where + " ORDER BY i.id DESC LIMIT 1", objId, ec, ec, posInEc);
		return l.isEmpty() ? new JDDiagDb4FindResult(false, ec, posInEc, -1) : found(l);
	}

	/** Data index of the first item at or after the position. */
	long nextFromIdx(JDDiagDb4Position p) {
		return p.getDataIdx() >= 0 ? p.getDataIdx() : getDataIdx4Ec(p.getEc());
	}

	/** Data index of the last item at or before the position; an EC's start is before its items. */
	long prevFromIdx(JDDiagDb4Position p) {
		long idx = nextFromIdx(p);
		// An EC start comes before its first item, so a backward search begins one below it: a
		// first item at data index 40 gives 39.
		return p.getIdxInEc() < 0 ? idx - 1 : idx;
	}

	/** The data index and the EC position of the item there (or of the end/start). */
	JDDiagDb4FindResult notFound(long dataIdx) {
		List<JDDiagDb4ItemAndEcHolder> l = getItems(dataIdx, 1);
		if (l.isEmpty()) {
			// A negative index means the search reached the start, so the first EC; any other
			// index means the end, so the last EC.
			return new JDDiagDb4FindResult(false, dataIdx < 0 ? firstEc : lastEc, -1, dataIdx);
		}
		JDDiagDb4ItemAndEcHolder h = l.get(0);
		return new JDDiagDb4FindResult(false, h.getEc().getEc(), h.getIdxInEc(), dataIdx);
	}

	public JDDiagDb4FindResult getEcOfNextChange(JDDb4Query4Find query, JDDiagDb4Position from, int maxItems) {
		if (from == null) {
			return notFound(dataCount);
		}
		long start = nextFromIdx(from);
		// A raw search scans maxItems items. Otherwise the scan stops at the next multiple of
		// maxItems: start 250 with maxItems 100 gives end 300.
		long end = query.isRawFindInDb() ? start + maxItems : (start / maxItems + 1) * maxItems;
		end = Math.min(end, dataCount);
		// Query parameters go first and then the range, matching the order of the ? markers.
		List<Object> params = new ArrayList<Object>(query.getParams());
		params.add(start);
		params.add(end);
		List<JDDiagDb4ItemAndEcHolder> l = queryItems(query.getSqlCondition()
				+ " AND i.id >= ? AND i.id < ? ORDER BY i.id LIMIT 1", params.toArray());
		// The next call resumes at end. Math.max keeps start when clamping to dataCount brought
		// end below it.
		return l.isEmpty() ? notFound(Math.max(end, start)) : found(l);
	}

	public JDDiagDb4FindResult getEcOfPrevChange(JDDb4Query4Find query, JDDiagDb4Position from, int maxItems) {
		if (from == null) {
			return notFound(-1);
		}
		long start = prevFromIdx(from);
		// Low is exclusive. Start 250 with maxItems 100 gives 199, so ids 250 down to 200 are
		// scanned.
		long low = query.isRawFindInDb() ? start - maxItems : (start / maxItems) * maxItems - 1;
		// The clamp keeps id 0 in range and makes the stop index -1 at the start.
		low = Math.max(low, -1);
		List<Object> params = new ArrayList<Object>(query.getParams());
		params.add(start);
		params.add(low);
		List<JDDiagDb4ItemAndEcHolder> l = queryItems(query.getSqlCondition()
				+ " AND i.id <= ? AND i.id > ? ORDER BY i.id DESC LIMIT 1", params.toArray());
		// The next call resumes at low, and it includes low because this query excluded it.
		return l.isEmpty() ? notFound(Math.min(low, start)) : found(l);
	}
}
