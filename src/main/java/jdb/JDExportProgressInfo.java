/*
 * Holds the progress of an export: the current file name and its progress, a files-count text and
 * its progress, a status value and an error text. Every accessor is synchronized on the instance,
 * so each single value is read or written whole. The copy constructor reads the source one getter
 * at a time, so its fields come from separate locked reads, not one snapshot.
 */
package jdb;

import jdlocalizationsupport.JDLocEnumProgress;

public class JDExportProgressInfo {
	String exportedFile;
	int exportFileProgress;
	String exportedFilesCount;
	int exportFilesCountProgress;
	JDLocEnumProgress exportStatus;
	String            errorS;

	/**
	 * A new record starts as IN_PROGRESS, with empty texts and zero progress.
	 */
	public JDExportProgressInfo () {
		exportedFile = "";
		exportFileProgress = 0;
		exportedFilesCount = "";
		exportFilesCountProgress = 0;
		exportStatus = JDLocEnumProgress.IN_PROGRESS;
		errorS = "";
	}

	public JDExportProgressInfo (JDExportProgressInfo _prgi) {
		// Prefixing "" gives a new String and turns a null value into the text "null"; the status
		// is copied as the same enum reference.
		exportedFile = "" + _prgi.getExportedFile();
		exportFileProgress = _prgi.getExportFileProgress();
		exportedFilesCount = "" + _prgi.getExportedFilesCount();
		exportFilesCountProgress = _prgi.getExportFilesCountProgress();
		exportStatus = _prgi.getExportStatus();
		errorS = "" + _prgi.getErrorS();
	}


	public synchronized JDLocEnumProgress getExportStatus() {
		return (exportStatus);
	}
	public synchronized String getErrorS() {
		return (errorS);
	}
	/**
	 * Recording an error also switches the status to FAILED; any later status setter overwrites
	 * FAILED.
	 */
	public synchronized void setErrorS(String _errorS) {
		exportStatus = JDLocEnumProgress.FAILED;
		errorS = _errorS;
	}
	public synchronized void setExportCompleted() {
		exportStatus = JDLocEnumProgress.COMPLETED;
	}
	public synchronized void setExportCanceling() {
		exportStatus = JDLocEnumProgress.CANCELLING;
	}
	public synchronized void setExportCanceled() {
		exportStatus = JDLocEnumProgress.CANCELLED;
	}
	public synchronized void setExportInProgress() {
		exportStatus = JDLocEnumProgress.IN_PROGRESS;
	}
	public synchronized int getExportFileProgress() {
		return (exportFileProgress);
	}
	public synchronized void setExportFileProgress(int exportFileProgress) {
		this.exportFileProgress = exportFileProgress;
	}
	public synchronized int getExportFilesCountProgress() {
		return (exportFilesCountProgress);
	}
	public synchronized void setExportFilesCountProgress(int exportFilesCountProgress) {
		this.exportFilesCountProgress = exportFilesCountProgress;
	}
	public synchronized String getExportedFile() {
		return (exportedFile);
	}
	public synchronized void setExportedFile(String exportedFile) {
		this.exportedFile = exportedFile;
	}
	public synchronized String getExportedFilesCount() {
		return (exportedFilesCount);
	}
	public synchronized void setExportedFilesCount(String exportedFilesCount) {
		this.exportedFilesCount = exportedFilesCount;
	}

}
