/*
 * Builds one HTML report from a finished scenario check. The checker's totals, messages and
 * per-scenario results are added to a JDDocReport in this order, and the whole document is printed
 * to the report file at the end.
 */
package jddiagdb4.megatron.report;

import java.io.File;
import java.util.List;

import jddiagdb4.megatron.JDEventPairInProgress;
import jddiagdb4.megatron.JDMegatronChecker;
import jddiagdb4.megatron.JDMegatronChecker.JDScenarioResult;

import jddocgen.JDDocOutHtml;
import jddocgen.JDDocReport;
import jddocgen.JDTable;

import jdloginmanager.JDAppInfo;

/**
 * The HTML report of a scenario check: the scenario file, the DBs, the total statistics and the
 * messages, then per scenario its filters, its statistics and its rows (the columns of
 * {@link JDEventPairInProgress#COLUMNS}).
 */
public class JDDocReportMegatron {

	public static void write(JDMegatronChecker checker, String scenarioFile, List<String> dbFiles, String reportFile) {
		JDDocReport doc = new JDDocReport("Megatron", JDAppInfo.getTitle(), new File(scenarioFile).getName(),
				JDAppInfo.getLic().getUserSign());
		// The caption shows only the scenario file's name; the full path appears in the text
		// element below it.
		doc.addCaptionElement(1, "Megatron: " + new File(scenarioFile).getName(), false);
		doc.addTextElement("Scenario: " + scenarioFile + "\nDBs: " + String.join(", ", dbFiles));
		doc.addTable(checker.getTotal().toTable());
		for (String msg : checker.getMessages()) {
			doc.addTextElement(msg);
		}
		for (JDScenarioResult res : checker.getResults()) {
			doc.addCaptionElement(2, res.getName(), true);
			if (!res.getFilterDescriptions().isEmpty()) {
				doc.addTextElement("Filters: " + String.join(", ", res.getFilterDescriptions()));
			}
			doc.addTable(res.getStats().toTable());
			JDTable rows = new JDTable(JDEventPairInProgress.COLUMNS.length);
			rows.addHead(JDEventPairInProgress.COLUMNS);
			// Each result row opens a new table row with addRow, and its cells are then appended
			// in order to that current row.
			for (JDEventPairInProgress row : res.getRows()) {
				rows.addRow();
				for (String cell : row.getCells()) {
					rows.addTextValue2CurrentRow(cell);
				}
			}
			doc.addTable(rows);
		}
		// The output file is named only here, after every element has been added to doc.
		doc.printDoc2DocOut(new JDDocOutHtml(reportFile));
	}
}
