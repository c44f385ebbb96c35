package jddiagdb4;

/**
 * A position in a DB4 database: an EC and, within it, the index of an item and its global data
 * index. An index in EC of -1 stands for the EC itself (its system row, before its first item); a
 * data index of -1 means "not known", it is then looked up by the EC.
 */
public class JDDiagDb4Position {
	long ec;
	long idxInEc = -1;
	long dataIdx = -1;

	/** The start of the EC. */
	public JDDiagDb4Position(long ec) {
		this.ec = ec;
	}

	/** Where the search found an item or where it stopped. */
	public JDDiagDb4Position(JDDiagDb4FindResult fr) {
		this.ec = fr.getEc();
		this.idxInEc = fr.getIdxInEc();
		this.dataIdx = fr.getDataidx();
	}

	/** The row of the holder. */
	public JDDiagDb4Position(JDDiagDb4ItemAndEcHolder holder) {
		this.ec = holder.getEc().getEc();
		this.idxInEc = holder.getIdxInEc();
		this.dataIdx = holder.getDitem().getId();
	}

	public long getEc() {
		return ec;
	}

	public long getIdxInEc() {
		return idxInEc;
	}

	public long getDataIdx() {
		return dataIdx;
	}

	@Override
	public String toString() {
		return "EC:" + ec + " idx:" + idxInEc + " data:" + dataIdx;
	}
}
