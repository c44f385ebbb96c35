/*
 * Collects the settings for one export (output format, which regions, which filter, output
 * directory and file name) and checks them before use. The setters for the filter file, directory
 * and name test the file system at call time and record the outcome in flags. isValid then reads
 * only those flags, not the disk, and stores the first failing message for getErrInfo. Call order
 * matters: a name set before any directory is not checked for an existing file until setExportDir
 * runs.
 */
package jdb;

import java.io.File;

public class JDExportInfo {

	public enum ExportType{HTML,CSV};
	public enum RegionSelection{CURRENT_VIEW,BOOKMARK,ALL_BOOKMARKED_REGIONS};
	public enum FilterSelection{CURRENT_FILTER,EXTERNAL_FIlTER};
			
	ExportType    exportType = ExportType.HTML;
	RegionSelection regSel = RegionSelection.CURRENT_VIEW;
	/**
	 * Becomes true only through setBookMarkidx with a non-negative index, and false again only
	 * through clearBookMarkSet.
	 */
	int bookMarkidx;
	boolean bookMarkSet;
	FilterSelection filSel = FilterSelection.CURRENT_FILTER;
	String filter;
	boolean externalFilerIsSet;
	boolean exportDirSet = false;
	boolean exportNameSet = false;
	String errInfo;
	
	public final static String NAME_NOT_SET = "Invalid Name!";
	public final static String DIR_NOT_SET  = "Invalid Export Dir!";
	public final static String FILTER_NOT_SET = "Invalid Filter!";
	public final static String BOOKMARK_NOT_SET = "Invalid BookMark!";
	
	
	
	String exportDir;
	String exportName;
	
	public JDExportInfo(){

		externalFilerIsSet = false;
		errInfo = "";
	}
	public int getBookMarkidx() {
		return bookMarkidx;
	}
	public void setBookMarkidx(int bookMarkidx) {
		// A negative index is ignored, so the previous index and flag stay as they were.
		if (bookMarkidx >=0){
			this.bookMarkidx = bookMarkidx;
			bookMarkSet = true;
		}
	}
	public String getFilter() {
		return filter;
	}
	public void setFilter(String filter) {
		File f = new File(filter);
		if (f.exists()){
			this.filter = filter;
			externalFilerIsSet = true;
		}else{
			externalFilerIsSet = false;
		}
	}
	public String getExportDir() {
		return exportDir;
	}
	public void setExportDir(String exportDir) {
		File f = new File(exportDir);
		if (f.exists()){
			exportDirSet = true;
			this.exportDir = exportDir;
			// Re-checks an already accepted name against the new directory. For example, with name
			// "a.html" set first and a directory that already holds a.html, the name flag is
			// cleared and isValid reports NAME_NOT_SET.
			if (isExportNameSet()){
				File fn = new File(exportDir + File.separator + exportName);
				if (fn.exists()){
					exportNameSet = false;					
				}
			}
		}else{
			System.out.println("Export dir: " + f.getAbsolutePath() + " not exists");
			exportDirSet = false;
		}
	}
	public String getExportName() {
		return exportName;
	}
	public void setExportName(String exportName) {
		// With a known directory, a name whose file already exists is rejected and the previous
		// name is kept; without one, any name is accepted unchecked.
		if (isExportDirSet()){
			File f = new File(exportDir + File.separator + exportName);
			if (f.exists()){
				exportNameSet = false;
			}else{
				this.exportName = exportName;
				exportNameSet = true;
			}
		}else{
			this.exportName = exportName;
			exportNameSet = true;
		}
	}
	public ExportType getExportType() {
		return exportType;
	}
	public void setExportType(ExportType exportType) {
		this.exportType = exportType;
	}
	public FilterSelection getFilSel() {
		return filSel;
	}
	public void setFilSel(FilterSelection filSel) {
		this.filSel = filSel;
	}
	public RegionSelection getRegSel() {
		return regSel;
	}
	public void setRegSel(RegionSelection regSel) {
		this.regSel = regSel;
	}

	
	public boolean isExportDirSet() {
		return exportDirSet;
	}
	public boolean isExportNameSet() {
		return exportNameSet;
	}
	public boolean isBookMarkSet(){
		return bookMarkSet;
	}
	public void clearBookMarkSet(){
		bookMarkSet = false;
	}
	/**
	 * Checks run in the order bookmark, filter, name, directory, and only the first failure is
	 * recorded. errInfo is not cleared on success, so it may still hold an earlier failure.
	 */
	public boolean isValid(){
		if (regSel == RegionSelection.BOOKMARK){
			if (!bookMarkSet){
				errInfo = BOOKMARK_NOT_SET;
				return false;
			}
		}
		if (filSel == FilterSelection.EXTERNAL_FIlTER){
			if (!externalFilerIsSet){
				errInfo = FILTER_NOT_SET;
				return false;
			}
		}
		if (!exportNameSet){errInfo = NAME_NOT_SET; return false;}
		if (!exportDirSet){errInfo = DIR_NOT_SET;   return false;}
		
		return true;
	}
	public static void main(String[] args) {
		new JDExportInfo();

	}
	public String getErrInfo() {
		return errInfo;
	}
	@Override
	public String toString(){
		String res = "";
		res += "ExpType: " + exportType.toString() + "\n";
		res += "Filter: "  + filSel.toString() + "\n";
		if (filSel == FilterSelection.EXTERNAL_FIlTER){
			res += "FilterFile: " + filter + "\n";
		}
		res += "Regs: " + regSel.toString() + "\n";
		if (regSel == RegionSelection.BOOKMARK){
			res += "BookMark: " + bookMarkidx + "\n";
		}
		res += "Name: " + exportName + "\n";
		res += "Dir: " + exportDir + "\n";
		
		return res;
	}

	

}
