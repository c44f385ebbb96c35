package processors;

import java.io.IOException;

import jazzdiagstream1.JDDiagRecord;
import jazzdiagstream1.JDIChannellDataProcessor;

import simpledecoder.JDRealDiagTable;

/**
 * JAZZ channel reported as HTML: each message (see JDJazzChProcessor2Txt) becomes a row of the
 * shared report; with storeInTable it is also stored in the channel's table.
 */
public class JDJazzChProcessor2Html2 implements JDIChannellDataProcessor {
	private final JDRealDiagTable dtable;
	private final JDHtmlOutput out;
	private final boolean storeInTable;

	public JDJazzChProcessor2Html2(JDRealDiagTable dtable, JDHtmlOutput out, boolean storeInTable) {
		this.dtable = dtable;
		this.out = out;
		this.storeInTable = storeInTable;
	}

	public void processRecord(JDDiagRecord rec) throws IOException {
		if (storeInTable)
			dtable.addRecord(rec, 0);
		out.addRow(rec.timeMs, rec.nodeId, rec.channellId, JDJazzChProcessor2Txt.getText(rec));
	}

	/** Finishes the shared report (closing it twice does no harm). */
	public void close() {
		out.close();
	}
}
