package jddocgen;

import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDDocOutHtmlTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private String print(JDDoc doc) throws Exception {
		File f = new File(tmp.getRoot(), "doc.html");
		// not closed, as JDBReportBase.save2HtmlFile does: the page must be complete anyway
		doc.printDoc2DocOut(new JDDocOutHtml(f.getPath()));
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void cellsAreEscapedColouredLinkedAndPadded() throws Exception {
		JDDoc doc = new JDDoc("Doc", "App");
		JDTable tbl = new JDTable(3);
		tbl.addHead(new String[] {"a<b", "c"});
		tbl.addRow();
		tbl.addTextValueWithBgAndFg2CurrentRow("x & y\nz", null, Color.RED);
		tbl.addAddressValueWithBg2CurrentRow("<r>", "res_1.html?a=1&b=\"2\"", Color.GREEN);
		doc.addTable(tbl);
		String html = print(doc);

		assertTrue(html, html.contains("<tr><th>a&lt;b</th><th>c</th></tr>\n"
				+ "<tr><td style=\"color:#ff0000;\">x &amp; y<br>z</td>"
				+ "<td style=\"background-color:#00ff00;\"><a href=\"res_1.html?a=1&amp;b=&quot;2&quot;\">&lt;r&gt;</a></td>"
				+ "<td></td></tr>"));
		assertTrue(html, html.endsWith("</body>\n</html>\n"));
	}

	@Test
	public void captionsAreNumberedWithinTheirParentSection() throws Exception {
		JDDoc doc = new JDDocReport("Rep", "App 1.0", "Title", "me");
		doc.addCaptionElementCentered(1, "Title", false);
		doc.addCaptionElement(2, "A", true);
		doc.addCaptionElement(3, "A1", true);
		doc.addCaptionElement(3, "A2", true);
		doc.goToUpperElement();
		doc.addCaptionElement(2, "B", true);
		doc.addCaptionElement(3, "B1", true);
		String html = print(doc);

		assertTrue(html, html.contains("<h1 style=\"text-align:center\">Title</h1>\n<h2>1 A</h2>\n<h3>1.1 A1</h3>\n"
				+ "<h3>1.2 A2</h3>\n<h2>2 B</h2>\n<h3>2.1 B1</h3>\n"));
		assertTrue(html, html.contains("<p>Report: Rep | Author: me | Created: "));
	}
}
