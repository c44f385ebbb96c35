/*
 * Runs the scenario group finder on a 2500-EC DB. A group file naming a filter and a scenario is
 * loaded into the panel, and Find runs until its button is enabled again. The test then checks the
 * status, the result text and the HTML report files. Next the group file is rewritten to point at
 * a scenario without a start item, and the second run must fail with that reason.
 */
package zalsavik;

import static jdb.JDJdbFixture.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dorbelio.JDJPanelDiagTimeView;

import jdb.JDJdbFixture;
import jdb.JDJdbFixture.Program;

/**
 * The scenario group finder of the table view. Its button is hidden at privilege level 0, so the
 * panel behind it is built as the button builds it.
 */
public class JDJPanelGroupFinderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Program p;

	@After
	public void stop() {
		p.stop();
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), "UTF-8");
	}

	@Test
	public void groupIsFoundAndReported() throws Exception {
		p = new Program(tmp.newFolder("home"));
		File db = JDJdbFixture.write(tmp.newFile("a.jdb"), 2500);
		File dir = tmp.newFolder("grp");
		// The subgroup below refers to this file by the name sig.flt.
		JDJdbFixture.writeFilter(new File(dir, "sig.flt"), "SIG_A", "TRACK_1");
		// GoStop's first row holds the start item, GO of SIG_A, and a STOP row with maxRows 150
		// follows it.
		JDJdbFixture.writeText(new File(dir, "gostop.xml"), "<scenario name='GoStop' author='t'>"
				+ "<row maxRows='150'><item object='SIG_A' value='GO' start='true'/></row>"
				+ "<row maxRows='150'><item object='SIG_A' value='STOP'/></row></scenario>");
		// No item here is marked start='true', which is what makes the second run fail.
		JDJdbFixture.writeText(new File(dir, "nostart.xml"), "<scenario name='NoStart'>"
				+ "<row maxRows='10'><item object='SIG_A' value='GO'/></row></scenario>");
		File group = JDJdbFixture.writeText(new File(dir, "group.xml"), "<scenarioGroup name='Signals'>"
				+ "<subGroup name='Main' filter='sig.flt' note='cycle'><scenario>gostop.xml</scenario></subGroup>"
				+ "</scenarioGroup>");
		JDJPanelDiagTimeView view = (JDJPanelDiagTimeView) p.open(db);
		button(view, "wideview.png").doClick();
		assertFalse(button((java.awt.Container) p.shown(1), "Find a scenario group and export its report").isVisible());

		JDJPanelGroupFinder f = new JDJPanelGroupFinder(view.getDbtable().getDbName(),
				view.getDbtable().getDbFileName(), view.getCfg());
		f.groupFile.setText(group.getPath());
		// postActionEvent fires the field's action listeners, which load the group. The report
		// name is the DB name a, an underscore, and the group name Signals.
		f.groupFile.postActionEvent();
		assertEquals("Signals", f.tree.getModel().getRoot().toString());
		assertEquals("a_Signals", f.reportName.getText());
		f.exportDir.setText(tmp.getRoot().getPath());
		button(f, "Find").doClick();
		// Polls every 20 ms for at most 1000 rounds, about 20 s, until Find is enabled again.
		for (int i = 0; i < 1000 && !f.jButtonFind.isEnabled(); i++) {
			JDJdbFixture.pause(20);
		}
		// the button is enabled before the same event shows the result: let that event end
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
		// The expected status text ends with a space.
		assertEquals("COMPLETED ", f.status.getText());
		assertTrue(f.result.getText(), f.result.getText().startsWith("GoStop: found 9, not found 3"));
		// The report is written to a directory named after the report name, under the export
		// directory.
		File out = new File(tmp.getRoot(), "a_Signals");
		assertTrue(read(new File(out, "index.html")).contains("sresult_0.html"));
		String sub = read(new File(out, "sresult_0.html"));
		// The subgroup page must link to result page 1 and hold the cell 199:400.
		assertTrue(sub, sub.contains("ressubgroup_0_res_1.html") && sub.contains("<td>199:400</td>"));
		assertTrue(read(new File(out, "ressubgroup_0_res_1.html")).contains("GoStop"));

		// a scenario without a start event stops the search with the reason
		JDJdbFixture.writeText(group, "<scenarioGroup name='Bad'><subGroup name='B' filter='sig.flt'>"
				+ "<scenario>nostart.xml</scenario></subGroup></scenarioGroup>");
		// Posting again reloads the rewritten group file before the second run.
		f.groupFile.postActionEvent();
		button(f, "Find").doClick();
		for (int i = 0; i < 1000 && !f.jButtonFind.isEnabled(); i++) {
			JDJdbFixture.pause(20);
		}
		assertTrue(f.status.getText(), f.status.getText().startsWith("FAILED")
				&& f.status.getText().contains("exactly one start event"));
	}
}
