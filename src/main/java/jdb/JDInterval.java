package jdb;

/**
 * A half-open range [start, end) of indexes, e.g. of the results of one scenario subgroup.
 */
public class JDInterval {
	int start;
	int end;

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getEnd() {
		return end;
	}

	public void setEnd(int end) {
		this.end = end;
	}
}
