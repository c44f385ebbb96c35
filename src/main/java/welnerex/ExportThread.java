/*
 * Worker thread that exports the range startEc to endEc of a JDDiagDb, either as one HTML page or
 * as a CSV report, chosen once by toHtml. Both paths hand the live JDExportProgressInfo to the
 * addSelection of the report. They then set the final status from what that call left behind and
 * from the run flag. Another thread may call stopMe to request a stop, and it may poll
 * getProgressInfo, which returns a new object built from the live one.
 */
package welnerex;

import jdb.JDBookMark;
import jdb.JDCsvFullReport;
import jdb.JDDiagDb;
import jdb.JDExportProgressInfo;
import jdb.JDHtmlReport;

import jdbase.JDFilePath;

import jdlocalizationsupport.JDLocEnumProgress;

public class ExportThread extends Thread
{

   JDDiagDb diagDb;
   /**
    * Volatile because stopMe writes it from another thread while the worker reads it at the end of
    * each export path.
    */
   volatile boolean run;
   boolean endFlag;
   float progressPerBookMarkPercent;
   JDExportProgressInfo exportProgress; //for updates export progress info
   long startEc;
   long endEc;
   String exportDir;
   String exportName;
   boolean toHtml;

   public ExportThread(JDDiagDb diagDb, long startEc, long endEc, String exportDir, String exportName, boolean toHtml)
   {
      this.diagDb = diagDb;
      this.startEc = startEc;
      this.endEc = endEc;
      this.exportDir = exportDir;
      this.exportName = exportName;
      this.toHtml = toHtml;
      run = true;
      endFlag = true;

      exportProgress = new JDExportProgressInfo();
   }

   @Override
   public void run()
   {
      try
      {

         // yield is the static Thread.yield, a scheduling hint; it does not check run or
         // interruption.
         this.yield();
         System.out.println("Thread" + this.getId() + "run:" + run);
         if (toHtml == true)
         {
            export2Html();
         } else
         {
            export2CSV();
         }
         System.out.println("Thread" + this.getId() + "  STOPPED!!!");
         // Cleared on normal completion so a later stopMe does nothing; an exception skips this
         // and leaves the progress status as the export path last set it.
         run = false;

      } catch (Exception e)
      {
         System.out.println("Thread" + this.getId() + "Interrupted...");
         e.printStackTrace();
      }
   }

   public void stopMe()
   {
      if (run == true)
      {
         // Only the first call while running acts: it marks the progress canceling, and the export
         // path later turns that into CANCELED unless a failure or, for HTML, a write error comes
         // first.
         run = false;
         exportProgress.setExportCanceling();
      }
   }

   public JDExportProgressInfo getProgressInfo()
   {
      // This branch keeps callers from ever receiving null.
      if (exportProgress == null)
      {
         return new JDExportProgressInfo();
      }
      return new JDExportProgressInfo(exportProgress);
   }

   private void export2CSV()
   {
      JDCsvFullReport report;
      report = new JDCsvFullReport(diagDb, JDFilePath.getPathToDirWithEndSlash(exportDir));

      JDBookMark bm = new JDBookMark(startEc, endEc, exportName);
      this.yield();
      exportProgress.setExportedFilesCount("File: 1 of 1");
      exportProgress.setExportedFile(bm.getName());
      // With a single file the overall progress is full from the start, and the per-file progress
      // is set to 100 here only on completion.
      exportProgress.setExportFilesCountProgress(100);
      report.addSelection(bm, exportProgress);
      // run is checked only after addSelection returns, and a cancel during it decides between
      // CANCELED and COMPLETED. An export that addSelection aborted keeps its error.
      if (exportProgress.getExportStatus() == JDLocEnumProgress.FAILED)
      {
         return;
      } else if (run == false)
      {
         exportProgress.setExportCanceled();
      } else
      {
         exportProgress.setExportFileProgress(100);
         exportProgress.setExportFilesCountProgress(100);
         exportProgress.setExportCompleted();
      }
   }

   /**
    * Writes the range as one HTML page, exportDir/exportName.html: the database and filter info,
    * then the records where a shown object changes.
    */
   private void export2Html()
   {
      JDBookMark bm = new JDBookMark(startEc, endEc, exportName);
      JDHtmlReport report = new JDHtmlReport(diagDb, exportName);
      exportProgress.setExportedFilesCount("File: 1 of 1");
      exportProgress.setExportedFile(bm.getName());
      exportProgress.setExportFilesCountProgress(100);
      report.addSelection(bm, exportProgress);
      if (exportProgress.getExportStatus() == JDLocEnumProgress.FAILED)
      {
         return;
      } else if (!report.saveReport(JDFilePath.getPathToDirWithEndSlash(exportDir) + exportName + ".html"))
      {
         exportProgress.setErrorS("Can't write " + exportName + ".html");
      } else if (run == false)
      {
         exportProgress.setExportCanceled();
      } else
      {
         // The overall progress needs no update here, having been set to 100 before addSelection.
         exportProgress.setExportFileProgress(100);
         exportProgress.setExportCompleted();
      }
   }
}
