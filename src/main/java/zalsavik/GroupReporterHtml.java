package zalsavik;

import java.awt.Color;
import java.io.File;
import java.util.Vector;

import jdb.JDBReportBase;
import jdb.JDDiagDb;
import jdb.JDLogRecord;
import jdb.JDScenarioFindProgress;
import jdb.JDScenarioFindResult;
import jdb.JDScenarioFindResultComparator;
import jdb.JDScenarioGroup;
import jdb.JDScenarioSubGroup;

import jddocgen.JDFrame;
import jddocgen.JDTable;

import jdloginmanager.JDAppInfo;

/**
 * Implements scenario group export HTML report
 */
public class GroupReporterHtml {

    JDScenarioFindProgress results;
    String filterDir;
    String scenarioDir;
    String name;
    String dir;
    String author;
    JDDiagDb diagDb;
    JDScenarioGroup scenarioGroup;
    /**
     * Used both for the index links and for the subgroup file names, so both always refer to the
     * same file.
     */
    private static final String subgroupReportNamePrefix = "sresult_";

    /**
     * Create HTML group report
     * @param diagDb diagnostic dB connection.
     * @param filterDir Directory of filter files. Is used for Filter file reading.
     * @param scenarioDir Directory of scenario files.
     * @param group Scenario group to export.
     * @param results Group finder results.
     * @param name name of export
     * @param dir directory where export is saved.
     * @param author name of user 
     */
    public GroupReporterHtml(JDDiagDb diagDb, String filterDir, String scenarioDir, JDScenarioGroup group, JDScenarioFindProgress results, String name, String dir, String author) {

        this.results = results;
        this.name = name;
        this.dir = dir;
        this.author = author;
        this.diagDb = diagDb;
        this.filterDir = filterDir;
        this.scenarioDir = scenarioDir;
        this.scenarioGroup = group;
    }
    

    /**
     * Export html report of the index page and all subgroups.
     * @param addResAddresses add result addresses to table or not
     * @param addCompareTable add comparison table to report or not
     */
    public void exportAll(boolean addResAddresses, boolean addCompareTable) {
        // The index is written first and also writes log.html, which its frame refers to.
        exportIndex();

        for (int i = 0; i < scenarioGroup.getSubGroupsCount(); i++) {
            exportSubGroup(i, addResAddresses, addCompareTable);
        }

    }

    /**
     * Creates Main page of report.
     */
    public void exportIndex() {
        // The same header arguments are used for every page, so all pages show the same name,
        // author and software version.
        JDBReportBase index = new JDBReportBase(diagDb, name, JDAppInfo.getSwVersion().getNameAndVersion(), "Scenario Group: " + scenarioGroup.getName(), author);

        index.addDBaseInfo();

        index.addDbaseLogInfo();

        index.addCaptionElement(2, "Subgroups", true);
        String[] head = new String[]{"Id", "SubGroup", "Filter", "Note"};

        JDTable tbl = null;
        tbl = new JDTable(head.length);
        tbl.addHead(head);
        for (int i = 0; i < scenarioGroup.getSubGroupsCount(); i++) {
            JDScenarioSubGroup sg = scenarioGroup.getSubGroup(i);
            tbl.addRow();
            tbl.addTextValue2CurrentRow(Integer.toString(i + 1));
            // The Id column is 1-based but the file index is 0-based. For example, the first
            // subgroup shows Id 1 and links to sresult_0.html.
            tbl.addAddressValue2CurrentRow(sg.getName(), subgroupReportNamePrefix + i + ".html");
            tbl.addTextValue2CurrentRow(sg.getFilter());
            tbl.addTextValue2CurrentRow(sg.getNote());

        }
        index.addTable(tbl);

        index.addCaptionElement(2, "Subgroup Statistics", true);
        JDTable tblSubgroupStats = new JDTable(4);
        String[] headSubgroupStats = new String[]{"Name", "Results", "Found", "Incomplete"};
        tblSubgroupStats = new JDTable(head.length);
        tblSubgroupStats.addHead(headSubgroupStats);

        for (int i = 0; i < scenarioGroup.getSubGroupsCount(); i++) {
            JDScenarioSubGroup sg = scenarioGroup.getSubGroup(i);
            // Each call adds one statistics row to tblSubgroupStats and links it to that
            // subgroup's page.
            index.addFindResultsGlobalStatisticRow(sg.getName(), subgroupReportNamePrefix + i + ".html", results.getResluts4Subgroup(i), tblSubgroupStats);
        }
        index.addTable(tblSubgroupStats);

        index.goToUpperElement();

        // The full log goes to its own page in dir. The index embeds it through a frame with the
        // relative name log.html, so both files must stay in the same directory.
        JDBReportBase log = new JDBReportBase(diagDb, name, JDAppInfo.getSwVersion().getNameAndVersion(), "Log", author);
        addLog2Doc(log, results.getLog().getRecords());
        log.save2HtmlFile(dir + File.separator + "log.html");
        log = null;
        index.addCaptionElement(2, "Log", true);
        JDFrame frm = new JDFrame("Log", "Log file", "log.html");
        index.addTable(frm);

        index.save2HtmlFile(dir + File.separator + "index.html");

    }

    /**
     * Create sub group report.
     * @param idx Subgroup index
     * @param addResAddresses add result addresses to html report.
     * @param addCompareTable Add results comparison tablle to report.
     */
    public void exportSubGroup(int idx, boolean addResAddresses, boolean addCompareTable) {
        JDScenarioSubGroup sg = scenarioGroup.getSubGroup(idx);
        JDBReportBase sgroupReport = new JDBReportBase(diagDb, name, JDAppInfo.getSwVersion().getNameAndVersion(), "SubGroup Report " + sg.getName(), author);
        // add filter
        Vector<JDScenarioFindResult> sgresults = results.getResluts4Subgroup(idx);
        sgroupReport.addFilterFromFile(filterDir + File.separator + sg.getFilter());

        // Results are ordered with the same key ORDER_STARTEC as in the per-result export, so the
        // statistics, results and comparison tables list them in one order.
        Vector<JDScenarioFindResult> sorted = JDScenarioFindProgress.orderResults(JDScenarioFindResultComparator.ORDER_STARTEC, sgresults);

        // add statistic
        sgroupReport.addFindResultsStatisticTable(sg.getName(), sorted);

        // add results
        sgroupReport.addFindResultsTable(sorted, true, "Results", idx, addResAddresses);

        if (addCompareTable) {
            sgroupReport.addFindResultsCompareTableFromSubgroup(sg, sorted, addResAddresses);
        }
        sgroupReport.goToUpperElement();
        
        // The subgroup page holds only the log entries recorded for this subgroup index.
        Vector<JDLogRecord> res = results.getLog().getLogItems4Group(idx);
        addLog2Doc(sgroupReport, res);
        
        sgroupReport.save2HtmlFile(dir + File.separator + subgroupReportNamePrefix + idx + ".html");

    }

    /**
     * Writes one result page named from the subgroup id and result id. For example, subgroup 2,
     * result 5 gives ressubgroup_2_res_5.html. It also sets the current scenario name in the
     * progress info.
     */
    public void exportResult(JDScenarioFindResult result, JDScenarioFindProgress info) {
        JDBReportBase resultReport = new JDBReportBase(diagDb, name, JDAppInfo.getSwVersion().getNameAndVersion(), "Result Report ", author);
        info.setCurrScenarioName(result.getScn().getName());
        info.getLog().addInfoMessage("ExportingResult for scenario: " + result.getScn().getName()+" startEc="+result.getStartEc());
        resultReport.addFindResultAsTable(result, info);
        resultReport.save2HtmlFile(dir + File.separator + "ressubgroup_" + result.getSubGroupId() + "_res_" + result.getId() + ".html");
    }
    
    /**
     * Add a Vector of log records to document
     * @param doc Document to add log
     * @param logRecords Vector of log record to add
     */
    public void addLog2Doc(JDBReportBase doc, Vector<JDLogRecord> logRecords){
        doc.addCaptionElement(2, "Log", true);
        String[] headlog = new String[]{"Id", "Log Message"};
        JDTable tblog = null;
        tblog = new JDTable(headlog.length);
        tblog.addHead(headlog);

        // Rows are numbered from 1. Info messages (type 2) are plain, warnings (type 1) have an
        // orange background and errors (type 0) have a red one.
        for(int i=0;i<logRecords.size();i++){
            tblog.addRow();
            tblog.addTextValue2CurrentRow(""+(i+1));
            JDLogRecord rec = logRecords.get(i);
            // message type: 2 info, 1 warning, 0 error
            if(rec.getMessageType()==JDLogRecord.MSGTYPE_INFO)
            tblog.addTextValue2CurrentRow(rec.getMessage());
            else if(rec.getMessageType()==JDLogRecord.MSGTYPE_WARN)
                tblog.addTextValueWithBg2CurrentRow(rec.getMessage(),Color.ORANGE);
            else if(rec.getMessageType()==JDLogRecord.MSGTYPE_ERROR)
                tblog.addTextValueWithBg2CurrentRow(rec.getMessage(),Color.RED);
            
        }
          doc.addTable(tblog);
    
    
    }
   
    
}
