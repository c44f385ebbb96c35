package beldenor;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import jddiagdb4.JDDiagDb4Writer;
import jddiagdb4.megatron.JDDBaseEvent;
import jddiagdb4.megatron.JDEventPair;
import jddiagdb4.megatron.VelneTixScenario;

import ralsara.JDEsaTestFiles;

/**
 * Writes RBC test files: a configuration directory in the format of {@link JDRbcDiagCfg} from
 * compact lines ({@link #writeCfg}), and a {@code .rbc} DB4 holding such a directory's files with
 * items ({@link #writeDb}). The lines:
 * <pre>
 * node &lt;path below "root"&gt; [&lt;id&gt; &lt;type&gt; [&lt;subType&gt;]]   e.g. node Layer_X/FSA_LIST/KU12 1 FSA CTrack
 *                                  (missing parents are added as groups; a node may be named again
 *                                  to give it its attributes)
 * fsa &lt;name&gt; &lt;transitionId&gt;:&lt;target&gt; ...
 * enum &lt;type&gt; &lt;id&gt;:&lt;name&gt; ...
 * tid &lt;tid&gt; &lt;name&gt; &lt;typeGroup&gt;
 * info &lt;key&gt; &lt;value&gt;
 * jazz &lt;the XML inside the infrastructure's &lt;jazz&gt; element&gt;
 * </pre>
 * {@link #STD} is the configuration of the RBC viewer tests, {@link #writeStd} writes it with its
 * DB: ECs 1..500 one second apart from {@link #T0}; every tenth EC holds only the two mappers
 * (values ec), the others all objects with the values of {@link #stdValue}.
 */
public class JDRbcTestFiles {
	public static final long T0 = 1700000000000L;
	public static final String[] STD = {
			"node Layer_CommonBase_TrackSectionStatus/FSA_LIST/KU12_TID100_LN17 1 FSA CTrackSecDynStatus",
			"node Layer_CommonBase_TrackSectionStatus/FSA_LIST/KU14_TID101_LN17 2 FSA CTrackSecDynStatus",
			"node Layer_CommonBase_OneBitResolved_Refresh/FSA_LIST/Vyh5_TID102_LN17_AB29 3 FSA COneBit",
			"node Layer_CommonBase_OneBitResolved_Refresh/FSA_LIST/Vyh5_TID102_LN17_AB29/bit 4 DiagEnum EMappedBit",
			"node Layer_Ixl_TrainRoute/FSA_LIST/Zajeci_VC_12 5 FSA CIxlTrainRouteDyn",
			"node Layer_Ixl_TrainRoute/FSA_LIST/Zajeci_VC_12/state 6 DiagEnum ETrainRouteState",
			"node Layer_CommonBase_InDataCheck/FSA_LIST/InCheck 7 FSA CInDataCheck",
			"node Layer_Diag/VALUES/Speed 8 DiagSi32", "node Layer_Diag/VALUES/Counter 9 DiagUi16",
			"node Mappers/InMap 10 InMapper", "node Mappers/OutMap 11 OutMapper",
			"fsa CTrackSecDynStatus 18:sOccup 22:sFree", "fsa COneBit 1:sUp 2:sDown",
			"fsa CIxlTrainRouteDyn 1:sSet 2:sReleased", "fsa CInDataCheck 1:sOk 2:sError",
			"enum EMappedBit 1:Up 2:Down",
			"enum ETrainRouteState 0:VCNonActive 1:VCProAsp 2:VCResAsp 4:VCPassThrough 5:VCRelCom 6:VCError",
			"tid 100 KU12 TrackSection", "tid 102 Vyh5 Point", "info version 1.0",
			"jazz <node name=\"stations\"><node name=\"station\"><node name=\"name\" value=\"Zajeci\"/>"
					+ "<node name=\"mappingIxls\"><value>17</value><value>18</value></node></node></node>"
					+ "<node name=\"ixls\"><node name=\"ixl\"><node name=\"physNum\" value=\"00000123450\"/>"
					+ "<node name=\"trainRoutes\"><node name=\"route\"><node name=\"id\" value=\"12\"/>"
					+ "<node name=\"routeNum\" value=\"3\"/></node></node></node></node>" };
	static final long[] VC_STATES = { 0, 1, 2, 4, 5, 6 };

	/** A node of the tree being written. */
	static class Node {
		String name;
		String attrs = "";
		List<Node> kids = new ArrayList<Node>();

		Node(String name) {
			this.name = name;
		}

		Node kid(String name) {
			for (Node k : kids) {
				if (k.name.equals(name)) {
					return k;
				}
			}
			Node k = new Node(name);
			kids.add(k);
			return k;
		}

		void xml(StringBuilder sb) {
			sb.append("<node name=\"").append(name).append('"').append(attrs).append('>');
			for (Node k : kids) {
				k.xml(sb);
			}
			sb.append("</node>");
		}
	}

	static void write(File dir, String name, String text) throws Exception {
		Files.write(new File(dir, name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/** Writes rbcdiagmain.xml and its four files into the directory (made if missing). */
	public static void writeCfg(File dir, String rbcName, String dbUniType, String... lines) throws Exception {
		dir.mkdirs();
		Node top = new Node(rbcName);
		Node root = top.kid("root");
		StringBuilder fsas = new StringBuilder(), enums = new StringBuilder(), infra = new StringBuilder(), jazz = new StringBuilder();
		for (String line : lines) {
			String[] t = line.split(" ");
			if (t[0].equals("node")) {
				Node n = root;
				for (String e : t[1].split("/")) {
					n = n.kid(e);
				}
				String[] att = { "id", "type", "subType" };
				for (int i = 2; i < t.length; i++) {
					n.attrs += " " + att[i - 2] + "=\"" + t[i] + "\"";
				}
			} else if (t[0].equals("fsa") || t[0].equals("enum")) {
				boolean fsa = t[0].equals("fsa");
				StringBuilder sb = fsa ? fsas : enums;
				sb.append(fsa ? "<fsa name=\"" : "<enum type=\"").append(t[1]).append("\">");
				for (int i = 2; i < t.length; i++) {
					String[] v = t[i].split(":");
					sb.append(fsa ? "<transition transitionId=\"" : "<value id=\"").append(v[0])
							.append(fsa ? "\" target=\"" : "\" name=\"").append(v[1]).append("\"/>");
				}
				sb.append(fsa ? "</fsa>" : "</enum>");
			} else if (t[0].equals("tid")) {
				infra.append("<treeItem tid=\"" + t[1] + "\" name=\"" + t[2] + "\" typeGroup=\"" + t[3] + "\"/>");
			} else if (t[0].equals("info")) {
				infra.append("<info key=\"" + t[1] + "\" value=\"" + t[2] + "\"/>");
			} else {
				jazz.append(line.substring(5));
			}
		}
		StringBuilder tree = new StringBuilder();
		top.xml(tree);
		write(dir, JDRbcDiagCfg.MAIN_FILE, "<rbcDiagMain name=\"" + rbcName + "\"><tree>rbctree.xml</tree>"
				+ "<fsaList>fsalist.xml</fsaList><enumList>enumlist.xml</enumList>"
				+ "<infrastructure>infrastructure.xml</infrastructure></rbcDiagMain>");
		write(dir, "rbctree.xml", tree.toString());
		write(dir, "fsalist.xml", "<fsaList>" + fsas + "</fsaList>");
		write(dir, "enumlist.xml", "<enumList>" + enums + "</enumList>");
		write(dir, "infrastructure.xml", "<rbcInfrastructure dbUniType=\"" + dbUniType + "\">" + infra
				+ "<jazz name=\"infrastructure\">" + jazz + "</jazz></rbcInfrastructure>");
	}

	/**
	 * Writes a .rbc DB: the files of the cfg directory as decoder records, data type the cfg's
	 * dbUniType, items {ec, objId, value} in EC order; each EC met (sysEc ec+1000, time T0 + ec s).
	 */
	public static void writeDb(File cfgDir, String dbPath, List<long[]> items) throws Exception {
		JDDiagDb4Writer w = new JDDiagDb4Writer(dbPath);
		w.setDataType(new JDRbcDiagCfg(cfgDir.getPath(), JDRbcDiagCfg.MAIN_FILE).getInfrastructure().getDbUniType());
		for (File f : cfgDir.listFiles()) {
			w.addDecoder(f.getName(), Files.readAllBytes(f.toPath()));
		}
		TreeSet<Long> ecs = new TreeSet<Long>();
		for (long[] it : items) {
			ecs.add(it[0]);
		}
		for (long ec : ecs) {
			w.addEc(ec, ec + 1000, T0 + ec * 1000, 0);
		}
		for (long[] it : items) {
			w.addItem(it[0], it[1], it[2], null);
		}
		w.close();
	}

	/**
	 * The value of STD object 1..9 in EC ec: KU12 18 on even ECs else 22, KU14 18 every third EC
	 * else 22, Vyh5 1 + ec%2, its bit 1 + (ec/2)%2, VC_12 1 + (ec/5)%2, its state
	 * {0,1,2,4,5,6}[ec%6], InCheck 2 every 50th EC else 1, Speed ec-250, Counter ec*7.
	 */
	public static long stdValue(long ec, int obj) {
		long[] v = { ec % 2 == 0 ? 18 : 22, ec % 3 == 0 ? 18 : 22, 1 + ec % 2, 1 + (ec / 2) % 2, 1 + (ec / 5) % 2,
				VC_STATES[(int) (ec % 6)], ec % 50 == 0 ? 2 : 1, ec - 250, ec * 7 };
		return v[obj - 1];
	}

	/** Writes STD (RBC "RBC1", type "rbc:RBC1") into dir/cfg and its DB; returns the DB path. */
	public static String writeStd(File dir) throws Exception {
		File cfg = new File(dir, "cfg");
		writeCfg(cfg, "RBC1", "rbc:RBC1", STD);
		List<long[]> items = new ArrayList<long[]>();
		for (long ec = 1; ec <= 500; ec++) {
			for (int obj = ec % 10 == 0 ? 10 : 1; obj <= 11; obj++) {
				items.add(new long[] { ec, obj, obj > 9 ? ec : stdValue(ec, obj) });
			}
		}
		String db = new File(dir, "std.rbc").getPath();
		writeDb(cfg, db, items);
		return db;
	}

	/**
	 * The one-bit objects {@link #writeScn} adds to STD (ids 12, 14, ..., their EMappedBit "bit"
	 * 13, 15, ...): the KU, two PPZ found by the first six characters of the ETCS name and by the
	 * ESA name, the two infix types and a spare that maps to nothing.
	 */
	public static final String[] SCN_BITS = { "KU12_TID100_LN17", "PPZ1_TID103_LN18", "PPZ2_TID104_LN18",
			"Hl1_DjnNoPn_TID106_LN17", "X_RBS_1_AbRbcTor_TID107_LN17", "Spare_TID108_LN17" };

	/**
	 * Writes the scenario generator's input into dir: the RBC cfg "scncfg" (STD, SCN_BITS, the HN
	 * object Hn1_2-3027_TID8380 with state_signal_upp 25 and the route Zajeci_VCO_12 with state 27)
	 * and its DB "scn.rbc" without items; the ESA folders "zajeci" (station 17, 0000012345, "Zaječ":
	 * KU K12, AB29 OD5, infix H1 and T1, HN 2-3027 with an hncfg.xml of the states 0 Stop and 1
	 * Caution, route 12 on .zat line 1) and "podivin" (station 18: PPZ items PZ1 and PZ2X); and
	 * "x.vsr" naming K12 KU12, OD5 Vyh5, H1 HL1, T1 TOR1 and PZ1 PPZ1AB.
	 */
	public static void writeScn(File dir) throws Exception {
		List<String> lines = new ArrayList<String>(Arrays.asList(STD));
		for (int i = 0; i < SCN_BITS.length; i++) {
			String n = "node Layer_CommonBase_OneBitResolved_Refresh/FSA_LIST/" + SCN_BITS[i];
			lines.add(n + " " + (12 + 2 * i) + " FSA COneBit");
			lines.add(n + "/bit " + (13 + 2 * i) + " DiagEnum EMappedBit");
		}
		lines.addAll(Arrays.asList("node Layer_CommonBase_TrackSectionStatus/FSA_LIST/Hn1_2-3027_TID8380 24 FSA "
				+ "CTrackSecDynStatus", "node Layer_CommonBase_TrackSectionStatus/FSA_LIST/Hn1_2-3027_TID8380/state_signal_upp 25 DiagUi8",
				"node Layer_Ixl_TrainRoute/FSA_LIST/Zajeci_VCO_12 26 FSA CIxlTrainRouteDyn",
				"node Layer_Ixl_TrainRoute/FSA_LIST/Zajeci_VCO_12/state 27 DiagEnum ETrainRouteState",
				"tid 103 PPZ1ABCD Crossing", "tid 104 PZ2 Crossing", "tid 106 HL1 Signal", "tid 107 TOR1 Block"));
		File cfg = new File(dir, "scncfg");
		writeCfg(cfg, "RBC1", "rbc:RBC1", lines.toArray(new String[0]));
		writeDb(cfg, new File(dir, "scn.rbc").getPath(), new ArrayList<long[]>());
		File esa = new File(dir, "zajeci");
		esa.mkdirs();
		JDEsaTestFiles.writeCfg(esa, "K12 a b c 5\nOD5 a b c 6\nH1 a b c 7\nT1 a b c 8\n2-3027 a b c 9\n",
				"KONV 11\nK12     00001 00000 ku\nKONV 1D\nOD5 0001 0000\nKONV 31\nH1 0001 0000\nKONV 21\n"
						+ "T1      00001 00000 to\nSTJC 32\nVC00 12 ;1S / 2S\n",
				JDEsaTestFiles.cfg(17, "0000012345", "Zaje\u0087"), "VC 1S x x 2S 12\n");
		write(esa, "hncfg.xml", "<hncfg><item><states><state><masks><mask>0000</mask></masks><stateName>Stop</stateName>"
				+ "<stateVal>0</stateVal></state><state><masks><mask>0002</mask></masks><stateName>Caution</stateName>"
				+ "<stateVal>1</stateVal></state></states><esaName>2-3027</esaName><flag>0010</flag>"
				+ "<rbcName>Hn1_2-3027_TID8380</rbcName></item></hncfg>");
		esa = new File(dir, "podivin");
		esa.mkdirs();
		JDEsaTestFiles.writeCfg(esa, "PZ1 a b c 5\nPZ2X a b c 6\n", "KONV 2B\nPZ1     00001 00000 pz\nPZ2X    00001 00000 pz\n",
				JDEsaTestFiles.cfg(18, "0000054321", "Podivin"), "");
		write(dir, "x.vsr", "17 K12 11 KU12\n17 OD5 1D Vyh5\n17 H1 31 HL1\n17 T1 21 TOR1\n18 PZ1 2B PPZ1AB\n");
	}

	/** A scenario's pairs as "causeObj=value>effectObj=value" ("causeObj=value>" without effect). */
	public static List<String> pairs(VelneTixScenario s) {
		List<String> res = new ArrayList<String>();
		for (JDEventPair p : s.getPairs()) {
			JDDBaseEvent e = p.getEffect();
			res.add(p.getCause().getObjId() + "=" + p.getCause().getValue() + ">" + (e == null ? "" : e.getObjId() + "=" + e.getValue()));
		}
		return res;
	}
}
