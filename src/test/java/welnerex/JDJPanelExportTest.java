package welnerex;

import static jdb.JDJdbFixture.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import dorbelio.JDJPanelDiagTimeView;

import jdb.JDJdbFixture;
import jdb.JDJdbFixture.Program;

/** Export of an EC range from the time view, as CSV and HTML, with the view's filter or a file. */
public class JDJPanelExportTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	Program p;

	@After
	public void stop() {
		p.stop();
	}

	/** Runs the export and waits until the panel has shown its end. */
	static void export(JDJPanelExport e) {
		button(e, "Export").doClick();
		for (int i = 0; i < 1000 && !e.jButtonExport.isEnabled(); i++) {
			JDJdbFixture.pause(20);
		}
		assertEquals("Completed", e.status.getText());
	}

	/** Opens the DB in the time view and exports ECs 100 to the end EC from it as HTML. */
	String exportHtml(File db, String endEc) throws Exception {
		p = new Program(tmp.newFolder("home"));
		button(p.open(db), "export.png").doClick();
		JDJPanelExport e = (JDJPanelExport) p.shown(1);
		e.startEc.setText("100");
		e.endEc.setText(endEc);
		e.exportDir.setText(tmp.getRoot().getPath());
		e.exportName.setText("h");
		e.html.setSelected(true);
		export(e);
		return new String(Files.readAllBytes(new File(tmp.getRoot(), "h.html").toPath()), "UTF-8");
	}

	@Test
	public void csvAndHtmlOfARangeAreWrittenWhole() throws Exception {
		p = new Program(tmp.newFolder("home"));
		JDJPanelDiagTimeView view = (JDJPanelDiagTimeView) p.open(JDJdbFixture.write(tmp.newFile("a.jdb"), 2500));
		view.findTime(JDJdbFixture.realTime(100) * 1000);
		button(view, "export.png").doClick();
		JDJPanelExport e = (JDJPanelExport) p.shown(1);
		assertEquals("100", e.startEc.getText());
		assertEquals("1100", e.endEc.getText());
		e.endEc.setText("2300");
		e.exportDir.setText(tmp.getRoot().getPath());
		e.exportName.setText("r");
		export(e);
		List<String> csv = Files.readAllLines(new File(tmp.getRoot(), "r.csv").toPath());
		assertEquals("Ec\tDate\tTime\tTZ\tlogFlag\tSIG_A\tTRACK_1", csv.get(0));
		assertEquals(2202, csv.size());
		for (int ec = 100; ec <= 2300; ec++) {
			assertTrue(csv.get(ec - 99), csv.get(ec - 99).startsWith(ec + "\t"));
		}

		// a range past the DB's end: its closing row (EC 2147483647) is not a record
		e.startEc.setText("2400");
		e.endEc.setText("6000");
		e.exportName.setText("end");
		export(e);
		csv = Files.readAllLines(new File(tmp.getRoot(), "end.csv").toPath());
		assertEquals(101, csv.size());
		assertTrue(csv.get(100).startsWith("2499\t"));
		e.html.setSelected(true);
		export(e);
		assertFalse(new String(Files.readAllBytes(new File(tmp.getRoot(), "end.html").toPath()), "UTF-8").contains("2147483647"));

		e.startEc.setText("100");
		e.endEc.setText("2300");
		e.exportName.setText("r");
		export(e);
		String html = new String(Files.readAllBytes(new File(tmp.getRoot(), "r.html").toPath()), "UTF-8");
		assertTrue(html.trim().endsWith("</html>"));
		// every change of SIG_A (each 100 ECs; 1200 the overflow) in one row
		for (int ec = 100; ec <= 2300; ec += 100) {
			assertEquals("EC " + ec, 1, html.split(";\">" + ec + "</td>").length - 1);
		}

		File flt = JDJdbFixture.writeFilter(tmp.newFile("p.flt"), "POINT_3");
		e.fileFilter.setSelected(true);
		e.filterFile.setText(flt.getPath());
		e.csv.setSelected(true);
		e.exportName.setText("p");
		export(e);
		csv = Files.readAllLines(new File(tmp.getRoot(), "p.csv").toPath());
		assertEquals("Ec\tDate\tTime\tTZ\tlogFlag\tPOINT_3", csv.get(0));
		assertEquals(2202, csv.size());
		// the view keeps its own filter
		assertEquals(2, view.getDbtable().getAllowObjCount());
	}

	@Test
	public void htmlOfARangePastTheLastChangeEnds() throws Exception {
		// ECs 1000-1149 change none of the objects: the page read for the export keeps no row there
		File db = JDJdbFixture.write(tmp.newFile("q.jdb"), 1150);
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
		c.createStatement().execute("DELETE FROM masterDiagTable WHERE ec >= 1000");
		c.close();
		String html = exportHtml(db, "1100");
		assertEquals(1, html.split(";\">900</td>").length - 1);
		assertFalse(html.contains("2147483647"));
	}

	@Test
	public void htmlOfARangePastAFullFirstPageGoesOn() throws Exception {
		// SIG_A changes at each EC below 700: the page read for the export fills up in block 0 and ends at EC 900
		File db = JDJdbFixture.write(tmp.newFile("f.jdb"), 2000);
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + db.getPath());
		c.createStatement().execute("DELETE FROM masterDiagTable WHERE objId = 1 AND ec < 700");
		PreparedStatement ps = c.prepareStatement("INSERT INTO masterDiagTable VALUES(?, 1, ?, 1)");
		for (int ec = 0; ec < 700; ec++) {
			ps.setInt(1, ec);
			ps.setInt(2, 1 + ec % 2);
			ps.execute();
		}
		c.close();
		String html = exportHtml(db, "1500");
		for (int ec : new int[] {100, 699, 900, 1000, 1500}) {
			assertEquals("EC " + ec, 1, html.split(";\">" + ec + "</td>").length - 1);
		}
	}
}
