/*
 * Turns the collected per-object mapping statistics into two HTML reports: one for objects that
 * received a mapping and one for those that did not. generateReport builds both documents in the
 * same order. Each gets an RBC configuration table, then an ESA station table, then the pairs
 * table filtered by the used flag. It then writes both files into outputDir. saveReports relies on
 * the documents that generateReport creates, so calling it alone first has nothing to print.
 */
package beldenor.megatron.scngen;

import java.awt.Color;
import java.util.Collection;
import java.util.List;

import jdbase.JDFilePath;

import jddiagdb4.JDDbInfoItem;

import jddocgen.JDDoc;
import jddocgen.JDDocOutHtml;
import jddocgen.JDTable;

import ralsara.JDEsaDecoder;

import jdloginmanager.JDAppInfo;

import beldenor.JDRbcDiagCfg;

public class JDUsedObjectStatsReport {
	
	private Collection<JDUsedObjectInScn> statistics;
	private static final String defaultReportName = "used_ev_report.html";
	private static final String defaultUnusedReportName = "unused_ev_report.html";
	private JDDoc docUsed;
	private JDDoc docUnUsed;
	private String outputDir;
	private JDCfg4Scenario scnCfg;

	/**
	 * statistics is held by reference, so its contents are read only when generateReport runs.
	 */
	public JDUsedObjectStatsReport(Collection<JDUsedObjectInScn> statistics,String outputDir, JDCfg4Scenario scnCfg) {
		this.statistics=statistics;
		this.outputDir=outputDir;
		this.scnCfg=scnCfg;
	}
	public void generateReport(){
		 docUsed = new JDDoc("UsedEvReport",JDAppInfo.getTitle());
		 docUnUsed = new JDDoc("UnusedEvReport",JDAppInfo.getTitle());
		 addRbcCfgInfo(docUsed);
		 addRbcCfgInfo(docUnUsed);
		 addEsaCfgInfo(docUsed);
		 addEsaCfgInfo(docUnUsed);
		 generateReportBody(docUsed,true);
		 generateReportBody(docUnUsed,false);
		 
		 saveReports();
	}
	/**
	 * Each document goes to its own fixed file name under outputDir. Its output is closed right
	 * after printing, which finishes that file before the next one is opened.
	 */
	public void saveReports() {
		 JDDocOutHtml docOutHtml = new JDDocOutHtml(JDFilePath.getPathToFile(outputDir ,defaultReportName));
		 docUsed.printDoc2DocOut(docOutHtml);
		 docOutHtml.close();
		 JDDocOutHtml docOutHtml1 = new JDDocOutHtml(JDFilePath.getPathToFile(outputDir ,defaultUnusedReportName));
		 docUnUsed.printDoc2DocOut(docOutHtml1);
		 docOutHtml1.close();
	}
	/**
	 * Adds general info about the RBC configuration
	 */
	private void addRbcCfgInfo(JDDoc doc) {
		
		doc.addCaptionElement(1, "RBC Cfg Information" ,true);
		
		JDRbcDiagCfg rbcCfg=scnCfg.getRbcCfg();
		
		JDTable tbl=new JDTable(2);
		String[] colHead={"Key","Value"};
		tbl.addHead(colHead);
		 
		 // The first row always carries the infrastructure's database type under the label "RBC
		 // Id". The database info key/value pairs follow in list order.
		 String dbUniType=rbcCfg.getInfrastructure().getDbUniType();
		 tbl.addRow();
		 tbl.addTextValue2CurrentRow("RBC Id");
		 tbl.addTextValue2CurrentRow(dbUniType);
		 
		 List<JDDbInfoItem> dbInfo=rbcCfg.getInfrastructure().getDbInfo();
		 for (int ri = 0; ri < dbInfo.size(); ri++) {
			tbl.addRow();
			tbl.addTextValue2CurrentRow(dbInfo.get(ri).getKey());
			tbl.addTextValue2CurrentRow(dbInfo.get(ri).getValue());
		 }
		 
		 doc.addTable(tbl);
	}
	private void addEsaCfgInfo(JDDoc doc) {
		doc.addCaptionElement(1, "ESA Cfg Information" ,true);
		
		scnCfg.getRbcCfg();
		
		JDTable tbl=new JDTable(3);
		String[] colHead={"Station Log ID","Station Addr","Station Name"};
		tbl.addHead(colHead);
	
		List<JDEsaDecoder> esaDecs=scnCfg.getEsaDecs(); 
		// One row is added per ESA decoder, in the order scnCfg returns them.
		for (int ri = 0; ri < esaDecs.size(); ri++) {
			tbl.addRow();
			// The logical id is concatenated with an empty string to turn it into text for the
			// cell.
			tbl.addTextValue2CurrentRow(""+esaDecs.get(ri).getEsaCfg().getStationLogicalId());
			tbl.addTextValue2CurrentRow(esaDecs.get(ri).getEsaCfg().getStationAddress());
			tbl.addTextValue2CurrentRow(esaDecs.get(ri).getEsaCfg().getStationName());
		}
		 doc.addTable(tbl);
	}
	
	/**
	 * Konstruuje a plni objekty do reportu
	 */
	private void generateReportBody(JDDoc doc,boolean printUsed) {
		 doc.addCaptionElement(1, "Reported Pairs" ,true);
		 JDTable tbl=new JDTable(2);
		 String[] infoHead={"RBC","ESA"};
		 tbl.addHead(infoHead);
		 
			for (JDUsedObjectInScn jdUsedObjectInScn : statistics) {	
			// The used report lists the mapped objects, the unused report the unmapped ones (red).
			if (jdUsedObjectInScn.isMapped()){
				if (printUsed){
					
				String fullName=jdUsedObjectInScn.getNode().getFullName();
				List<JDUsedObjectInScn.Mapped2> mappedObjects2Node=jdUsedObjectInScn.getMappedObjects2Node();
				 tbl.addRow();
				 tbl.addTextValueWithBg2CurrentRow(fullName,Color.GREEN);
				 // A single mapping shows its description in green. Two or more collapse into one
				 // magenta "Multiple values" cell instead of listing them.
				 if (mappedObjects2Node.size()>1){
					 tbl.addTextValueWithBg2CurrentRow("Multiple values",Color.MAGENTA);
				 }else{
					 tbl.addTextValueWithBg2CurrentRow(mappedObjects2Node.get(0).getDesc(),Color.GREEN);
				 }
				}
			
			
			}else if (!printUsed){
				
				String fullName=jdUsedObjectInScn.getNode().getFullName();
				 tbl.addRow();
				 tbl.addTextValueWithBg2CurrentRow(fullName,Color.RED);
				 tbl.addTextValueWithBg2CurrentRow("Unmapped",Color.RED);
			}
		}
		 doc.addTable(tbl);
	}
}
