/*
 * Runs the change-log tool's two steps on the changelog.xml resource: it loads the resource into
 * an object tree, then saves it as Czech text into a temporary file whose start and a later
 * release block are checked.
 */
package garritix;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jdchangelog.JDChangeLog;

public class JDGenerateChangeLogTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** The tool's steps, writing into a temporary folder instead of the working folder. */
	@Test
	public void shippedChangeLogIsWrittenAsCzechText() throws Exception {
		File out = new File(tmp.getRoot(), "changelog.txt");
		JDChangeLog chlog = JDChangeLog.loadObjectTreeFromStream(JDGenerateChangeLog.class.getResourceAsStream("changelog.xml"));
		JDChangeLog.saveAsTxtFileCs(chlog, out.getPath());

		String txt = new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8);
		// A release block opens with Verze, Datum and Změny lines, followed by its changes
		// indented two spaces with their dates.
		assertTrue(txt, txt.startsWith("Verze: 1.0\nDatum: 2019-02-15\nZměny:\n  2019-01-10  Time chart"));
		assertTrue(txt, txt.contains("Verze: 1.2\nDatum: 2020-03-02\nZměny:\n"));
	}
}
