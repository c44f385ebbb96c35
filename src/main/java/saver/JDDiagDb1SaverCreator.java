package saver;

import java.io.IOException;

/**
 * Makes the savers of old diagnostic databases ({@code .jdb}, see JDDiagDb1Saver) for a
 * converted table.
 */
public class JDDiagDb1SaverCreator {

	/** A new, empty .jdb at file (an existing one is replaced). */
	public JDDiagDb1Saver createSaver(String file) throws IOException {
		return new JDDiagDb1Saver(file);
	}
}
