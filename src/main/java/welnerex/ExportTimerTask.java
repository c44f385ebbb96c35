/*
 * Refreshes an export dialog from an ExportThread on each action event, such as a Swing timer
 * tick. It takes one progress object from the thread and copies the status, file name, file count
 * and both percentages into the labels and bars.
 */
package welnerex;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

import jdb.JDExportProgressInfo;

import jdlocalizationsupport.JDLocEnumProgress;

public class ExportTimerTask implements ActionListener
{

   JButton closeButton;
   JLabel exportStatus;
   JLabel fileName;
   JLabel fileCount;
   JProgressBar progressFull;
   JProgressBar progressPart;
   ExportThread thread;
   int count;

   public ExportTimerTask(JButton _closeButton, JLabel _exportStatus, JLabel _fileName, JLabel _fileCount,
           JProgressBar _progressFull, JProgressBar _progressPart,
           ExportThread _thread)
   {
      fileName = _fileName;
      fileCount = _fileCount;
      progressFull = _progressFull;
      progressPart = _progressPart;
      closeButton = _closeButton;
      exportStatus = _exportStatus;
      thread = _thread;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      System.out.println("JDTimer Task");
      // One getProgressInfo call per tick, so every widget shows values from the same object.
      JDExportProgressInfo ei = thread.getProgressInfo();
      exportStatus.setText(ei.getExportStatus().toString());
      if (ei.getExportStatus() != JDLocEnumProgress.IN_PROGRESS)
      {
         // The close button is only ever enabled here, once the status has left IN_PROGRESS, and
         // never disabled again.
         closeButton.setEnabled(true);
      }
      fileName.setText(ei.getExportedFile());
      fileCount.setText(ei.getExportedFilesCount());
      progressPart.setValue(ei.getExportFileProgress());
      progressFull.setValue(ei.getExportFilesCountProgress());
   }
}
