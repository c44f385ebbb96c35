/*
 * Builds the standard RBC configuration and its DB through JDRbcTestFiles in a temporary folder,
 * then checks JDRbcDiagCfg against them. One test loads the configuration three times: from the
 * cfg directory, and twice from the DB's decoder records, once with the DB path and once with the
 * main file name. Each of the three must give the same tree, mappers, FSA, enum and infrastructure
 * answers. Another test checks that checkCfg reports several faults in one message. The last test
 * couples the tree's checked flags with a JDDiagDb4Filter both ways and tests the object name
 * pattern of the filtered type table.
 */
package beldenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jdbase.JDPath;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Filter;

import jdjazzcfgrbc.JazzCFG;

import rbcdiagtree.JDBeldeNorNode;

/**
 * The RBC configuration format: the same cfg from a directory and from a .rbc DB, path lookup, the
 * infrastructure, the check; the filter and the object tree; the object list pattern.
 */
public class JDRbcDiagCfgTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void dirAndDbGiveTheSameCfgWhosePathsResolve() throws Exception {
		String db = JDRbcTestFiles.writeStd(tmp.getRoot());
		JDDiagDb4 db4 = new JDDiagDb4();
		assertTrue(db4.openDb(db));
		assertEquals("rbc:RBC1", db4.getDataType());
		// The loop body runs once for each source, so every assertion below must hold for the
		// directory and for both DB-backed configurations.
		for (JDRbcDiagCfg cfg : Arrays.asList(new JDRbcDiagCfg(new File(tmp.getRoot(), "cfg").getPath(), JDRbcDiagCfg.MAIN_FILE),
				new JDRbcDiagCfg(db4.getDecoders(), db), new JDRbcDiagCfg(db4.getDecoders(), JDRbcDiagCfg.MAIN_FILE))) {
			cfg.checkCfg();
			assertEquals("RBC1", cfg.getDesc().getName());
			JDBeldeNorNode root = cfg.getRoot();
			// STD declares ids 1 to 11, so the map has eleven entries, and each node must be found
			// again as the same instance by its own unique path.
			assertEquals(11, cfg.getMapping().getDiagNodesMap().size());
			for (JDBeldeNorNode n : cfg.getMapping().getDiagNodesMap().values()) {
				assertSame(n, root.getElementForPath(new JDPath(n.getUniquePathName())));
			}
			// A full path is the RBC name, then the fixed root node, then the path of a node line
			// in STD.
			JDBeldeNorNode vcs = root.getElementForPath(new JDPath(root.getName() + "/root/Layer_Ixl_TrainRoute/FSA_LIST"));
			assertEquals("FSA::Zajeci_VC_12", vcs.getSubnodes().get(0).getTypeAndName());
			assertEquals(6, root.getElementForPath(new JDPath("RBC1/root/Layer_Ixl_TrainRoute/FSA_LIST/Zajeci_VC_12/state")).getId());
			// An undeclared sibling name or a wrong RBC name gives null rather than an exception.
			assertNull(root.getElementForPath(new JDPath("RBC1/root/Layer_Ixl_TrainRoute/FSA_LIST/Zajeci_VC_13")));
			assertNull(root.getElementForPath(new JDPath("RBC2/root")));
			// In STD only node 10 is an InMapper and only node 11 is an OutMapper.
			assertEquals("[10]", cfg.getMapping().getInMappersMap().keySet().toString());
			assertEquals("[11]", cfg.getMapping().getOutMappersMap().keySet().toString());
			assertEquals("sOccup", cfg.getFsaList().getFsa4Name("CTrackSecDynStatus").getTransition().get(0).target);
			// Index 5 is the sixth written value, 6:VCError, because ETrainRouteState has no value
			// with id 3.
			assertEquals("VCError", cfg.getEnumList().getEnum4TypeName("ETrainRouteState").getVals().get(5).toString());
			assertEquals("Point", cfg.getInfrastructure().getTreeItem4TID(102).getTypeGroup());
			// TID 999 has no treeItem, yet an item is still returned, and its name is null.
			assertNull(cfg.getInfrastructure().getTreeItem4TID(999).getName());
			assertEquals("1.0", cfg.getInfrastructure().getDbInfo().get(0).getValue());
			JazzCFG station = cfg.getInfrastructure().getInfrastructure().getSubNode4Path("stations").getSubNodes().get(0);
			assertEquals("Zajeci", station.getSubNode4Name("name").getStringValue());
			assertTrue(station.getSubNode4Name("mappingIxls").isValueList());
			// mappingIxls holds the value list 17, 18, so index 1 is 18.
			assertEquals(18, station.getSubNode4Name("mappingIxls").getValues().get(1).getIntValue());
			JazzCFG route = cfg.getInfrastructure().getInfrastructure().getSubNode4Path("ixls/ixl/trainRoutes").getSubNodes().get(0);
			assertEquals(3, route.getSubNode4Name("routeNum").getIntValue());
		}
	}

	@Test
	public void checkNamesUnreadableFilesAndInconsistencies() throws Exception {
		File dir = tmp.newFolder("bad");
		// The cfg declares id 1 twice and names an FSA that no fsa line defines; deleting
		// enumlist.xml then adds an unreadable file.
		JDRbcTestFiles.writeCfg(dir, "B", "rbc:B", "node L/X 1 FSA NoSuchFsa", "node L/Y 1 DiagSi32");
		new File(dir, "enumlist.xml").delete();
		try {
			new JDRbcDiagCfg(dir.getPath(), JDRbcDiagCfg.MAIN_FILE).checkCfg();
			fail();
		} catch (Exception e) {
			// All three faults must appear in the single exception message.
			assertTrue(e.getMessage(), e.getMessage().contains("enumlist.xml") && e.getMessage().contains("Duplicate object id 1")
					&& e.getMessage().contains("Unknown FSA NoSuchFsa"));
		}
		try {
			// With an empty decoder list the main file cannot be read, and the message names it
			// together with the DB name that was passed in.
			new JDRbcDiagCfg(new ArrayList<jddiagdb4.JDDiagDb4Decoder>(), "x.pdb").checkCfg();
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("rbcdiagmain.xml of x.pdb"));
		}
	}

	@Test
	public void filterAndTreeFollowEachOtherAndThePatternSelectsObjects() throws Exception {
		JDRbcTestFiles.writeStd(tmp.getRoot());
		JDRbcDiagCfg cfg = new JDRbcDiagCfg(new File(tmp.getRoot(), "cfg").getPath(), JDRbcDiagCfg.MAIN_FILE);
		JDBeldeNorNode list = cfg.getRoot().getElementForPath(new JDPath("RBC1/root/Layer_CommonBase_TrackSectionStatus/FSA_LIST"));
		JDDiagDb4Filter f = new JDDiagDb4Filter();
		// With only object 1 filtered, KU12 is checked but its list is not, because KU14 (id 2) is
		// still out; once id 2 is added, the list becomes checked too.
		f.add(1, true);
		cfg.getRoot().updateFromFilter(f);
		assertTrue(list.getSubnodes().get(0).isChecked());
		assertFalse(list.isChecked());
		f.add(2, true);
		cfg.getRoot().updateFromFilter(f);
		assertTrue(list.isChecked());
		// From here the checked flags are written back into the filter. Unchecking the list drops
		// ids 1 and 2, and checking VC_12 brings in 5 and its child 6.
		JDBeldeNorNode vc = cfg.getMapping().getDiagNodesMap().get(5L);
		vc.setChecked(true);
		list.setChecked(false);
		cfg.getRoot().updateFilter(f);
		// getObjsCount counts all eleven objects, not only the two that are filtered.
		assertEquals(11, f.getObjsCount());
		List<Long> in = new ArrayList<Long>();
		for (long id = 1; id <= 11; id++) {
			if (f.isFiltered(id)) {
				in.add(id);
			}
		}
		assertEquals(Arrays.asList(5L, 6L), in);
		JDRbcCfgFilteredTypeTableDs tds = new JDRbcCfgFilteredTypeTableDs(cfg);
		assertEquals(11, tds.getRowCount());
		// The pattern must match the whole name, with * as the wildcard: *d matches only Speed,
		// and S.eed matches nothing because the dot is not a wildcard.
		String[][] cases = { { "KU*", "KU12_TID100_LN17 KU14_TID101_LN17" }, { "*_VC_*", "Zajeci_VC_12" }, { "*d", "Speed" },
				{ "Speed", "Speed" }, { "S.eed", "" } };
		for (String[] c : cases) {
			tds.setFilter(c[0]);
			StringBuilder sb = new StringBuilder();
			for (JDBeldeNorNode n : tds.getFilteredObjects()) {
				sb.append(sb.length() > 0 ? " " : "").append(n.getName());
			}
			assertEquals(c[0], c[1], sb.toString());
		}
	}
}
