package jddiagdb4.megatron.report;

import jddocgen.JDTable;

/**
 * The counts of a checked scenario's rows: found, failed by timeout, failed (wrong value) and
 * unused (OK, unknown value: cause-only pairs).
 */
public class JDDocReportMegatronStatistic {
	private int found;
	private int failedTimeOut;
	private int failed;
	private int unused;

	public void addFound() {
		found++;
	}

	public void addFailedTimeOut() {
		failedTimeOut++;
	}

	public void addFailed() {
		failed++;
	}

	public void addUnused() {
		unused++;
	}

	/** Adds the other's counts. */
	public void add(JDDocReportMegatronStatistic o) {
		found += o.found;
		failedTimeOut += o.failedTimeOut;
		failed += o.failed;
		unused += o.unused;
	}

	@Override
	public String toString() {
		return "found: " + found + ", timeout: " + failedTimeOut + ", wrong value: " + failed + ", unknown value: " + unused;
	}

	/** The counts as a two-row table. */
	public JDTable toTable() {
		JDTable t = new JDTable(4);
		t.addHead(new String[] { "found", "timeout", "wrong value", "unknown value" });
		t.addRow();
		for (int n : new int[] { found, failedTimeOut, failed, unused }) {
			t.addTextValue2CurrentRow("" + n);
		}
		return t;
	}
}
