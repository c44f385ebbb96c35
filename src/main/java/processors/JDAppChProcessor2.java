package processors;

import java.io.IOException;

import jazzdiagstream1.JDDiagRecord;
import jazzdiagstream1.JDIChannellDataProcessor;

import simpledecoder.JDRealDiagTable;

/**
 * APP channel: the record data are the application's object states, decoded by the channel's
 * table. With the device head offset set (RBV devices, or offsetInApp=1 in the description) the
 * data start after a head of HEAD_LENGTH bytes.
 */
public class JDAppChProcessor2 implements JDIChannellDataProcessor {
	public static final int HEAD_LENGTH = 4;
	private static boolean RBVJ_HEAD_OFFSET = false;
	private final JDRealDiagTable dtable;

	public JDAppChProcessor2(JDRealDiagTable dtable) {
		this.dtable = dtable;
	}

	/** Sets for all conversions whether APP data start after the device head. */
	public static void setRBVJ_HEAD_OFFSET(boolean offset) {
		RBVJ_HEAD_OFFSET = offset;
	}

	/** Whether APP data of all conversions start after the device head. */
	public static boolean isRBVJ_HEAD_OFFSET() {
		return RBVJ_HEAD_OFFSET;
	}

	public void processRecord(JDDiagRecord rec) throws IOException {
		dtable.addRecord(rec, RBVJ_HEAD_OFFSET ? HEAD_LENGTH : 0);
	}

	public void close() {
	}
}
