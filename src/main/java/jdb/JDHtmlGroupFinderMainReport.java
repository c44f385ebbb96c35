/*
 * Builds the main HTML page for a scenario group. The constructor writes the common header and
 * database info, then a table with one row per subgroup, each linking to a group_N.html page.
 * Private helpers can render, for a subgroup whose find progress is COMPLETED, one results table
 * per ordering type of JDScenarioFindResultComparator. The shared selTable and selCount fields
 * decide which table addSubgroup appends to and how its rows are numbered. saveReport writes
 * index.html into the report directory.
 */
package jdb;

import java.awt.Color;
import java.io.File;
import java.util.Vector;

import org.w3c.dom.Element;

public class JDHtmlGroupFinderMainReport extends JDHtmlReportBase {
	String reportDir;
	Element selTable;
	int selCount;
	JDScenarioGroup group;
	
	public JDHtmlGroupFinderMainReport(JDDiagDb _jdb, JDScenarioGroup _group, String _reportName, String _reportDir) {
		super(_jdb, _reportName);

		reportDir = _reportDir;		
		selCount = 0;
		// Assigned before createDoc because addGroupTable reads the group's name and subgroups.
		group = _group;
		createDoc();
		jdb.setLoadOnlyChanges(true);
	}

	private void createDoc(){
		addDocumentHeader();
		addHeaderTable();
		addDocumentTitle();
		addDbInfo();
		addGroupTable();
	}

	private void addGroupTable(){
		Element e = addH2(currentElement);
		String s = e.getTextContent();
		e.setTextContent(s+"Scenario Groups "+group.getName());
		Element table = addTable(currentElement);
		Element row = addTableRow(table);
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Id");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("SubGroupName");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Filter");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Scenarios");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Note");
		selTable = table;
		
		// addSubgroup numbers these rows 1 to getSubGroupsCount(), then selCount is reset so that
		// a later addSubgroup call starts again at 1.
		for (int i=0;i<group.getSubGroupsCount();i++){
			addSubgroup(group.getSubGroup(i));
		}
		selCount = 0;
	}
	/**
	 * Appends to whichever table selTable currently references; the link target is group_N.html
	 * relative to the index, with N the running selCount.
	 */
	public void addSubgroup(JDScenarioSubGroup  _subGroup){
		if (selTable == null)
			return;
		
		selCount++;
		Element row = addTableRow(selTable);
		addTableItem(row).setTextContent(""+selCount);
		String addrs =  reportDir+File.separator+"sec"+selCount+".html";
		String relAddrs = "group_"+selCount+".html";
		addAddress(addTableItem(row), relAddrs, ""+_subGroup.getName());
		addTableItem(row).setTextContent(""+_subGroup.getFilter());
		addTableItem(row).setTextContent(""+_subGroup.getScenarios());
		addTableItem(row).setTextContent(""+_subGroup.getNote());
	

	}
	/**
	 * Does nothing unless the progress status is COMPLETED. Otherwise it adds a heading and a
	 * header table that replaces selTable, then one table per ordering type from 0 to ORDER_MAX-1,
	 * and finally resets selCount.
	 */
	private void addSubGroupResults(JDScenarioSubGroup _subGroup, JDScenarioFindProgress _progress ){

		if (_progress.getStatus() != JDScenarioFindProgress.FindStatus.COMPLETED){
			return;
		}
		Element e = addH2(currentElement);
		String s = e.getTextContent();
		e.setTextContent(s+"Results for Scenario SubGroup "+_subGroup.getName());
		Element table = addTable(currentElement);
		Element row = addTableRow(table);
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Id");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("SubGroupName");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Filter");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Scenarios");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Note");
		selTable = table;
		
		for(int i=0;i<JDScenarioFindResultComparator.ORDER_MAX;i++){
			addSubGroupResultsTable(_subGroup, _progress, i) ;
		}
		
		selCount = 0;
		
		
	}
	
	/**
	 * Lists results in the order getOrderedResults gives for _orderingType. Each row starts with
	 * its zero-based index and a link, labelled with the subgroup name, to sel_<subgroup>_<result
	 * id>.html; e.g. subgroup A with result id 7 gives sel_A_7.html.
	 */
	private void addSubGroupResultsTable(JDScenarioSubGroup _subGroup, 
			JDScenarioFindProgress _progress, int _orderingType ){
		Element e = addH3(currentElement);
		String s = e.getTextContent();
		e.setTextContent(s+"Results Ordered by: "+JDScenarioFindResultComparator.getOrderingTypeString(_orderingType));
		Element table = addTable(currentElement);
		Element row = addTableRow(table);
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Idx");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Scenario");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Author");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Found");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("startEC");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("endEC");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Reason");
		
		
	
		
		Vector<JDScenarioFindResult> results = _progress.getOrderedResults(_orderingType);
		for(int i=0;i<results.size();i++){
			JDScenarioFindResult res = results.get(i);
			row = addTableRow(table);
			addTableItem(row).setTextContent(""+i);
			String relAddrs = "sel_"+_subGroup.getName()+"_"+res.getId()+".html";

			addAddress(addTableItem(row), relAddrs, ""+_subGroup.getName());
			
			addTableItem(row).setTextContent(""+i);
			addTableItem(row).setTextContent(""+res.getScn().getName());
			addTableItem(row).setTextContent(""+res.getScn().getAuthor());
			addTableItem(row).setTextContent(""+res.isComplete());
			addTableItem(row).setTextContent(""+res.getStartEc());
			addTableItem(row).setTextContent(""+res.getEndEc());
			addTableItem(row).setTextContent(""+res.getReason());

			
		}
	}



	private void addCoverageTable(){
		Element e = addH2(currentElement);
		String s = e.getTextContent();
		e.setTextContent(s+"Coverage");
		Element table = addTable(currentElement);
		Element row = addTableRow(table);
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Item");
		addTableItem(row,Color.LIGHT_GRAY).setTextContent("Value");
	}

	public boolean saveReport(){
		// Writes the page as index.html in reportDir, where the group_N.html links are resolved
		// relative to it.
		String addrs =  reportDir+File.separator+"index.html";
		return saveReport(addrs);
	}

	public static void main(String args[]) {

	}


}
