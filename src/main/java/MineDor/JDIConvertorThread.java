package MineDor;

import diagarchivestreambase.JDArchiveInputStreamBase;

import java.io.IOException;
import java.io.PrintStream;
import java.util.List;

import jazzdiagstream1.JDIChannellDataProcessor;

import jazzdiagstream2.JDDiagArchiveStreamProcessor2;

import simpledecoder.JDRealDiagTable;

/**
 * Conversion task run on its own thread. The getters are polled for progress while run executes.
 */
public interface JDIConvertorThread extends Runnable{

	abstract int getFileCount();
	abstract int getCurrentFileIdx();
	abstract int getClusterCount();
	abstract int getCurrentClusterIdx();
	abstract String getStatusMessage();
	abstract boolean isRunning();
	@Override
	abstract void run();
	abstract void stopMe();

	/**
	 * Closes what a run opened, in the order of its normal end: the archive stream, the tables,
	 * the channel processors, then the shared text stream. Null ones are passed over and closing
	 * again does nothing, so a run calls it at its end, failed or not.
	 */
	static void closeOutputs(JDArchiveInputStreamBase is, List<JDRealDiagTable> dtables,
			JDDiagArchiveStreamProcessor2 sp, PrintStream ps) {
		if (is != null)
			is.close();
		try {
			for (JDRealDiagTable dtable : dtables)
				dtable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (sp != null)
			for (JDIChannellDataProcessor prc : sp.getProcs())
				prc.close();
		if (ps != null)
			ps.close();
	}
}
