/*
 * Converts one archive in run(): it reads the header, rejects unknown devices, opens the input
 * stream, loads the stream description and builds one channel processor per described channel. It
 * then feeds the stream until the stream ends or a stop is asked for, and closes every output.
 * Status text and progress are read from other threads through volatile fields and the getters,
 * which return 0 until the stream is open. A static head-offset flag that the description may
 * force is saved at the start and restored when the run ends, whatever the outcome.
 */
package MineDor;

import archivedec.JDArchiveDecLogSettings;

import diagarchivestream.JDArchiveInputStream;
import diagarchivestream.JDArchiveReader;

import diagarchivestreambase.JDArchiveHeader;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import jazzdiagstream1.JDDiagArchiveStreamProblemLog;
import jazzdiagstream1.JDDiagArchiveStreamProcessor;
import jazzdiagstream1.JDIChannellDataProcessor;

import jazzdiagstream2.JDRecordHandler2;

import jdbase.JDFilePath;
import jdbase.JDLogger;

import jddiagdb4simpledecoder.JDPacketDecoderDesc;
import jddiagdb4simpledecoder.JDPcktItem;

import processors.JDAppChProcessor2;
import processors.JDCLIntfChProcessor;
import processors.JDHexChProcessor;
import processors.JDHtmlOutput;
import processors.JDJazzChProcessor2Html2;
import processors.JDJazzChProcessor2Txt;

import saver.JDDiagDb1SaverCreator;

import simpledecoder.JDRealDiagTable;
import simpledecoder.JDSimpleChannellDescriptor;
import simpledecoder.JDSimpleDiagDescription;

/**
 * Converts one version 1 archive ({@code .header}/{@code .bin} with a version 0 or 1 header, or a
 * {@code .HDiL}) into per-channel outputs, as JDConvertorThread_Stream2 does for version 2. Stream
 * problems are written to {@code logkonverze.txt}. A {@code .HDiL} (archType 1) is converted only
 * for the device software versions known to write it.
 */
public class JDConvertorThread_Stream1 implements JDIConvertorThread {
	/**
	 * Compared by exact string equality, so case, spaces and dots must match; the check applies
	 * only when archType is 1, together with the "LS06" app prefix.
	 */
	private static final List<String> HDIL_VERSIONS = Arrays.asList("rel 1.0.3b", "Rel. 1.0.3b", "rel. 1.0.3b",
			"rel. 1.0.3c");

	private final String archivePath;
	private final String streamDescDir;
	private final String destinationDir;
	private int maxRecInFile;
	/**
	 * Null until the header has passed the check; the progress getters report 0 until then.
	 */
	private volatile JDArchiveInputStream is;
	private volatile boolean running;
	/**
	 * Set by stopMe() on another thread and read by the loop between processStream calls.
	 */
	private volatile boolean stopMe;
	private volatile String statusMessage;
	/**
	 * One data.txt shared by all JAZZ channels, opened when the first one is created.
	 */
	private PrintStream ps;
	private JDHtmlOutput htmlOutput;
	/**
	 * Every table made by createProcessor, kept so closeOutputs can close them.
	 */
	private final List<JDRealDiagTable> dtables = new ArrayList<JDRealDiagTable>();

	public JDConvertorThread_Stream1(String archivePath, String streamDescDir, String destinationDir, int maxRecInFile) {
		this.archivePath = archivePath;
		this.streamDescDir = streamDescDir;
		this.destinationDir = destinationDir;
		// a table file takes at least 10000 records, as in the other converters
		this.maxRecInFile = Math.max(maxRecInFile, 10000);
	}

	public void run() {
		running = true;
		ResourceBundle bundle = ResourceBundle.getBundle("MineDor/Bundle");
		statusMessage = bundle.getString("JDConvertorThread_Stream1._msgAnalyzingArch");
		// Channel statistics are cleared here and printed in the finally block, and both happen
		// only when the log setting is on.
		if (JDArchiveDecLogSettings.logExistingChannells)
			JDRecordHandler2.getChFinder().clearStatistic();
		JDDiagArchiveStreamProblemLog prLog = new JDDiagArchiveStreamProblemLog(
				JDFilePath.getPathToFile(destinationDir, "logkonverze.txt"));
		JDDiagArchiveStreamProcessor sp = null;
		// The device's head offset, set back when the run ends (the description may force it).
		boolean deviceOffset = JDAppChProcessor2.isRBVJ_HEAD_OFFSET();
		try {
			JDLogger.MsgI("Analyze archive:" + archivePath);
			JDArchiveReader reader = new JDArchiveReader(archivePath);
			reader.analyzeArchive();
			JDArchiveHeader h = reader.getHeader();
			// e.g. an "LS06" app with "rel 1.0.3b" passes, while "rel 1.0.3d" throws; the message,
			// ending with app:version, becomes the status text.
			if (JDArchiveDecLogSettings.archType == 1
					&& !(h.getApp().startsWith("LS06") && HDIL_VERSIONS.contains(h.getSwVersion())))
				throw new Exception(bundle.getString("JDConvertorThread._txtUnknownDevice") + " " + h.getApp() + ":"
						+ h.getSwVersion());
			is = reader.getInputStream();
			JDSimpleDiagDescriptionLoader loader = new JDSimpleDiagDescriptionLoader(streamDescDir);
			JDSimpleDiagDescription desc = loader.getDiagDesc();
			// The flag must be set before the processors are created and the stream is read.
			if (desc.getOffsetInApp() == 1) {
				JDLogger.MsgW("!!!Forced offset in APP data==1 !!!");
				JDAppChProcessor2.setRBVJ_HEAD_OFFSET(true);
			}
			sp = new JDDiagArchiveStreamProcessor(prLog, desc.getNetId());
			sp.setTimeZoneOfArchive(desc.getArchiveTimeZone());
			// createProcessor may throw for any channel; that aborts the whole run and goes to the
			// catch, which closes whatever was already opened.
			for (JDSimpleChannellDescriptor ch : desc.getChannels())
				sp.addProcessor(ch.getNodeId(), ch.getChannellId(), createProcessor(loader, ch, h));

			JDLogger.MsgI("Converting archive:" + archivePath);
			statusMessage = bundle.getString("JDConvertorPanel._statusRunning");
			// Each call handles the next part of the stream; the loop ends when the call returns
			// false or a stop was asked for.
			while (!stopMe && sp.processStream(is))
				;
			closeOutputs(sp);
			if (stopMe) {
				statusMessage = bundle.getString("JDConvertorThread_Stream1._errMsgCanceled");
				JDLogger.MsgI("Conversion canceled");
			} else {
				// "Completed, no data" is reported only when an HTML output exists and is empty;
				// without HTML channels the plain completed message is always used.
				statusMessage = bundle.getString(htmlOutput != null && htmlOutput.isEmpty()
						? "JDConvertorThread_Stream1._errMsgCompletedNoData"
						: "JDConvertorThread_Stream1._errMsgCompleted");
				JDLogger.MsgI("Conversion completed");
			}
		} catch (Exception e) {
			e.printStackTrace();
			statusMessage = e.getMessage();
			try {
				// sp is still null when the failure came before it was built; then only the
				// stream, the tables and the shared outputs are closed.
				closeOutputs(sp);
			} catch (IOException ce) {
				JDLogger.MsgE("Conversion outputs not closed: " + ce.getMessage());
			}
		} finally {
			if (JDArchiveDecLogSettings.logExistingChannells)
				JDRecordHandler2.getChFinder().printChTable2Log();
			prLog.close();
			JDAppChProcessor2.setRBVJ_HEAD_OFFSET(deviceOffset);
			running = false;
		}
	}

	/**
	 * The processor of one described channel; every channel but CL_INTERFACE also gets its table.
	 */
	private JDIChannellDataProcessor createProcessor(JDSimpleDiagDescriptionLoader loader,
			JDSimpleChannellDescriptor ch, JDArchiveHeader h) throws Exception {
		String type = ch.getDecoderType();
		// CL_INTERFACE channels get no table; each packet item receives its description bytes and
		// an initialised decoder before the processor is created.
		if (type.equals("CL_INTERFACE")) {
			JDPacketDecoderDesc pdesc = loader.getPacketDecoder4Name(ch.getDecoder());
			for (JDPcktItem it : pdesc.getPcktItems()) {
				it.setPcktDescData(loader.getItemAsByteArray(it.getPcktDescriptionFile()));
				it.initDecoder(null);
			}
			return new JDCLIntfChProcessor(pdesc, destinationDir, ch.getOutputFilePrefix());
		}
		JDSimpleDiagDescription desc = loader.getDiagDesc();
		JDRealDiagTable dtable = new JDRealDiagTable(new JDDiagDb1SaverCreator(),
				JDFilePath.getPathToDirWithEndSlash(destinationDir), maxRecInFile, desc.getSystemName(),
				desc.getSystemVersion());
		// The table is listed before any further setup, so it is closed even if addChannell
		// throws.
		dtables.add(dtable);
		dtable.addInfoItems(h.getInfo());
		dtable.addChannell(ch, loader.getDecoder4Name(ch.getDecoder()));
		try {
			if (ch.getDefaultPreset() != null)
				dtable.setDefaultPreset(loader.getPreset4Name(ch.getDefaultPreset()));
		} catch (Exception e) {
			// a preset that cannot be read only leaves the table without one
			e.printStackTrace();
		}
		if (type.equals("APP"))
			return new JDAppChProcessor2(dtable);
		// Every JAZZ channel writes to the same UTF-8 data.txt through the shared ps.
		if (type.equals("JAZZ")) {
			if (ps == null)
				ps = new PrintStream(JDFilePath.getPathToFile(destinationDir, "data.txt"), "UTF-8");
			return new JDJazzChProcessor2Txt(dtable, ps);
		}
		// Both HTML channel types write into one shared HTML output.
		if (type.equals("JAZZ_HTML") || type.equals("JAZZ_HTML_ADMIN")) {
			if (htmlOutput == null)
				htmlOutput = new JDHtmlOutput(destinationDir, "diagnostika_poruch", "data");
			return new JDJazzChProcessor2Html2(dtable, htmlOutput, true);
		}
		// Any other decoder type gets a hex processor with its own file, e.g. node 3, channel 5
		// writes "data_node_3_ch_5".
		return new JDHexChProcessor(JDFilePath.getPathToFile(destinationDir,
				"data_node_" + ch.getNodeId() + "_ch_" + ch.getChannellId()));
	}

	/**
	 * The input stream is closed first, then the tables, the channel processors and the shared
	 * outputs.
	 */
	private void closeOutputs(JDDiagArchiveStreamProcessor sp) throws IOException {
		if (is != null)
			is.close();
		for (JDRealDiagTable t : dtables)
			t.close();
		// Clearing the list keeps a second call, such as the one in run's catch block after a
		// failure in the first, from closing the same tables again.
		dtables.clear();
		if (sp != null)
			for (JDIChannellDataProcessor p : sp.getProcs())
				p.close();
		if (htmlOutput != null)
			htmlOutput.close();
		if (ps != null)
			ps.close();
	}

	public int getFileCount() {
		return is == null ? 0 : is.getFileCount();
	}

	public int getCurrentFileIdx() {
		return is == null ? 0 : is.getCurrentFileIdx();
	}

	public int getClusterCount() {
		return is == null ? 0 : is.getClusterCount();
	}

	public int getCurrentClusterIdx() {
		return is == null ? 0 : is.getCurrentClusterIdx();
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public boolean isRunning() {
		return running;
	}

	/** Asks the conversion to stop after the cluster in work. */
	public void stopMe() {
		// Only sets the flag; run() notices it at the next loop check, then closes the outputs and
		// reports the cancel.
		stopMe = true;
	}
}
