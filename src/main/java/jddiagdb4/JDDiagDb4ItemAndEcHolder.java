package jddiagdb4;

/**
 * One row of a DB4 sequence: an item with the EC it belongs to. The system row that opens an EC is
 * a holder too: its item has the object id {@link #SYSTEM_OBJ_ID}, index in EC -1 and, as data
 * index, that of the next item (it is made up by the view, not stored).
 */
public class JDDiagDb4ItemAndEcHolder {
	/** Object id of the system item that opens every EC. */
	public static final long SYSTEM_OBJ_ID = 0xFFFFFF;

	/** A row of the {@code ec} table. */
	public static class JDEcRow {
		long ec;
		long sysEc;
		long timeInMillis;
		int recFlag;

		public JDEcRow(long ec, long sysEc, long timeInMillis, int recFlag) {
			this.ec = ec;
			this.sysEc = sysEc;
			this.timeInMillis = timeInMillis;
			this.recFlag = recFlag;
		}

		public long getEc() {
			return ec;
		}

		public long getSysEc() {
			return sysEc;
		}

		public long getTimeInMillis() {
			return timeInMillis;
		}

		/** Index into {@link JDDiagDb4#REC_FLAG_NAMES}. */
		public int getRecFlag() {
			return recFlag;
		}
	}

	/** A row of the {@code item} table; the data may be null. */
	public static class JDItemRow {
		long id;
		long objId;
		long value;
		byte[] data;

		public JDItemRow(long id, long objId, long value, byte[] data) {
			this.id = id;
			this.objId = objId;
			this.value = value;
			this.data = data;
		}

		/** The global data index. */
		public long getId() {
			return id;
		}

		public long getObjId() {
			return objId;
		}

		public long getValue() {
			return value;
		}

		public byte[] getData() {
			return data;
		}
	}

	JDEcRow ec;
	JDItemRow ditem;
	long idxInEc;

	public JDDiagDb4ItemAndEcHolder(JDEcRow ec, JDItemRow ditem, long idxInEc) {
		this.ec = ec;
		this.ditem = ditem;
		this.idxInEc = idxInEc;
	}

	/** The system row of the EC; nextDataIdx is the data index of the item that follows it. */
	public static JDDiagDb4ItemAndEcHolder createSystemRow(JDEcRow ec, long nextDataIdx) {
		return new JDDiagDb4ItemAndEcHolder(ec, new JDItemRow(nextDataIdx, SYSTEM_OBJ_ID, 0, null), -1);
	}

	public JDEcRow getEc() {
		return ec;
	}

	public JDItemRow getDitem() {
		return ditem;
	}

	public long getIdxInEc() {
		return idxInEc;
	}

	public boolean isSystemRow() {
		return idxInEc < 0;
	}

	public JDDiagDb4Position toDb4Position() {
		return new JDDiagDb4Position(this);
	}
}
