package jazzdiagstream1;

import java.io.IOException;

/**
 * Receives the records of one (node, channel) of a device stream and writes its outputs.
 */
public interface JDIChannellDataProcessor {

	void processRecord(JDDiagRecord rec) throws IOException;

	/** Finishes the outputs; may be called more than once. */
	void close();
}
