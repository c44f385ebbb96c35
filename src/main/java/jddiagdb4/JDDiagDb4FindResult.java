package jddiagdb4;

/**
 * Result of a search in a DB4 database. A found result points to the item found; a not-found result
 * points to where the search stopped, so a next search can go on from there
 * ({@code new JDDiagDb4Position(result)}). Its data index is then the data count (searching forward
 * reached the end) or -1 (searching backward reached the start) when the whole rest was searched.
 */
public class JDDiagDb4FindResult {
	boolean found;
	long ec;
	long idxInEc;
	long dataidx;

	public JDDiagDb4FindResult(boolean found, long ec, long idxInEc, long dataidx) {
		this.found = found;
		this.ec = ec;
		this.idxInEc = idxInEc;
		this.dataidx = dataidx;
	}

	public boolean isFound() {
		return found;
	}

	public long getEc() {
		return ec;
	}

	public long getIdxInEc() {
		return idxInEc;
	}

	public long getDataidx() {
		return dataidx;
	}
}
