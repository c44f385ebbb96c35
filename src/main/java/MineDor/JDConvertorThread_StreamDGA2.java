/*
 * Runs one conversion of a diagnostic archive on a worker thread: it unzips the archive into the
 * temp directory, reads archive.bin through a stream reader, writes an HTML access log, then feeds
 * the stream through a processor built from the stream description. populateStreamProcessor turns
 * each channel descriptor into a processor chosen by decoder type, creating diag tables and the
 * shared text and HTML outputs along the way. After the loop, run closes the stream, tables,
 * processors and text stream in that order. Another thread polls progress and status through
 * volatile fields and the input stream's counters, and stopMe sets a flag checked between
 * processStream calls.
 */
package MineDor;

import archivedec.JDArchiveDecLogSettings;

import dgarchive.JDGArchive;

import diagarchivestream2.JDArchiveInputStream2;
import diagarchivestream2.JDArchiveReader2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import jazzdiagstream1.JDIChannellDataProcessor;

import jazzdiagstream2.JDChannelFinder;
import jazzdiagstream2.JDDiagArchiveStreamProcessor2;
import jazzdiagstream2.JDRecordHandler2;

import jdbase.JDFilePath;
import jdbase.JDLogger;

import jddiagdb4simpledecoder.JDPacketDecoderDesc;
import jddiagdb4simpledecoder.JDPcktItem;

import jddocgen.JDDoc;
import jddocgen.JDDocOutHtml;
import jddocgen.JDDocReport;

import jdloginmanager.JDAppInfo;

import packetdesc.JDMissingParameterEXception;

import processors.JDAppChProcessor2;
import processors.JDCLIntfChProcessor;
import processors.JDHexChProcessor;
import processors.JDHtmlOutput;
import processors.JDJazzChProcessor2Html2;
import processors.JDJazzChProcessor2Txt;

import saver.JDDiagDb1SaverCreator;

import simpledecoder.JDDbInfoItem;
import simpledecoder.JDObjGraphPreset;
import simpledecoder.JDRealDiagTable;
import simpledecoder.JDSimpleChannellDescriptor;
import simpledecoder.JDSimpleDecoder;
import simpledecoder.JDSimpleDiagDescription;

import zipandcrypto.JDUnZipFile;

public class JDConvertorThread_StreamDGA2 implements JDIConvertorThread {

	private JDGArchive arch;
	private String			tmpDir;
	private String			streamDescDir;
	private String			destinationDir;
	/**
	 * Kept at 10000 or more by the constructor, and passed to every diag table as its per-file
	 * record limit.
	 */
	private int 			maxRecInFile;

	/**
	 * Set only after analyzeArchive succeeds, so the progress getters report 0 while unzipping and
	 * analyzing.
	 */
	private JDArchiveInputStream2 is;

	/**
	 * These three are volatile because run writes them on the worker thread while a UI thread
	 * polls them through the getters.
	 */
	private volatile boolean running;
	private volatile boolean stopMe;
	private volatile String statusMessage;

	/**
	 * One data.txt stream shared by all JAZZ channels, created on first use.
	 */
	private PrintStream ps=null;
	/**
	 * Shared by JAZZ_HTML and JAZZ_HTML_ADMIN channels; it stays null when neither type appears,
	 * and run then skips its no-data check.
	 */
	private JDHtmlOutput htmlOutput=null;

	/**
	 * Holds one table per channel whose type is not CL_INTERFACE, so run can close them after
	 * processing.
	 */
	private List<JDRealDiagTable> dtables=new ArrayList<JDRealDiagTable>();

	public JDConvertorThread_StreamDGA2(JDGArchive arch,String tmpDir,String streamDescDir,String destinationDir,
			int internalArchType,int maxRecInFile)
	{	
		this.arch=arch;
		
		this.tmpDir = tmpDir;
		this.streamDescDir = streamDescDir;
		this.destinationDir = destinationDir;
		this.maxRecInFile = maxRecInFile;
		// Small limits are raised: 500 becomes 10000, while 20000 is kept.
		if (maxRecInFile<10000)
			this.maxRecInFile = 10000;
	}

	@Override
	public void run() {
		ResourceBundle bundle = ResourceBundle.getBundle("MineDor/Bundle");

		running = true;
		statusMessage = bundle.getString("JDConvertorThread_Stream1._msgUnzipping");
		
		// On failure, the status is set and running is cleared before returning, so a poller sees
		// the job end with the unpacking-failed message.
		boolean resUnzip = arch.unzipArchiveFile2Dir(tmpDir);

		if (!resUnzip) {
			statusMessage = bundle.getString("JDConvertorPanel._statusUnpackingFailed");
			JDLogger.MsgE("Conversion failed");
			running = false;
			return;
		}
		statusMessage = bundle.getString("JDConvertorThread_Stream1._msgAnalyzingArch");
		JDArchiveReader2 reader=new JDArchiveReader2(JDFilePath.getPathToFile(tmpDir, "archive.bin"));

		// Statistics are cleared before reading, so the table printed in the finally block covers
		// only this archive.
		if (JDArchiveDecLogSettings.logExistingChannells) {
			JDChannelFinder chF = JDRecordHandler2.getChFinder();
			chF.clearStatistic();
		}
		
		try {
			JDLogger.MsgI("Analyze archive:"+tmpDir);
			reader.analyzeArchive();
			is = reader.getInputStream();
			// The loader reads diagstream1.xml in its constructor, so a missing or unreadable
			// description throws here and lands in the catch.
			JDSimpleDiagDescriptionLoader loader=new JDSimpleDiagDescriptionLoader(streamDescDir);

			//toto tu treba popridavat este archiv info...
			List<JDDbInfoItem> infoList=new ArrayList<JDDbInfoItem>();
			// The same info list is attached to every diag table built below.
			arch.addArchiveInfo2(infoList);

			// zapise info o user-ovi a tak..
			JDDoc doc = new JDDocReport("AccessLog", JDAppInfo.getTitle(), "AccessLog", JDAppInfo.getLic().getUserSign());
			arch.getAccessLog().addAccessLog2Doc(doc);
			JDDocOutHtml docOutHtml=new JDDocOutHtml(JDFilePath.getPathToFile(destinationDir,"access_log.html"));
			doc.printDoc2DocOut(docOutHtml);
			docOutHtml.close();

			JDDiagArchiveStreamProcessor2 sp=populateStreamProcessor(loader,infoList);
			JDLogger.MsgI("Converting archive:"+tmpDir);
			statusMessage = bundle.getString("JDConvertorPanel._statusRunning");

			// processStream is called until it returns false; the stop flag is checked only after
			// each call, so a cancel waits for the current call to finish.
			boolean notEnd=true;
			while (notEnd)
			{
				notEnd=sp.processStream(is);
				if (this.stopMe) notEnd=false;
			}
			// Cleanup order is stream, diag tables, channel processors, then the shared text
			// stream.
			is.close();
			for (JDRealDiagTable jDRealDiagTable : dtables) {
				jDRealDiagTable.close();
			}
			List<JDIChannellDataProcessor> prcs=sp.getProcs();
			for (JDIChannellDataProcessor prc : prcs) {
				prc.close();
			}
			if (ps!=null) ps.close();
			if (this.stopMe) {
				statusMessage = bundle
					.getString("JDConvertorThread_Stream1._errMsgCanceled");
				JDLogger.MsgI("Conversion canceled");
			} else {
				// The no-data message needs an HTML output that received nothing; with no HTML
				// channel, the plain completed message is used.
				if (htmlOutput!=null && htmlOutput.isEmpty()) {
					statusMessage = bundle
						.getString("JDConvertorThread_Stream1._errMsgCompletedNoData");
				}else {
					statusMessage = bundle
						.getString("JDConvertorThread_Stream1._errMsgCompleted");
				}
				JDLogger.MsgI("Conversion completed");
			}
			running = false;
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception ends the job with its message as the status text.
			statusMessage = e.getMessage();
			running = false;
			return;
		} finally {
			// Runs on success, cancel and failure alike, printing the channel statistics gathered
			// since they were cleared above.
			if (JDArchiveDecLogSettings.logExistingChannells) {
				JDChannelFinder chF = JDRecordHandler2.getChFinder();
				chF.printChTable2Log();
			}
		}
	}

	@Override
	public int getClusterCount() {
		// Each progress getter returns 0 until the input stream exists.
		if (is==null) return 0;
		return is.getClusterCount();
	}

	@Override
	public int getCurrentFileIdx() {
		if (is==null) return 0;
		return is.getCurrentFileIdx();
	}

	@Override
	public int getFileCount() {
		if (is==null) return 0;
		return is.getFileCount();
	}
	
	@Override
	public int getCurrentClusterIdx() {
		if (is==null) return 0;
		return is.getCurrentClusterIdx();
	}

	@Override
	public boolean isRunning() {
		return running;
	}

	@Override
	public String getStatusMessage() {
		return statusMessage;
	}

	@Override
	public void stopMe() {
		// Only sets the flag; run acts on it after the current processStream call returns.
		stopMe = true;
	}
	
	private void createHtmlOutputIfIsNull() throws FileNotFoundException, UnsupportedEncodingException {
		// One shared HTML output is created on first need, and later HTML channels reuse it.
		if (htmlOutput==null)
			htmlOutput = new JDHtmlOutput(this.destinationDir,"diagnostika_poruch","data");
	}
	
	private JDSimpleDiagDescription createDecoder(String streamDescDir) throws IOException
	{
		JDSimpleDiagDescription diagDesc=null;
		JDUnZipFile un=null;

		// A path ending in ".dec" is read as an encrypted zip entry; any other path is treated as
		// a directory holding diagstream1.xml.
		if (streamDescDir.endsWith(".dec"))
		{
			un=new JDUnZipFile(streamDescDir);
			diagDesc = JDSimpleDiagDescription.loadObjectTreeFromStream(
				un.getZippedCryptedInputStream("diagstream1.xml", "PLACEHOLDER_ZIP_PASSWORD")
			);				
		}
		else
		{
			diagDesc = JDSimpleDiagDescription.loadObjectTree(
				JDFilePath.getPathToDirWithEndSlash(streamDescDir) + "diagstream1.xml"
			);
		}

		return diagDesc;
	}

	private JDDiagArchiveStreamProcessor2 populateStreamProcessor(
			JDSimpleDiagDescriptionLoader loader,List<JDDbInfoItem> info) throws IOException,JDMissingParameterEXception
	{
		// vytvori spracovatela diag udajov
		JDDiagArchiveStreamProcessor2 sp=new JDDiagArchiveStreamProcessor2();
		
		// vytvarame si zoznam kanalov.
		List<JDSimpleChannellDescriptor> chDescList = loader.getDiagDesc().getChannels();
		String archiveTimeZone = loader.getDiagDesc().getArchiveTimeZone();
		sp.setTimeZoneOfArchive(archiveTimeZone);
		
		// pre kazdy kanal vytvor odpovedajuci spracovatel udajov podla typu dekodera
		for(JDSimpleChannellDescriptor jDSimpleChannellDescriptor : chDescList)
		{
			JDSimpleDecoder dec = null;
			// CL_INTERFACE channels get no simple decoder and no diag table; they use a packet
			// decoder further down.
			if (! jDSimpleChannellDescriptor.getDecoderType().equals("CL_INTERFACE")) 
				dec = loader.getDecoder4Name(jDSimpleChannellDescriptor.getDecoder());
			JDObjGraphPreset preset=null;
			// A preset that fails to load is only printed, and the channel continues with a null
			// preset.
			try{
				if (jDSimpleChannellDescriptor.getDefaultPreset()!=null)
						preset = loader.getPreset4Name(jDSimpleChannellDescriptor.getDefaultPreset());
			}catch (Exception e) {
				e.printStackTrace();
			}
			JDRealDiagTable dtable = null;
			if (! jDSimpleChannellDescriptor.getDecoderType().equals("CL_INTERFACE"))
			{
				// Each non-CL_INTERFACE channel gets its own table in the destination directory,
				// tagged with the description's system name and version.
				dtable=new JDRealDiagTable(
					new JDDiagDb1SaverCreator(),JDFilePath.getPathToDirWithEndSlash(this.destinationDir),
					this.maxRecInFile, 
					loader.getDiagDesc().getSystemName(),
					loader.getDiagDesc().getSystemVersion());
				dtable.addInfoItems(info);
				dtable.addChannell(jDSimpleChannellDescriptor,dec);
				dtable.setDefaultPreset(preset);
				this.dtables.add(dtable);
			}
			if (jDSimpleChannellDescriptor.getDecoderType().equals("APP")) {
				sp.addProcessor(
					jDSimpleChannellDescriptor.getNodeId(),
					jDSimpleChannellDescriptor.getChannellId(),
					new JDAppChProcessor2(dtable));
			} else if (jDSimpleChannellDescriptor.getDecoderType().equals("JAZZ")) {
				// The first JAZZ channel opens data.txt, and later JAZZ channels write to the same
				// stream.
				if (ps == null)
					ps = new PrintStream(new File(JDFilePath.getPathToDirWithEndSlash(this.destinationDir)+"data.txt"));
				sp.addProcessor(
					jDSimpleChannellDescriptor.getNodeId(),
					jDSimpleChannellDescriptor.getChannellId(),
					new JDJazzChProcessor2Txt(dtable,ps));
			} else if (jDSimpleChannellDescriptor.getDecoderType().equals("JAZZ_HTML")) {
				createHtmlOutputIfIsNull();
				sp.addProcessor(
					jDSimpleChannellDescriptor.getNodeId(),
					jDSimpleChannellDescriptor.getChannellId(),
					new JDJazzChProcessor2Html2(dtable,htmlOutput,true));
			} else if (jDSimpleChannellDescriptor.getDecoderType().equals("JAZZ_HTML_ADMIN")) {
				createHtmlOutputIfIsNull();
				sp.addProcessor(
					jDSimpleChannellDescriptor.getNodeId(),
					jDSimpleChannellDescriptor.getChannellId(),
					new JDJazzChProcessor2Html2(dtable,htmlOutput,true));					
			} else if (jDSimpleChannellDescriptor.getDecoderType().equals("CL_INTERFACE")){
				
				// Each packet item's description file is loaded as bytes and its decoder
				// initialized before the processor that uses them is created.
				JDPacketDecoderDesc pdesc= loader.getPacketDecoder4Name(jDSimpleChannellDescriptor.getDecoder());
				List<JDPcktItem> pcktItems = pdesc.getPcktItems();
				for (JDPcktItem pcktItem : pcktItems) {
					String pcktname = pcktItem.getPcktDescriptionFile();
					byte[] bdata = loader.getItemAsByteArray(pcktname);
					pcktItem.setPcktDescData(bdata);
					pcktItem.initDecoder(null);
				}

				sp.addProcessor(
					jDSimpleChannellDescriptor.getNodeId(),
					jDSimpleChannellDescriptor.getChannellId(),
					new JDCLIntfChProcessor(pdesc,this.destinationDir,jDSimpleChannellDescriptor.getOutputFilePrefix()));
			} else {
				sp.addProcessor(
					jDSimpleChannellDescriptor.getNodeId(),
					jDSimpleChannellDescriptor.getChannellId(),
					new JDHexChProcessor(JDFilePath.getPathToFile(this.destinationDir, "data_node_"+jDSimpleChannellDescriptor.getNodeId()+"_ch_"+jDSimpleChannellDescriptor.getChannellId())));
			}
		}
		
		return sp;
	}		
}
