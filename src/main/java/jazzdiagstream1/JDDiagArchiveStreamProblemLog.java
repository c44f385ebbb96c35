package jazzdiagstream1;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import jdbase.JDLogger;

/**
 * Text log (UTF-8) of the problems met in a converted stream, one line each (damaged clusters,
 * records cut short). The file is created at once, so an empty file means no problem.
 */
public class JDDiagArchiveStreamProblemLog {
	private PrintWriter out;

	public JDDiagArchiveStreamProblemLog(String file) {
		try {
			out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
		} catch (Exception e) {
			JDLogger.MsgE("Can't create problem log " + file + ": " + e.getMessage());
		}
	}

	public void logProblem(String msg) {
		if (out != null)
			out.println(msg);
	}

	public void close() {
		if (out != null)
			out.close();
		out = null;
	}
}
