package jddiagdb4.megatron;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDIDiagDb4;
import jddiagdb4.JDIDiagDb4Read;

import jddiagdb4decoder.JDIDataDecoder;

/**
 * An opened database of a scenario check: the DB, its decoder and its reader. Scenario events
 * address it by {@link #getUniqueDbDataTypeName()}.
 */
public class VelneTixSpecificDb {
	private JDIDiagDb4 diagDb;
	private JDIDataDecoder decoder;
	private JDIDiagDb4Read reader;

	public VelneTixSpecificDb(JDIDiagDb4 diagDb, JDIDataDecoder decoder, JDIDiagDb4Read reader) {
		this.diagDb = diagDb;
		this.decoder = decoder;
		this.reader = reader;
	}

	public JDIDataDecoder getDecoder() {
		return decoder;
	}

	public JDIDiagDb4Read getReader() {
		return reader;
	}

	/** The name scenario events give as dbaseId: the DB's data type. */
	public String getUniqueDbDataTypeName() {
		return diagDb.getDataType();
	}

	/** Closes the DB file. */
	public void close() {
		if (diagDb instanceof JDDiagDb4) {
			((JDDiagDb4) diagDb).closeDb();
		}
	}
}
