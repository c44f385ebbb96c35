/*
 * Runs JDColorTst's main in a child JVM with the current class path and the temporary folder as
 * its working directory, and requires exit code 0. It then checks the color.html that main writes:
 * rows for ids 0 to 1499 in order, each with a grey id cell and a second cell whose text is its
 * own background colour, with all 1500 colours distinct.
 */
package beldenor.megatron.scngen;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDColorTstTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** Runs the tool in its own JVM with a temporary working folder, where it writes color.html. */
	@Test
	public void writesOneRowPerIdWithTextOnItsOwnColour() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), JDColorTst.class.getName())
				.directory(tmp.getRoot()).inheritIO().start();
		assertEquals(0, p.waitFor());

		String html = new String(Files.readAllBytes(new File(tmp.getRoot(), "color.html").toPath()), StandardCharsets.UTF_8);
		// The backreference \2 requires the cell text to equal its background's six-digit
		// lowercase hex colour; a row that differs is not matched, which breaks the id sequence or
		// the count.
		Matcher m = Pattern.compile("<tr><td style=\"background-color:#c0c0c0;\">(\\d+)</td>"
				+ "<td style=\"background-color:(#[0-9a-f]{6});\">\\2</td></tr>").matcher(html);
		Set<String> colours = new HashSet<String>();
		int id = 0;
		while (m.find()) {
			assertEquals(String.valueOf(id++), m.group(1));
			colours.add(m.group(2));
		}
		assertEquals(1500, id);
		assertEquals("each id has its own colour", 1500, colours.size());
	}
}
