/*
 * Runs each report program's main in a separate JVM, in the temporary folder with the test class
 * path. It then checks the CSV and HTML outputs and the console text of Main.
 */
package jdb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The report mains run in a working folder that holds the databases and filter they name
 * (diagdb5.jdb, mini2.flt, diagdb3); the folders the full reports write to are not made here.
 */
public class JDReportMainsTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	String run(Class<?> main) throws Exception {
		// stderr is merged into stdout, and all output is read to end of stream before waitFor, so
		// the child cannot stall on a full pipe. A non-zero exit fails with the class name.
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), main.getName()).directory(tmp.getRoot())
				.redirectErrorStream(true).start();
		byte[] out = new byte[1 << 16];
		StringBuilder sb = new StringBuilder();
		for (int n; (n = p.getInputStream().read(out)) > 0;) {
			sb.append(new String(out, 0, n, "UTF-8"));
		}
		assertEquals(main.getName(), 0, p.waitFor());
		return sb.toString();
	}

	@Test
	public void mainsRunOnTheDatabasesTheyName() throws Exception {
		JDJdbFixture.write(tmp.newFile("diagdb5.jdb"), 2500);
		JDJdbFixture.writeFilter(tmp.newFile("mini2.flt"), "SIG_A", "POINT_3");
		// Besides the 4 named objects, 580 extra objects make 584 in all, enough for Main's
		// listing to reach OBJ_557.
		JDJdbFixture.write(tmp.newFile("diagdb3"), 10, 580);

		run(JDCsvReport.class);
		List<String> csv = Files.readAllLines(new File(tmp.getRoot(), "report.csv").toPath());
		assertEquals("Ec\tDate\tTime\tTZ\tlogFlag\tSIG_A\tPOINT_3", csv.get(0));
		// The rows start at EC 1000 and end at 2499: 1500 data rows plus the header make the 1501
		// lines asserted below.
		assertTrue(csv.get(1).startsWith("1000\t") && csv.get(1500).startsWith("2499\t"));
		// the page's closing row (EC 2147483647) is not written
		assertEquals(1501, csv.size());

		run(JDHtmlReport.class);
		String html = new String(Files.readAllBytes(new File(tmp.getRoot(), "myreport.html").toPath()), "UTF-8");
		assertTrue(html.contains(";\">2400</td>") && !html.contains("2147483647") && html.trim().endsWith("</html>"));

		run(JDCsvFullReport.class);
		run(JDHtmlFullReport.class);
		String out = run(Main.class);
		assertTrue(out, out.contains("col5: OBJ_557") && out.contains("-=THE END=-"));
	}
}
