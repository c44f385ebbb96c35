/*
 * Runs one archive conversion as a worker task. It unpacks the archive into a temporary directory,
 * reads its header and writes an access log page, then builds a stream processor with one channel
 * processor per described channel and pumps the archive stream through it until the stream ends or
 * a stop is requested. The run method owns every output it opens (diagnostic tables, the shared
 * text stream, the shared HTML output and the problem log) and closes them after the loop or in
 * its finally block. The progress getters read the input stream field, which stays null until
 * analysis finishes, so they report zero before then.
 */
package MineDor;

import archivedec.JDArchiveDecLogSettings;

import dgarchive.JDGArchive;

import diagarchivestream.JDArchiveInputStream;
import diagarchivestream.JDArchiveReader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import jazzdiagstream1.JDDiagArchiveStreamProblemLog;
import jazzdiagstream1.JDDiagArchiveStreamProcessor;
import jazzdiagstream1.JDIChannellDataProcessor;

import jazzdiagstream2.JDChannelFinder;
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

/**
 * Convertor thread, which converts a stream archive into diagnostic tables and output files.
 */
public class JDConvertorThread_StreamDGA1  implements JDIConvertorThread {
    private  JDGArchive arch;
    private  String tmpDir;
    private  String streamDescDir;
    private  String destinationDir;
    /**
     * Never below 10000 once the constructor has run, and passed to every diagnostic table as its
     * record limit per file.
     */
    private  int maxRecInFile;
    /**
     * Assigned in run only after analyzeArchive succeeds, and read by the progress getters from
     * another thread.
     */
    private  JDArchiveInputStream is;
    /**
     * Both flags are volatile, so a polling thread sees run's updates and a stop request is seen
     * by the conversion loop.
     */
    private volatile boolean running;
    private volatile boolean stopMe;
    private volatile String statusMessage;
    /**
     * One text stream shared by all JAZZ channels, created on the first JAZZ channel; it stays
     * null when there is none.
     */
    private PrintStream ps = null;
    /**
     * Shared by every JAZZ_HTML and JAZZ_HTML_ADMIN channel, and closed in run's finally block.
     */
    private JDHtmlOutput htmlOutput  = null;
    /**
     * Holds one table per channel that is not CL_INTERFACE; each is closed after the stream loop.
     */
    private List<JDRealDiagTable> dtables = new ArrayList<JDRealDiagTable>();
    private JDDiagArchiveStreamProblemLog prLog;
    
    public JDConvertorThread_StreamDGA1(JDGArchive arch, String tmpDir, String streamDescDir, String destinationDir, int internalArchType, int maxRecInFile) {
        this.arch = arch;
        this.tmpDir = tmpDir;
        this.streamDescDir = streamDescDir;
        this.destinationDir = destinationDir;
        this.maxRecInFile = maxRecInFile;
        // Clamps small limits, so 500 becomes 10000 while 20000 is kept.
        if (maxRecInFile < 10000) {
            this.maxRecInFile = 10000;
        }
    }
    
    @Override
    public void run() {
        ResourceBundle bundle = ResourceBundle.getBundle("MineDor/Bundle");

        running = true;
        statusMessage = bundle.getString("JDConvertorThread_Stream1._msgUnzipping");
        // On unzip failure run returns before the problem log or any output file exists, so
        // nothing needs closing.
        boolean resUnzip = arch.unzipAlternativeArchiveFile2Dir(tmpDir);
        if (!resUnzip) {
            statusMessage = bundle.getString("JDConvertorPanel._statusUnpackingFailed");
            JDLogger.MsgE("Conversion failed");
            running = false;
            return;
        }
        statusMessage = bundle.getString("JDConvertorThread_Stream1._msgAnalyzingArch");
        JDArchiveReader reader = new JDArchiveReader(JDFilePath.getPathToFile(tmpDir,"archive.header"));
        // The channel statistics are cleared first so that the table printed in the finally block
        // covers only this conversion.
        if (JDArchiveDecLogSettings.logExistingChannells == true) {
            JDChannelFinder chF = JDRecordHandler2.getChFinder();
            chF.clearStatistic();
        }
        // Created before the try so the finally block can always close it, and before
        // populateStreamProcessor, which passes it to the stream processor.
        prLog  = new JDDiagArchiveStreamProblemLog(JDFilePath.getPathToFile(destinationDir,  "logkonverze.txt"));
        try {
            JDLogger.MsgI("Analyze archive:" + tmpDir);
            // Must run before getInputStream, which returns the stream over the analyzed archive.
            reader.analyzeArchive();
            is = reader.getInputStream();
            JDSimpleDiagDescriptionLoader loader = new JDSimpleDiagDescriptionLoader(this.streamDescDir);
            List<JDDbInfoItem> infoList = new ArrayList<JDDbInfoItem>();
            // These info items are later added to every diagnostic table.
            arch.addArchiveInfo2(infoList);
            //create access_log.html
            JDDoc doc = new JDDocReport("AccessLog", JDAppInfo.getTitle(), "AccessLog", JDAppInfo.getLic().getUserSign());
            arch.getAccessLog().addAccessLog2Doc(doc);
            JDDocOutHtml docOutHtml = new JDDocOutHtml(JDFilePath.getPathToFile(destinationDir,  "access_log.html"));
            doc.printDoc2DocOut(docOutHtml);
            // The access log page is complete and closed before conversion starts, so it exists
            // even if conversion later fails or is canceled.
            docOutHtml.close();

            JDDiagArchiveStreamProcessor sp = populateStreamProcessor(loader, infoList);
            JDLogger.MsgI("Converting archive:" + tmpDir);
            statusMessage = bundle.getString("JDConvertorPanel._statusRunning");
            boolean notEnd = true;
            // Each processStream call handles part of the stream and returns false at its end. The
            // stop flag is checked only between calls, so cancellation waits for the current call
            // to return.
            while (notEnd) {
                notEnd= sp.processStream(is);
                if (stopMe ) {
                    notEnd = false;
                }
            }
            // Closing order is input stream, tables, channel processors, then the text stream; the
            // HTML output and problem log are closed in finally.
            is.close();
            for (JDRealDiagTable  jDRealDiagTable : dtables) {
                jDRealDiagTable.close();
            }
            for (JDIChannellDataProcessor prc : sp.getProcs()) {
                prc.close();
            }
            if (ps != null) {
                ps.close();
            }
            if (stopMe) {
                statusMessage = bundle.getString("JDConvertorThread_Stream1._errMsgCanceled" );
                JDLogger.MsgI("Conversion canceled");
            }   else     {
                // Reports no data only when an HTML output exists and stayed empty; a run without
                // HTML channels always reports completed.
                if (htmlOutput != null && htmlOutput.isEmpty() ) {
                    statusMessage = bundle.getString("JDConvertorThread_Stream1._errMsgCompletedNoData");
                } else {
                    statusMessage = bundle.getString("JDConvertorThread_Stream1._errMsgCompleted");
                }
                JDLogger.MsgI("Conversion completed");
            }
            running = false;
        } 
        catch (Exception e) {
            e.printStackTrace();
            statusMessage =e.getMessage();
            running = false;
            return;
        } finally {
            // Runs after success, cancellation and failure alike, so the channel table, HTML
            // output and problem log are always finalized.
            if (JDArchiveDecLogSettings.logExistingChannells == true) {
                JDChannelFinder chF = JDRecordHandler2.getChFinder();
                chF.printChTable2Log();
            }
            if (htmlOutput != null) {
                htmlOutput.close();
            }
            prLog.close();
        }                
    }

    @Override
    public int getClusterCount() {
        // Returns zero until run has obtained the input stream; the three getters below follow the
        // same rule.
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
    
    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public String getStatusMessage() {
        return statusMessage;
    }
    
    
    /**
     * Only sets the flag; run reacts after the current processStream call and then reports the
     * canceled status.
     */
    @Override
    public void stopMe() {
        stopMe = true;
    }
    
    /**
     * Created lazily so the HTML files appear only when at least one HTML channel exists; later
     * calls reuse the same instance.
     */
    private void createHtmlOutputIfIsNull() throws FileNotFoundException, UnsupportedEncodingException {
        if (htmlOutput == null) {
            htmlOutput = new JDHtmlOutput(destinationDir, "diagnostika_poruch", "data");
        }        
    }
            
    /**
     * A path ending in .dec is opened as a packed file and diagstream1.xml is read from inside it;
     * any other path is treated as a directory containing that file.
     */
    private JDSimpleDiagDescription createDecoder(String streamDescDir) throws IOException {
        JDSimpleDiagDescription diagDesc  = null;
        JDUnZipFile un = null;
        if (streamDescDir.endsWith(".dec")) {
            un = new JDUnZipFile(streamDescDir);
            diagDesc = JDSimpleDiagDescription.loadObjectTreeFromStream(un.getZippedCryptedInputStream("diagstream1.xml", "PLACEHOLDER_PASSWORD"));
        } else {
            diagDesc = JDSimpleDiagDescription.loadObjectTree(JDFilePath.getPathToDirWithEndSlash(streamDescDir) + "diagstream1.xml");
        }
        return diagDesc;
    }

    /**
     * Registers one processor per channel descriptor, keyed by node and channel id, choosing the
     * processor class by the descriptor's decoder type string.
     */
    private JDDiagArchiveStreamProcessor populateStreamProcessor(JDSimpleDiagDescriptionLoader loader, List<JDDbInfoItem> info) throws IOException, JDMissingParameterEXception {
        JDDiagArchiveStreamProcessor sp = new JDDiagArchiveStreamProcessor(prLog, loader.getDiagDesc().getNetId());
        List<JDSimpleChannellDescriptor> chDescList = loader.getDiagDesc().getChannels();
        String archiveTimeZone = loader.getDiagDesc().getArchiveTimeZone();
        sp.setTimeZoneOfArchive(archiveTimeZone);
        for (JDSimpleChannellDescriptor  jDSimpleChannellDescriptor : chDescList) {
            JDSimpleDecoder dec = null;
            // CL_INTERFACE channels get no simple decoder and no diagnostic table; their packets
            // are decoded by the packet descriptors below.
            if (!jDSimpleChannellDescriptor.getDecoderType().equals("CL_INTERFACE")) {
                dec = loader.getDecoder4Name(jDSimpleChannellDescriptor.getDecoder());
            }
            JDObjGraphPreset preset = null;
            // A preset that fails to load is only printed, and the table then receives a null
            // default preset.
            try {
                if (jDSimpleChannellDescriptor.getDefaultPreset() != null) {
                    preset = loader.getPreset4Name(jDSimpleChannellDescriptor.getDefaultPreset());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            JDRealDiagTable dtable = null;
            // A table is created and registered for every type other than CL_INTERFACE, including
            // types that fall through to the hex processor.
            if (jDSimpleChannellDescriptor.getDecoderType().equals("CL_INTERFACE") != true) {
                dtable = new JDRealDiagTable(new JDDiagDb1SaverCreator(), JDFilePath.getPathToDirWithEndSlash(destinationDir), maxRecInFile, loader.getDiagDesc().getSystemName(), loader.getDiagDesc().getSystemVersion());
                dtable.addInfoItems(info);
                dtable.addChannell( jDSimpleChannellDescriptor, dec);
                dtable.setDefaultPreset( preset);
                dtables.add(dtable);
            }
            // Matching is exact and case-sensitive, so an unknown or differently cased type
            // reaches the final hex branch.
            if (jDSimpleChannellDescriptor.getDecoderType().equals("APP")) {
                sp.addProcessor(jDSimpleChannellDescriptor.getNodeId(), jDSimpleChannellDescriptor.getChannellId(), new JDAppChProcessor2(dtable));                            
            } else if( jDSimpleChannellDescriptor.getDecoderType().equals("JAZZ")) {
                // All JAZZ channels write into one data.txt in the destination directory.
                if (ps == null) {
                    ps = new PrintStream(new File(JDFilePath.getPathToDirWithEndSlash(destinationDir) + "data.txt"));
                }
                sp.addProcessor( jDSimpleChannellDescriptor.getNodeId(), jDSimpleChannellDescriptor.getChannellId(), new JDJazzChProcessor2Txt(dtable, ps) );                            
            } else if( jDSimpleChannellDescriptor.getDecoderType().equals("JAZZ_HTML")) {
                createHtmlOutputIfIsNull();
                sp.addProcessor( jDSimpleChannellDescriptor.getNodeId(), jDSimpleChannellDescriptor.getChannellId(), new JDJazzChProcessor2Html2(dtable, htmlOutput, true) );                            
            } else if( jDSimpleChannellDescriptor.getDecoderType().equals("JAZZ_HTML_ADMIN")) {
                createHtmlOutputIfIsNull();
                sp.addProcessor( jDSimpleChannellDescriptor.getNodeId(), jDSimpleChannellDescriptor.getChannellId(), new JDJazzChProcessor2Html2(dtable, htmlOutput, true) );                            
            } else if( jDSimpleChannellDescriptor.getDecoderType().equals("CL_INTERFACE")) {
                JDPacketDecoderDesc pdesc = loader.getPacketDecoder4Name(jDSimpleChannellDescriptor.getDecoder());
                List<JDPcktItem> pcktItems = pdesc.getPcktItems();
                // Every packet item gets its description bytes and an initialized decoder before
                // the interface processor is registered with it.
                for (JDPcktItem  pcktItem : pcktItems) {
                    String pcktname = pcktItem.getPcktDescriptionFile();
                    byte[] bdata = loader.getItemAsByteArray(pcktname);
                    pcktItem.setPcktDescData(bdata);
                    pcktItem.initDecoder(null);
                }
                sp.addProcessor(jDSimpleChannellDescriptor.getNodeId(), jDSimpleChannellDescriptor.getChannellId(), new JDCLIntfChProcessor(pdesc, destinationDir, jDSimpleChannellDescriptor.getOutputFilePrefix()) );                            
            } else {
                // Raw channels go to a file named from their ids, for example node 3 and channel 7
                // give data_node_3_ch_7 in the destination directory.
                sp.addProcessor(jDSimpleChannellDescriptor.getNodeId(), jDSimpleChannellDescriptor.getChannellId(), new JDHexChProcessor(JDFilePath.getPathToFile(destinationDir, "data_node_" + jDSimpleChannellDescriptor.getNodeId() + "_ch_" + jDSimpleChannellDescriptor.getChannellId()))); 
            }
        }
        return sp;
    }

    
}
