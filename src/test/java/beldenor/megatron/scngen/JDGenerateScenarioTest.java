/*
 * Writes the scenario fixture with JDRbcTestFiles.writeScn and drives the generator classes the
 * way their mains would. JDCfg4Scenario loads the RBC DB and the ESA folders, the .vsr file adds
 * ETCS names, and JDGenerateMultiScenario writes an XML that VelneTixMultiScenario reads back. A
 * folder that fails to load makes the JDCfg4Scenario constructor throw, and JDTID's parsers are
 * checked on sample names.
 */
package beldenor.megatron.scngen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jddiagdb4.megatron.VelneTixMultiScenario;

import beldenor.JDRbcTestFiles;
import beldenor.vsr.JDEsaCfgVsrFile;

import rbcdiagtree.JDTID;

/** The generator mains' own classes, and how RBC object names carry TID, LN and AB type. */
public class JDGenerateScenarioTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** As JDGenerateMultiScenario.main, on the fixture's files in the temporary folder. */
	@Test
	public void multiScenarioHoldsOneSubScenarioPerVc() throws Exception {
		File d = tmp.getRoot();
		JDRbcTestFiles.writeScn(d);
		JDCfg4Scenario cfg = new JDCfg4Scenario(d + "/scn.rbc", new String[] { d + "/zajeci" });
		cfg.addETCSNames(JDEsaCfgVsrFile.loadFromFile(d + "/x.vsr"));
		String file = d + "/multi.xml";
		JDGenerateMultiScenario gen = new JDGenerateMultiScenario(cfg, "SCN_1", "tst", file);
		// The finder gets the ESA station name padded with spaces and the prefix of the RBC object
		// names it pairs with.
		gen.addScnPart(new JDRbcESA_VC_MultiFinder("Zaje\u010d     ", "Zajeci_"));
		gen.generate();
		VelneTixMultiScenario m = VelneTixMultiScenario.loadObjectTree(file);
		assertEquals(1, m.getMultiScenarios().size());
		// Four pairs are expected, with cause values 0, 1, 4 and 5, each paired with the same
		// value on object 6.
		assertEquals(Arrays.asList("100001=0>6=0", "100001=1>6=1", "100001=4>6=4", "100001=5>6=5"),
				JDRbcTestFiles.pairs(m.getMultiScenarios().get(0)));
		// Splitting yields one piece more than there are occurrences, so 5 means four timeouts, as
		// many as there are pairs.
		assertEquals(5, new String(Files.readAllBytes(new File(file).toPath()), "UTF-8").split("<timeOutInMillis>10000<").length);
	}

	/** An ESA folder that cannot be loaded is refused with the reason, as in the panel's run. */
	@Test
	public void unloadableEsaFolderIsRefused() throws Exception {
		File d = tmp.getRoot();
		JDRbcTestFiles.writeScn(d);
		try {
			new JDCfg4Scenario(d + "/scn.rbc", new String[] { d + "/zajeci", d + "/none" });
			fail();
		} catch (Exception e) {
			// The message is the fixed prefix followed directly by the failing folder path, with
			// no space between them.
			assertEquals("loading ESA cfg failed:" + d + "/none", e.getMessage());
		}
	}

	@Test
	public void tidLnAndAbAreUnderscoreSeparatedTokens() {
		String[] names = { "Vyh5_TID102_LN17_AB29", "Hn1_2-3027_TID8380", "xTID5_LN017_AB_TID6", "KU12" };
		// Each -1 marks a missing token. In the third name, xTID5 is skipped because that token
		// does not start with TID, so TID6 gives 6; LN017 reads as 17; and an AB token without
		// digits gives -1.
		int[][] expected = { { 102, 17, 29 }, { 8380, -1, -1 }, { 6, 17, -1 }, { -1, -1, -1 } };
		for (int i = 0; i < names.length; i++) {
			assertEquals(names[i], Arrays.toString(expected[i]), Arrays.toString(new int[] { JDTID.getTIDFromString(names[i]),
					JDTID.getLNFromString(names[i]), JDTID.getABRBCItemTypeFromString(names[i]) }));
		}
	}
}
