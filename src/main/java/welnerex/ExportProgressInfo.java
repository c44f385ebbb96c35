/*
 * Progress record for an export, shared between a worker that writes it and a reader that displays
 * it. Every getter and setter is synchronized on the instance, so each single field is read and
 * written whole. The copy constructor builds its snapshot by calling those getters one at a time,
 * so one copy can mix fields from different moments. Status starts as IN_PROGRESS and changes only
 * through the status setters and setErrorS.
 */
package welnerex;

public class ExportProgressInfo
{

   public enum ExportStatus
   {

      IN_PROGRESS, FAILED, COMPLETED, CANCELED
   };
   String exportedFile; //name of just being processed file
   int exportFileProgress;
   String exportedFilesCount; //ie "File: 2 of 4"
   int exportFilesCountProgress;
   ExportStatus exportStatus;
   String errorS; //error or nothing or cancel
   public ExportProgressInfo()
   {
      exportedFile = "";
      exportFileProgress = 0; //percent
      exportedFilesCount = ""; //ie "File: 2 of 4"
      exportFilesCountProgress = 0;
      exportStatus = ExportStatus.IN_PROGRESS;
      errorS = "";
   }

   public ExportProgressInfo(ExportProgressInfo _prgi)
   {
      // Concatenating with "" turns a null string into the text "null", so the string fields of
      // the copy are never null.
      exportedFile = "" + _prgi.getExportedFile();
      exportFileProgress = _prgi.getExportFileProgress();
      exportedFilesCount = "" + _prgi.getExportedFilesCount();
      exportFilesCountProgress = _prgi.getExportFilesCountProgress();
      exportStatus = _prgi.getExportStatus();
      errorS = "" + _prgi.getErrorS();
   }

   public synchronized ExportStatus getExportStatus()
   {
      return exportStatus;
   }

   public synchronized String getErrorS()
   {
      return errorS;
   }

   public synchronized void setErrorS(String _errorS)
   {
      // Any error text, even an empty one, marks the export FAILED, and no other setter sets
      // FAILED.
      this.exportStatus = ExportStatus.FAILED;
      this.errorS = _errorS;
   }

   public synchronized void setExportCompleted()
   {
      exportStatus = ExportStatus.COMPLETED;
   }

   public synchronized void setExportCanceled()
   {
      exportStatus = ExportStatus.CANCELED;
   }

   public synchronized void setExportInProgress()
   {
      exportStatus = ExportStatus.IN_PROGRESS;
   }

   public synchronized int getExportFileProgress()
   {
      return exportFileProgress;
   }

   public synchronized void setExportFileProgress(int exportFileProgress)
   {
      this.exportFileProgress = exportFileProgress;
   }

   public synchronized int getExportFilesCountProgress()
   {
      return exportFilesCountProgress;
   }

   public synchronized void setExportFilesCountProgress(int exportFilesCountProgress)
   {
      this.exportFilesCountProgress = exportFilesCountProgress;
   }

   public synchronized String getExportedFile()
   {
      return exportedFile;
   }

   public synchronized void setExportedFile(String exportedFile)
   {
      this.exportedFile = exportedFile;
   }

   public synchronized String getExportedFilesCount()
   {
      return exportedFilesCount;
   }

   public synchronized void setExportedFilesCount(String exportedFilesCount)
   {
      this.exportedFilesCount = exportedFilesCount;
   }
}
