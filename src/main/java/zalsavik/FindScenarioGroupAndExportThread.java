/*
 * Runs a scenario group search and its HTML export on a background thread. The constructor binds a
 * JDScenarioGroupFinder to the group. run() searches each subgroup in turn, writes one page per
 * found result in start order, and then hands the whole group to GroupReporterHtml for the index
 * and subgroup pages. The JDScenarioFindProgress object is shared with the caller and carries the
 * results, log and status. stopMe() cancels by changing that status, which run() checks between
 * subgroups and between exported results, and the setters affect the export only if called before
 * start().
 */
package zalsavik;

import java.io.File;
import java.util.Vector;

import jdb.JDDiagDb;
import jdb.JDScenarioFindProgress;
import jdb.JDScenarioFindProgress.FindStatus;
import jdb.JDScenarioFindResult;
import jdb.JDScenarioFindResultComparator;
import jdb.JDScenarioGroup;
import jdb.JDScenarioGroupFinder;

/**
 * This class implements scenario group finding procedure and export to HTML. 
 * It enable us to run procedure as separated thread.
 */
public class FindScenarioGroupAndExportThread extends Thread {

    JDScenarioFindProgress findProgress;
    JDScenarioGroupFinder groupFinder;
    JDScenarioGroup scenarioGroup;
    /**
     * Cleared when the search phase ends early; stopMe() acts only while it is true.
     */
    boolean run;
    boolean endFlag;
    String author;
    String name;
    String dir;
    boolean addResAddresses;
    /**
     * Defaults to false, so no comparison table is written unless setExportComparisonTable(true)
     * is called, whereas addResAddresses defaults to true in the constructor.
     */
    boolean exportComparisonTable;
    String filterDir;
    String scenarioDir;
    JDDiagDb diagDb;
    

    public FindScenarioGroupAndExportThread(JDDiagDb diagDb, String filterDir, String scenarioDir,  JDScenarioFindProgress progress, JDScenarioGroup group, String name, String author, String dir) {
        this.diagDb=diagDb;
        this.filterDir=filterDir;
        this.scenarioDir=scenarioDir;
        run = true;
        endFlag = true;
        findProgress = progress;
        this.author = author;
        this.dir = dir;
        this.name = name;
        addResAddresses = true;
        scenarioGroup = group;
        groupFinder = new JDScenarioGroupFinder(diagDb, filterDir, scenarioDir);
        groupFinder.setGroup(scenarioGroup);
        

    }

    @Override
    public void run() {
        System.gc();
        run = true;
        try {
            yield();
            findProgress.setIgnoreIncompilableScenarios(true);

            findProgress.setStatus(FindStatus.IN_PROGRESS);
            findProgress.getLog().addInfoMessage("Start");

            for (int i = 0; i < scenarioGroup.getSubGroupsCount(); i++) {
                findProgress.addSubgroupStart();
                groupFinder.findSubGroup(i, findProgress);
                // A status other than IN_PROGRESS or COMPLETED, such as CANCELING from stopMe(),
                // ends the search once the current subgroup returns; with three subgroups and a
                // stop during subgroup 0, subgroups 1 and 2 are never searched and nothing is
                // exported.
                if (findProgress.getStatus()!=FindStatus.IN_PROGRESS&&findProgress.getStatus()!=FindStatus.COMPLETED){
                    run = false;
                    break;
                }
                findProgress.addSubgroupEnd();
            }
            // stopping event set
            if (!run) {
                findProgress.getLog().addWarnMessage("!!!CANCELED!!!");
                return;
            }

            findProgress.getLog().addInfoMessage("Exporting");

            findProgress.setStatus(FindStatus.EXPORTING);
            GroupReporterHtml export = new GroupReporterHtml(diagDb, filterDir, scenarioDir, scenarioGroup, findProgress, name, dir, author);
            if (addResAddresses) {
                for (int i = 0; i < scenarioGroup.getSubGroupsCount(); i++) {
                    findProgress.setCurrentSubgroup(i);
                    Vector<JDScenarioFindResult> sgres = findProgress.getResluts4Subgroup(i);
                    // Uses the same ORDER_STARTEC key as GroupReporterHtml.exportSubGroup, so
                    // per-result pages are produced in the order the subgroup tables list them.
                    Vector<JDScenarioFindResult> sgresOrdered = JDScenarioFindProgress.orderResults(JDScenarioFindResultComparator.ORDER_STARTEC, sgres);
                    // Loads this subgroup's own filter file into the shared database before its
                    // results are exported, since each subgroup may name a different filter.
                    diagDb.loadFilterFromFile(filterDir+File.separator+scenarioGroup.getSubGroup(i).getFilter());
                    int count = sgresOrdered.size();
                    findProgress.setPossibleMatchCount(count);
                    for (int j = 0; j < count; j++) {
                        findProgress.setCurrentMatch(j);
                        export.exportResult(sgresOrdered.get(j), findProgress);
                        // check cancel
                        if (findProgress.getStatus() != FindStatus.EXPORTING) {
                            findProgress.getLog().addInfoMessage("!!!CANCELED!!!");
                            break;
                        }

                    }
                    // A status change during export stops both loops, but exportAll below still
                    // writes the index and subgroup pages for whatever was found.
                    if (findProgress.getStatus() != FindStatus.EXPORTING) {
                        break;
                    }
                }
            }
            export.exportAll(addResAddresses, exportComparisonTable);

            // print the log to standard output
            findProgress.getLog().printLog2StdOut();

            // Only an export that ran uninterrupted is marked COMPLETED; otherwise the status set
            // by whoever cancelled is kept.
            if (findProgress.getStatus() == FindStatus.EXPORTING) {
                findProgress.setStatus(FindStatus.COMPLETED);
                findProgress.getLog().addInfoMessage("Completed");
            }
            
           System.out.println("Thread" + this.getId()+" STOPPED!!!");     
        } catch (Exception ex) {
            // Any exception in either phase is logged as a cancel and leaves the status CANCELED.
            findProgress.getLog().addWarnMessage("!!!CANCELED!!!");
            System.out.println("Thread" + this.getId()+"Interrupted...");
            
            findProgress.setStatus(FindStatus.CANCELED);
            ex.printStackTrace();
        }

    }

    
    /**
     * Requests cancellation through the shared status rather than interrupting the thread, so a
     * subgroup search already running completes before the loop notices.
     */
    public void stopMe(){
        if(run){
          run=false;
          findProgress.setStatus(FindStatus.CANCELING);
          
        }
    
    }
    
    /**
     * Return pointer to progress info class. This class can be accessed as original data. 
     * Class content is changed immediatelly.
     * @return link to progress info
     */
    public JDScenarioFindProgress getProgressInfo(){
        return findProgress;
    }

    /**
     * Set if result addresses are added to export
     * @param addResAddresses
     */
    public void setAddResAddresses(boolean addResAddresses) {
        this.addResAddresses = addResAddresses;
    }

    /**
     * Set if comparison table should be exported
     * @param exportComparisonTable
     */
    public void setExportComparisonTable(boolean exportComparisonTable) {
        this.exportComparisonTable = exportComparisonTable;
    }
}
