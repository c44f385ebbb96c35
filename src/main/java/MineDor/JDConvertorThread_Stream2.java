/*
 * Converts a diagnostic archive into decoded output files and reports progress and status to other
 * threads. run checks the archive header, loads the stream description from a packed ".dec" file
 * or from a directory, and builds one processor per channel descriptor, registered with the stream
 * processor by node and channel id. It then feeds the input stream to that processor until the
 * stream ends or stopMe is set, closes streams, tables and processors in that order, and sets a
 * status message. The volatile flags and the stream field are what callers poll or set while run
 * works.
 */
package MineDor;

import archivedec.JDArchiveDecLogSettings;

import diagarchivestream2.JDArchiveInputStream2;
import diagarchivestream2.JDArchiveReader2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import jazzdiagstream1.JDIChannellDataProcessor;

import jazzdiagstream2.JDChannelFinder;
import jazzdiagstream2.JDDiagArchiveStreamProcessor2;
import jazzdiagstream2.JDRecordHandler2;

import jdbase.JDAssert;
import jdbase.JDFile;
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

import simpledecoder.JDObjGraphPreset;
import simpledecoder.JDRealDiagTable;
import simpledecoder.JDSimpleChannellDescriptor;
import simpledecoder.JDSimpleDecoder;
import simpledecoder.JDSimpleDiagDescription;

import zipandcrypto.JDUnZipFile;

public class JDConvertorThread_Stream2 implements JDIConvertorThread{
	String archivePath;
	String streamDescDir;
	String destinationDir;
	/**
	 * Never below 10000 once the constructor has run.
	 */
	int maxRecInFile;
	JDHtmlOutput htmlOutput;
	/**
	 * Null until run has analyzed and checked the archive; the progress getters read it.
	 */
	JDArchiveInputStream2 is;
	
	/**
	 * The volatile fields are written by one thread and read or set by another: run writes running
	 * and statusMessage, stopMe is set from outside.
	 */
	volatile boolean running;
	volatile boolean stopMe;
	volatile String statusMessage;
	
	
	/**
	 * A request below 10000 is raised to 10000, so 500 gives 10000 while 25000 is kept.
	 */
	public JDConvertorThread_Stream2(
			String archivePath,
			String streamDescDir,
			String destinationDir,
			int maxRecInFile
			) {
		super();
		this.archivePath = archivePath;
		this.streamDescDir = streamDescDir;
		this.destinationDir = destinationDir;
		this.maxRecInFile = maxRecInFile;
		if (maxRecInFile < 10000) {
			this.maxRecInFile = 10000;
		}
	}


	/**
	 * Runs the whole conversion once and keeps every failure inside: any exception ends the run
	 * with its message as the status and running set to false.
	 */
	public void run() {
		running = true;
		PrintStream ps = null;
		PrintStream psHtml = null;
		// The device's head offset, set back when the run ends (the description may force it).
		boolean deviceOffset = JDAppChProcessor2.isRBVJ_HEAD_OFFSET();
		
		JDArchiveReader2 reader = new JDArchiveReader2(archivePath);
		ResourceBundle bundle = ResourceBundle.getBundle("MineDor/Bundle");
		
		// Clearing the statistic first makes the table logged in finally describe only the
		// channels seen in this run.
		if (JDArchiveDecLogSettings.logExistingChannells) {
			JDChannelFinder chF = JDRecordHandler2.getChFinder();
			chF.clearStatistic();
		}
		try {
			JDLogger.MsgI("Analyze archive:"+archivePath);
			reader.analyzeArchive();
			// Types 0 and 2 skip the header check, type 1 must pass it, and any other value fails.
			switch (JDArchiveDecLogSettings.archType) {
				case 0:
				case 2:
					break;
				case 1:
					// only known device/software versions are accepted
					if ( reader.getHeader().getApp().startsWith("LS06")
							 && (reader.getHeader().getSwVersion().equals("rel 1.0.3b")
								|| reader.getHeader().getSwVersion().equals("Rel. 1.0.3b")
								|| reader.getHeader().getSwVersion().equals("rel. 1.0.3b") 
								|| reader.getHeader().getSwVersion().equals("rel. 1.0.3c"))) {
						
					}else {
						// The exception is caught below, so this localized text plus app:version
						// becomes the status message.
						String locStr = bundle.getString("JDConvertorThread._txtUnknownDevice")+ " "+reader.getHeader().getApp()+":"+reader.getHeader().getSwVersion();
						throw new Exception(locStr);
					}
					
					break;
				default:
					JDAssert.FAIL("unknown file type");
			}
	        
			is = reader.getInputStream();
			JDDiagArchiveStreamProcessor2 sp = new JDDiagArchiveStreamProcessor2();
			JDSimpleDiagDescription diagDesc = null;
			
			JDUnZipFile un = null;
			// A non-null un marks packed mode: the description, decoders, presets and packet files
			// below are then all read from the ".dec" file, and otherwise from files in the
			// directory.
			if(streamDescDir.endsWith(".dec")) {
				un = new JDUnZipFile(streamDescDir);
				diagDesc = JDSimpleDiagDescription.loadObjectTreeFromStream(un.getZippedCryptedInputStream("diagstream1.xml", "ARCHIVE_KEY_PLACEHOLDER"));
			}else {
				diagDesc = JDSimpleDiagDescription.loadObjectTree(JDFilePath.getPathToDirWithEndSlash(streamDescDir)+"diagstream1.xml");
			}
			
			// The setter is called through the class, not on one processor. The forced offset holds
			// for this run only: finally sets the device's value back.
			if (diagDesc.getOffsetInApp() == 1) {
				JDLogger.MsgW("!!!Forced offset in APP data==1 !!!");
				JDAppChProcessor2.setRBVJ_HEAD_OFFSET(true);
			}
			
			String archiveTimeZone = diagDesc.getArchiveTimeZone();
			sp.setTimeZoneOfArchive(archiveTimeZone);
			
			List<JDSimpleChannellDescriptor> chDescList = diagDesc.getChannels();
			
			List<JDRealDiagTable> dtables = new ArrayList<>();
			
			for (JDSimpleChannellDescriptor jDSimpleChannellDescriptor : chDescList) {
				//creating diag table
				String decoderFile = JDFilePath.getPathToDirWithEndSlash(streamDescDir)+jDSimpleChannellDescriptor.getDecoder();
				
				JDSimpleDecoder dec = null;
				

				
				// CL_INTERFACE channels get no simple decoder and no diag table, so dec and dtable
				// stay null for them.
				if (!jDSimpleChannellDescriptor.getDecoderType().equals("CL_INTERFACE")) {
					if(un != null) {
						dec = JDSimpleDecoder.loadObjectTreeFromStream(un.getZippedCryptedInputStream(jDSimpleChannellDescriptor.getDecoder(), "ARCHIVE_KEY_PLACEHOLDER"));
					}else {
						dec = JDSimpleDecoder.loadObjectTree(decoderFile);
					}
				}
				
				//preset
				JDObjGraphPreset preset = null;
				// A preset that fails to load is only printed; the channel is still set up with a
				// null preset.
				try {
					if(jDSimpleChannellDescriptor.getDefaultPreset()!=null) {
						if(un != null) {
							preset = JDObjGraphPreset.loadObjectTreeFromStream(un.getZippedCryptedInputStream(jDSimpleChannellDescriptor.getDefaultPreset(), "ARCHIVE_KEY_PLACEHOLDER"));
						}else {
							preset = JDObjGraphPreset.loadObjectTree(JDFilePath.getPathToDirWithEndSlash(streamDescDir)+jDSimpleChannellDescriptor.getDefaultPreset());
						}
					}
				} catch (Exception e) {
						e.printStackTrace();
					
				}
				
				JDRealDiagTable dtable = null;
				if (!jDSimpleChannellDescriptor.getDecoderType().equals("CL_INTERFACE")) {
					// Each table writes into destinationDir and receives the archive header's info
					// items; keeping it in dtables lets it be closed after the stream ends.
					dtable = new JDRealDiagTable(
							new JDDiagDb1SaverCreator(), 
							JDFilePath.getPathToDirWithEndSlash(destinationDir), 
							maxRecInFile, diagDesc.getSystemName(), diagDesc.getSystemVersion()
						);
					dtable.addInfoItems(reader.getHeader().getInfo());
					
					dtables.add(dtable);
					dtable.addChannell(jDSimpleChannellDescriptor, dec);
					dtable.setDefaultPreset(preset);
				}
				
				// init Processor for channell
				if (jDSimpleChannellDescriptor.getDecoderType().equals("APP") ) {
					sp.addProcessor(
							jDSimpleChannellDescriptor.getNodeId(), 
							jDSimpleChannellDescriptor.getChannellId(),
							new JDAppChProcessor2(dtable)
						);
				}else
				if (jDSimpleChannellDescriptor.getDecoderType().equals("JAZZ") ) {
					// All JAZZ channels share one data.txt, created with the first such channel.
					if (ps == null) {
						ps = new PrintStream(new File(JDFilePath.getPathToDirWithEndSlash(destinationDir)+"data.txt"));
					}
					sp.addProcessor(
							jDSimpleChannellDescriptor.getNodeId(), 
							jDSimpleChannellDescriptor.getChannellId(),
							new JDJazzChProcessor2Txt(dtable, ps)
						);
				}else
				if (jDSimpleChannellDescriptor.getDecoderType().equals("JAZZ_HTML") ) {
					// HTML channels share one JDHtmlOutput, created on first need.
					createHtmlOutputIfIsNull();
					sp.addProcessor(
							jDSimpleChannellDescriptor.getNodeId(), 
							jDSimpleChannellDescriptor.getChannellId(),
							new JDJazzChProcessor2Html2(dtable, htmlOutput, true)
						);
				}else
				if (jDSimpleChannellDescriptor.getDecoderType().equals("JAZZ_HTML_ADMIN") ) {
					createHtmlOutputIfIsNull();
					sp.addProcessor(
							jDSimpleChannellDescriptor.getNodeId(), 
							jDSimpleChannellDescriptor.getChannellId(),
							new JDJazzChProcessor2Html2(dtable, htmlOutput, true)
						);
				}else
				if (jDSimpleChannellDescriptor.getDecoderType().equals("CL_INTERFACE") ) {
					 
					
					String decoderFileName = jDSimpleChannellDescriptor.getDecoder();
					JDPacketDecoderDesc pdesc = null;
					if(un != null) {
						pdesc = JDPacketDecoderDesc.loadObjectTreeFromStream(un.getZippedCryptedInputStream(jDSimpleChannellDescriptor.getDecoder(), "ARCHIVE_KEY_PLACEHOLDER"));
					}else {
						pdesc = JDPacketDecoderDesc.loadObjectTree(decoderFile);
					}
					
					
			        List<JDPcktItem> pcktItems = pdesc.getPcktItems();
			        
			        // Each packet item gets its description bytes first and its decoder
			        // initialized afterwards.
			        for (JDPcktItem pcktItem : pcktItems)
			        {
					        String pcktname = pcktItem.getPcktDescriptionFile();
					        if(un != null) {
					        	InputStream is = un.getZippedCryptedInputStream(pcktname, "ARCHIVE_KEY_PLACEHOLDER");
					        	byte [] bdata = JDFile.readArrayFromInputStream(is);
					        	 
					        	pcktItem.setPcktDescData(bdata);
						        pcktItem.initDecoder(null);
					        }else {
					        	byte [] bdata = JDFile.readFileAsArray(JDFilePath.getPathToDirWithEndSlash(streamDescDir)+pcktname);
							        pcktItem.setPcktDescData(bdata);
							        pcktItem.initDecoder(null);
					        	
					        }
			        }
			        // CL_INTERFACE output goes to destinationDir under the channel's output file
			        // prefix.
			        sp.addProcessor(
							jDSimpleChannellDescriptor.getNodeId(), 
							jDSimpleChannellDescriptor.getChannellId(),
							new JDCLIntfChProcessor( pdesc, destinationDir,jDSimpleChannellDescriptor.getOutputFilePrefix())
						);					
				}else
				if (jDSimpleChannellDescriptor.getDecoderType().equals("HEX") ) {
					// The file name joins node and channel id, so node 3, channel 5 gives
					// data_node_3_ch_5.
					sp.addProcessor(
							jDSimpleChannellDescriptor.getNodeId(), 
							jDSimpleChannellDescriptor.getChannellId(),
							new JDHexChProcessor(JDFilePath.getPathToFile(destinationDir, "data_node_"+jDSimpleChannellDescriptor.getNodeId()+"_ch_"+jDSimpleChannellDescriptor.getChannellId()))
						);
				}else {
					sp.addProcessor(
							jDSimpleChannellDescriptor.getNodeId(), 
							jDSimpleChannellDescriptor.getChannellId(),
							new JDHexChProcessor(JDFilePath.getPathToFile(destinationDir, "data_node_"+jDSimpleChannellDescriptor.getNodeId()+"_ch_"+jDSimpleChannellDescriptor.getChannellId()))
						);
				}
				
					
			}
			
			
			JDLogger.MsgI("Converting archive:"+archivePath);
			addHeader2HtmlReport(psHtml);
			// processStream returns whether more data remains; stopMe is checked after each call,
			// so a cancel takes effect between calls, not inside one.
			boolean notEnd = true;
			while(notEnd) {
				notEnd = sp.processStream(is);
				if (stopMe) {
					notEnd = false;
				}
			}
	        
	        // The input is closed first, then the tables, then the processors.
	        is.close();
	        		
	        
	        
	        for (JDRealDiagTable jDRealDiagTable : dtables) {
	        	jDRealDiagTable.close();
			}
	        
	        List<JDIChannellDataProcessor> prcs = sp.getProcs();
	        for (JDIChannellDataProcessor prc : prcs) {
	        	prc.close();
			}
	        addFoot2HtmlReport(psHtml);

	        if (psHtml != null ) {
	        	psHtml.close();
	        }
	        
	        if (ps != null) {
	        	ps.close();
	        	
	        }
	        
	        // The final status: cancel takes precedence;
	        // otherwise an HTML output that stayed empty is reported as completed without data.
	        if (stopMe) {
	        	// Cancel wins, even if output was written before the stop.
	        	statusMessage = bundle.getString("JDConvertorThread_Stream1._errMsgCanceled");
	        	JDLogger.MsgI("Conversion canceled");
	        }else {
	        	if (htmlOutput != null) {
		        	if (htmlOutput.isEmpty()) {
		        		statusMessage = bundle.getString("JDConvertorThread_Stream1._errMsgCompletedNoData");
		        	}else {
		        		statusMessage = bundle.getString("JDConvertorThread_Stream1._errMsgCompleted");
		        	}
	        	}else {
	        		statusMessage = bundle.getString("JDConvertorThread_Stream1._errMsgCompleted");
	        	}
	        	JDLogger.MsgI("Conversion completed");
	        }
	        // Only reached when no exception was thrown; the catch clears the flag on the failure
	        // path.
	        running = false;
	         
		} catch (Exception e) {
			 
			e.printStackTrace();
			statusMessage = e.getMessage();
			 
			running = false;
			
		}finally {
			// Runs on success and on failure, so the channel table is logged either way.
			if (JDArchiveDecLogSettings.logExistingChannells) {
				JDChannelFinder chF = JDRecordHandler2.getChFinder();
				chF.printChTable2Log();
			}
			// Puts back the head offset read at the start of run, undoing any value forced by the
			// description.
			JDAppChProcessor2.setRBVJ_HEAD_OFFSET(deviceOffset);
		}
		
	}


	/**
	 * Like the three getters below, returns 0 until run has opened the stream and the stream's own
	 * value after that.
	 */
	@Override
	public int getClusterCount() {
		if (is == null) {
			return 0;
		}
		return is.getClusterCount();
	}


	@Override
	public int getCurrentFileIdx() {
		if (is == null) {
			return 0;
		}
		return is.getCurrentFileIdx();
	}


	@Override
	public int getFileCount() {
		if (is == null) {
			return 0;
		}
		return is.getFileCount();
	}


	@Override
	public int getCurrentClusterIdx() {
		if (is == null) {
			return 0;
		}
		return is.getCurrentClusterIdx();
	}
	
	/**
	 * True from the start of run until it completes or fails.
	 */
	public boolean isRunning() {
		return running;
	}


	public String getStatusMessage() {
		return statusMessage;
	}


	/**
	 * Only sets the flag; the loop in run stops after the current processStream call and the
	 * status becomes the canceled message.
	 */
	public void stopMe() {
		stopMe = true;
	}
	
	/**
	 * Writes the page start, the table style and a header row with localized time, node, channel
	 * and data titles; does nothing for a null stream.
	 */
	private static void  addHeader2HtmlReport(PrintStream psHtml) {
		
		if (psHtml != null) {
			psHtml.println("<html>");
			psHtml.println("<head>");
			psHtml.println("<title></title>");
			psHtml.println("<meta charset=\"utf-8\">");
			psHtml.println("<meta name=\"viewport\" content=\"width=device-width\">");
			
			psHtml.println("<style type=\"text/css\">");
			
			psHtml.println(".datatable {font-size:12px;color:#ffffff;width:100%;border-width: 1px;}");
			
			psHtml.println(".datatable th {font-size:16px;background-color:#005696;border-width: 1px;padding: 1px;border-style: solid;border-color: #729ea5;text-align:center;}");
			psHtml.println(".datatable tr {background-color:#005696;border-style: solid;}");
			psHtml.println(".datatable td {vertical-align:top;font-size:12px;border-width: 1px;padding: 10px;border-style: solid;border-color: #729ea5;}");
			
			psHtml.println("</style>");

			psHtml.println("</head>");
			psHtml.println("<body style=\"background-color:#0099de\">");
			
			ResourceBundle bundle = ResourceBundle.getBundle("MineDor/Bundle");
			
			psHtml.println("<table class=\"datatable\"><tr><th>"+bundle.getString("JDConvertorThread._txtTime")+"</th><th>"+bundle.getString("JDConvertorThread._txtNode")+"</th><th>"+bundle.getString("JDConvertorThread._txtChannel")+"</th><th>"+bundle.getString("JDConvertorThread._txtData")+"</th></tr>");
			
		}
		
	}
	
	/**
	 * Closes the table, body and page opened by addHeader2HtmlReport; does nothing for a null
	 * stream.
	 */
	private static void  addFoot2HtmlReport(PrintStream psHtml) {
		if (psHtml != null) {
			psHtml.println("</table></body></html>");
		}
		
	}
	
	/**
	 * Creates at most one output for this converter, in destinationDir, shared by every HTML
	 * channel.
	 */
	private void createHtmlOutputIfIsNull() throws FileNotFoundException, UnsupportedEncodingException {
		if (htmlOutput == null) {
			htmlOutput = new JDHtmlOutput(destinationDir, "diagnostika_poruch", "data");
		}
	}
}
