/*
 * Loads a small .vsr station table from a temporary file and checks the exact lookup by station
 * id, name and type, and the looser lookup that also accepts a match on the first six characters
 * of the name.
 */
package beldenor.vsr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JDEsaCfgVsrFileTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void lookupByStationNameAndTypeOrFirstSixCharacters() throws Exception {
		File f = tmp.newFile("x.vsr");
		// The comment line, the blank line and the two-word "short line" load without an error. Of
		// the two KU1 lines the first one wins, as the KU_A1 result shows.
		Files.write(f.toPath(), ("# station name type etcs\n\n12 KU1 11 KU_A1\n12 KU1 11 KU_DUP\n12 OSVH12X 14 AB_12\n"
				+ "12 OSVH12Y 14 AB_13\nshort line\n").getBytes(StandardCharsets.UTF_8));
		JDVsrMapping m = JDEsaCfgVsrFile.loadFromFile(f.getPath());
		assertEquals("KU_A1", m.getItem4EsaIdAndName(12, "KU1", 0x11).getEtcsName());
		assertNull(m.getItem4EsaIdAndName(13, "KU1", 0x11));
		assertNull(m.getItem4EsaIdAndName(12, "KU1", 0x12));
		assertNull(m.getItem4EsaIdAndName(12, "OSVH12Z", 0x14));
		// OSVH12Z has no exact line but shares "OSVH12" with OSVH12X, the first such line, so the
		// result is AB_12. KU1 still matches exactly, while the five-character OSVH1 gives null.
		assertEquals("AB_12", m.getItem4EsaIdAndNameFuckedSix(12, "OSVH12Z", 0x14).getEtcsName());
		assertEquals("KU_A1", m.getItem4EsaIdAndNameFuckedSix(12, "KU1", 0x11).getEtcsName());
		assertNull(m.getItem4EsaIdAndNameFuckedSix(12, "OSVH1", 0x14));
	}
}
