package ralsara;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jddiagdb4.JDDiagDb4ItemAndEcHolder;
import jddiagdb4.JDIDiagDb4;
import jddiagdb4.JDIDiagDb4Read;

import JDGuiFrameworkBase.JDMainFrameRule;

import beldenor.vsr.JDEsaCfgVsrFile;

/**
 * The rules under the ESA viewer: the configuration files' header check, and the archive's
 * changes as DB4 ECs and items (masking, linked groups, register families, routes, elimination of
 * unchanged values).
 */
public class JDEsaArchiveTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	static JDEsaCfg load(File dir) throws JDEsaArchiveException {
		JDEsaCfg cfg = JDEsaCfgStgFile.loadRinaFromFile(new File(dir, "x.stg").getPath());
		JDEsaCfgRbcFile.loadRbcCfgFromFile(new File(dir, "x.rbc").getPath(), cfg);
		JDEsaCfgCfgFile.loadCfgFromFile(new File(dir, "x.cfg").getPath(), cfg);
		JDEsaZat.loadZTFromFile(new File(dir, "x.zat").getPath(), cfg);
		cfg.removeUnusedItems();
		return cfg;
	}

	@Test
	public void everyCfgFileNeedsTheHeaderLine() throws Exception {
		for (String ext : new String[] { "stg", "rbc", "cfg", "zat" }) {
			File dir = tmp.newFolder(ext);
			JDEsaTestFiles.writeSample(dir);
			File f = new File(dir, "x." + ext);
			JDEsaTestFiles.write(f, "// AZD\n");
			try {
				load(dir);
				fail(ext);
			} catch (JDEsaArchiveException e) {
				assertEquals("ESA CFG file is corrupted:" + f.getPath(), e.getMessage());
			}
		}
	}

	/** Each EC as "ec/sysEc/recFlag" with its items "objId=value". */
	@Test
	public void changesAreMaskedAndUnchangedValuesDropped() throws Exception {
		JDEsaCfg cfg = load(JDEsaTestFiles.writeSample(tmp.getRoot()).getParentFile());
		JDIDiagDb4 db = JDEsaArchive.readArchiveEliminateIfNoChange(new File(tmp.getRoot(), "x.bin").getPath(), cfg, 0);
		assertEquals("x.bin", db.getDbName());
		assertEquals("0000012345:STANICE   ", db.getDataType());
		JDIDiagDb4Read rd = db.getReader();
		StringBuilder s = new StringBuilder();
		for (JDDiagDb4ItemAndEcHolder.JDEcRow ec : rd.getEcRows(0, 100)) {
			s.append(" ").append(ec.getEc()).append("/").append(ec.getSysEc()).append("/").append(ec.getRecFlag());
			for (JDDiagDb4ItemAndEcHolder h : rd.getItems(rd.getDataIdx4Ec(ec.getEc()), 10)) {
				if (h.getEc().getEc() == ec.getEc()) {
					s.append(" ").append(h.getDitem().getObjId()).append("=").append(h.getDitem().getValue());
				}
			}
		}
		// KU1 0, KU2 1 (one RINA 5 change each), group head OSV 8, ZAV 5 (REPO only), ZUS 6, route 100001
		assertEquals(" 1/0/3 2/1001/0 0=1 1=0 3/1002/0 8=1 4/1003/0 5=1 5/1004/0 6=1 6/1005/0 100001=3 7/1006/0 1=1"
				+ " 8/1000/2 9/1001/0 0=0 1=0 10/0/3 11/2001/0 0=1 12/2002/0 100001=0 13/2004/0 8=0 14/2005/0 6=0",
				s.toString());
		assertEquals(JDEsaTestFiles.T0 + 71000, rd.getEndTimeInMillis());
	}

	/** A route line as the .rbc documents it, and a 32-bit mask with the top bit set. */
	@Test
	public void rbcRouteLineWithHexFieldAndTopBitMaskLoad() throws Exception {
		File dir = JDEsaTestFiles.writeSample(tmp.getRoot()).getParentFile();
		JDEsaTestFiles.write(new File(dir, "x.rbc"), JDEsaTestFiles.HEADER + "\nKONV 13\nOSV 80000000 2000 x\n"
				+ "OPV 00000002 0001 x\n\nSTJC 32\nVC00540546 0000003B ;13S200B / 17S200B vlakova cesta\n");
		JDEsaTestFiles.write(new File(dir, "x.zat"), JDEsaTestFiles.HEADER + "\nVC 13S200B x x 17S200B 40546\n");
		JDEsaCfg cfg = JDEsaCfgOpener.openEsaCfgDir(dir.getPath()).getEsaCfg();
		assertEquals(0x80000000, cfg.getItems4Type(0x13).get(0).getMask());
		assertEquals("13S200B", cfg.getZatJcMap().get(1).getZac());
	}

	/**
	 * A type 20 item (ZUS) keyed by the six characters of its ETCS name keeps the KU items already
	 * under that key, and the prefix lookup allows several KU items as the exact one does.
	 */
	@Test
	public void etcsNameMapKeepsEveryItemOfAKey() throws Exception {
		File dir = JDEsaTestFiles.writeSample(tmp.getRoot()).getParentFile();
		File vsr = new File(dir, "x.vsr");
		JDEsaTestFiles.write(vsr, "12 KU1 11 ABCDEF\n12 KU2 11 ABCDEF\n12 ZUS 14 ABCDEF_Z\n");
		JDEsaCfg cfg = JDEsaCfgOpener.openEsaCfgDir(dir.getPath()).getEsaCfg();
		cfg.createETCSNameMap(JDEsaCfgVsrFile.loadFromFile(vsr.getPath()));
		JDMainFrameRule.log.clear();
		assertEquals("KU2", cfg.getItem4ETCSName("ABCDEF", 17).getName());
		assertEquals("ZUS", cfg.getItem4ETCSName("ABCDEF", 20).getName());
		assertEquals("KU2", cfg.getItem4ETCSNamePrefix("ABC", 17).getName());
		assertFalse(JDMainFrameRule.log.toString(), JDMainFrameRule.log.toString().contains("ASSERT"));
	}
}
