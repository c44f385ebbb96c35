package beldenor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;

import jdbase.JDLogger;
import jdbase.JDXml;

import jddiagdb4.JDDiagDb4Decoder;

import enumlist.JDRbcEnumList;

import fsalist.JDFsaList;

import infrastructure.JDRbcInfrastructureCfg;

import rbcdiagtree.JDBeldeNorNode;

/**
 * The RBC diagnostic configuration: the RBC's name, its object tree, FSAs, enums and infrastructure.
 * It is a set of XML files (read with {@code jdbase.JDXml}), in a directory or, by the same names, in
 * the decoders table of a {@code .rbc} DB4 database (whose data type is the infrastructure's
 * dbUniType and whose items have the object ids of the tree). The main file {@value #MAIN_FILE}
 * names the others:
 * <pre>
 * &lt;rbcDiagMain name="RBC1"&gt;                      the RBC name (getDesc().getName())
 *   &lt;tree&gt;rbctree.xml&lt;/tree&gt;
 *   &lt;fsaList&gt;fsalist.xml&lt;/fsaList&gt;
 *   &lt;enumList&gt;enumlist.xml&lt;/enumList&gt;
 *   &lt;infrastructure&gt;infrastructure.xml&lt;/infrastructure&gt;
 * &lt;/rbcDiagMain&gt;
 * </pre>
 * The tree file is the root node; every node has a name, objects also an id (their items' objId),
 * a type and a subType:
 * <pre>
 * &lt;node name="RBC1"&gt;&lt;node name="root"&gt;
 *   &lt;node name="Layer_CommonBase_TrackSectionStatus"&gt;&lt;node name="FSA_LIST"&gt;
 *     &lt;node name="KU12_TID100" id="1" type="FSA" subType="CTrackSecDynStatus"&gt;
 *       &lt;node name="state" id="2" type="DiagEnum" subType="EMappedBit"/&gt;&lt;/node&gt;
 *   &lt;/node&gt;&lt;/node&gt;
 *   &lt;node name="Mappers"&gt;&lt;node name="InMap" id="9" type="InMapper"/&gt;&lt;node name="OutMap" id="10" type="OutMapper"/&gt;&lt;/node&gt;
 * &lt;/node&gt;&lt;/node&gt;
 * </pre>
 * Types: "FSA" (the value is the transition id of the FSA named by subType), "DiagEnum" (a value of
 * the enum named by subType), "DiagSi..."/"DiagUi..." (a signed/unsigned number), "InMapper" and
 * "OutMapper" (the RBC's input and output mappers: their items alone do not make an EC worth
 * showing in a filtered view), any other type (a number). The FSA list file:
 * {@code <fsaList><fsa name="CTrackSecDynStatus"><transition transitionId="18" target="sOccup"/>...</fsa></fsaList>};
 * the enum list file: {@code <enumList><enum type="EMappedBit"><value id="1" name="Up"/>...</enum></enumList>};
 * the infrastructure file: see {@link JDRbcInfrastructureCfg}.
 * A file that cannot be read is logged and reported by {@link #checkCfg()}; its part is then null.
 */
public class JDRbcDiagCfg {
	public static final String MAIN_FILE = "rbcdiagmain.xml";

	/** The main file. */
	@XmlRootElement(name = "rbcDiagMain")
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class JDRbcDiagDesc {
		@XmlAttribute
		String name;
		String tree;
		String fsaList;
		String enumList;
		String infrastructure;

		public String getName() {
			return name;
		}
	}

	/** The objects by id, and the in and out mappers. */
	public static class JDRbcMapping {
		Map<Long, JDBeldeNorNode> diagNodes = new LinkedHashMap<Long, JDBeldeNorNode>();
		Map<Long, JDBeldeNorNode> inMappers = new LinkedHashMap<Long, JDBeldeNorNode>();
		Map<Long, JDBeldeNorNode> outMappers = new LinkedHashMap<Long, JDBeldeNorNode>();

		public Map<Long, JDBeldeNorNode> getDiagNodesMap() {
			return diagNodes;
		}

		public Map<Long, JDBeldeNorNode> getInMappersMap() {
			return inMappers;
		}

		public Map<Long, JDBeldeNorNode> getOutMappersMap() {
			return outMappers;
		}
	}

	/** Opens a named file of the configuration. */
	interface Source {
		InputStream open(String name) throws IOException;
	}

	String source;
	List<String> problems = new ArrayList<String>();
	JDRbcDiagDesc desc;
	JDBeldeNorNode root;
	JDFsaList fsaList;
	JDRbcEnumList enumList;
	JDRbcInfrastructureCfg infrastructure;
	JDRbcMapping mapping = new JDRbcMapping();

	/** Reads the configuration from the directory, starting with the main file. */
	public JDRbcDiagCfg(final String dir, String mainFile) {
		source = dir;
		load(mainFile, new Source() {
			public InputStream open(String name) throws IOException {
				return new FileInputStream(new File(dir, name));
			}
		});
	}

	/**
	 * Reads the configuration from the decoder records of a {@code .rbc} database, starting with
	 * {@value #MAIN_FILE}; the name (the DB path or the main file name) only names the source in
	 * messages.
	 */
	public JDRbcDiagCfg(final List<JDDiagDb4Decoder> decoders, String name) {
		source = name;
		load(MAIN_FILE, new Source() {
			public InputStream open(String file) throws IOException {
				for (JDDiagDb4Decoder d : decoders) {
					if (d.getName().equals(file)) {
						return new ByteArrayInputStream(d.getData());
					}
				}
				throw new IOException("no such decoder record");
			}
		});
	}

	void load(String mainFile, Source src) {
		desc = read(JDRbcDiagDesc.class, src, mainFile);
		if (desc != null) {
			root = read(JDBeldeNorNode.class, src, desc.tree);
			fsaList = read(JDFsaList.class, src, desc.fsaList);
			enumList = read(JDRbcEnumList.class, src, desc.enumList);
			infrastructure = read(JDRbcInfrastructureCfg.class, src, desc.infrastructure);
		}
		if (root != null) {
			addToMapping(root);
		}
	}

	<T> T read(Class<T> c, Source src, String file) {
		try {
			InputStream in = src.open(file);
			try {
				return JDXml.read(c, in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			problems.add("Can't read RBC cfg file " + file + " of " + source + ": " + e.getMessage());
			JDLogger.MsgE(problems.get(problems.size() - 1));
			return null;
		}
	}

	void addToMapping(JDBeldeNorNode n) {
		if (n.getId() != 0) {
			if (mapping.diagNodes.put(n.getId(), n) != null) {
				problems.add("Duplicate object id " + n.getId() + ": " + n.getUniquePathName());
			}
			if ("InMapper".equals(n.getType())) {
				mapping.inMappers.put(n.getId(), n);
			} else if ("OutMapper".equals(n.getType())) {
				mapping.outMappers.put(n.getId(), n);
			} else if ("FSA".equals(n.getType()) && fsaList != null && fsaList.getFsa4Name(n.getSubType()) == null) {
				problems.add("Unknown FSA " + n.getSubType() + " of " + n.getUniquePathName());
			} else if ("DiagEnum".equals(n.getType()) && enumList != null && enumList.getEnum4TypeName(n.getSubType()) == null) {
				problems.add("Unknown enum " + n.getSubType() + " of " + n.getUniquePathName());
			}
		}
		for (JDBeldeNorNode s : n.getSubnodes()) {
			addToMapping(s);
		}
	}

	/** Throws an exception naming every file that could not be read and every inconsistency. */
	public void checkCfg() throws Exception {
		if (!problems.isEmpty()) {
			throw new Exception("RBC cfg " + source + ": " + String.join("; ", problems));
		}
	}

	public JDRbcDiagDesc getDesc() {
		return desc;
	}

	public JDBeldeNorNode getRoot() {
		return root;
	}

	public JDFsaList getFsaList() {
		return fsaList;
	}

	public JDRbcEnumList getEnumList() {
		return enumList;
	}

	public JDRbcInfrastructureCfg getInfrastructure() {
		return infrastructure;
	}

	public JDRbcMapping getMapping() {
		return mapping;
	}
}
