/*
 * Keeps a diagnostic filter as a named list of tree path strings in an XML file, using JAXB.
 * saveFilter takes each id marked true in a database filter, looks up its node in the config
 * mapping and stores that node's unique path name. loadFilter reads the file back, resolves each
 * path against the config tree root and marks the matching node ids in the caller's filter.
 * Storing paths rather than ids lets a saved filter be resolved against the tree of whichever
 * config it is loaded with.
 */
package MelvaTra;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jdbase.JDAssert;
import jdbase.JDPath;
import jdbase.JDResultWithInfo;

import jddiagdb4.JDDiagDb4Filter;

import beldenor.JDRbcDiagCfg;

import rbcdiagtree.JDBeldeNorNode;

@XmlRootElement(name = "filter")
public class JDRbcFilter {
	private String name;
	private String dbName;

	/**
	 * Each entry is written as its own repeated "path" element.
	 */
	@XmlElement(name = "path")
	private List<String> paths = new ArrayList<String>();

	public JDRbcFilter(String name, String dbName) {
		this.name = name;
		this.dbName = dbName;
	}

	/**
	 * JAXB needs a no-argument constructor to create the instance while unmarshalling.
	 */
	public JDRbcFilter() {

	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDbName() {
		return dbName;
	}

	public void setDbName(String dbName) {
		this.dbName = dbName;
	}

	public List<String> getPaths() {
		return paths;
	}

	/**
	 * Returns null when the file is missing or cannot be parsed, after printing the stack trace;
	 * loadFilter turns that null into result code 2.
	 */
	public static JDRbcFilter loadObjectTree(String filename) {
		JDRbcFilter res = null;

		try {
			File ifile = new File(filename);
			JAXBContext readCtx = JAXBContext.newInstance(JDRbcFilter.class);

			// читаем XML
			Unmarshaller um = readCtx.createUnmarshaller();
			res = (JDRbcFilter) um.unmarshal(ifile);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * Returns false on any failure, such as a folder that cannot be written; the stack trace is
	 * printed.
	 */
	public static boolean saveObjectTree(JDRbcFilter script, String filename) {
		try {
			File ofile = new File(filename);
			JAXBContext ctx = JAXBContext.newInstance(JDRbcFilter.class);
			Marshaller m = ctx.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			m.marshal(script, ofile);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static JDResultWithInfo loadFilter(String fileName, JDRbcDiagCfg diagCfg, JDDiagDb4Filter filterRes) {
		JDResultWithInfo resInfo = new JDResultWithInfo();

		JDRbcFilter rbcFil = JDRbcFilter.loadObjectTree(fileName);

		if (rbcFil != null) {

			JDBeldeNorNode root = diagCfg.getRoot();

			List<String> paths = rbcFil.getPaths();
			for (String path : paths) {
				JDPath p = new JDPath(path);
				// Null when the path no longer exists in this config's tree.
				JDBeldeNorNode decNode = root.getElementForPath(p);

				if (decNode == null) {
					// The loop goes on after a bad path, so the paths that resolve are still
					// applied and the result is 1 with one warning per bad path.
					resInfo.setRes(1);
					resInfo.addWarning("InvalidPath:" + path);
				} else {

					// Marks the resolved node's id as filtered in the caller's filter object.
					filterRes.add(decNode.getId(), true);

				}

			}

		} else {
			resInfo.setRes(2);
		}

		return resInfo;

	}

	/**
	 * Only entries marked true with a non-zero id are saved. Each is stored as its unique path
	 * name, which loadFilter resolves back through the tree, in the map's insertion order. Returns
	 * false when the file could not be written.
	 */
	public static boolean saveFilter(String name, String dbName, String fileName, JDDiagDb4Filter filter,
			JDRbcDiagCfg diagCfg) {
		LinkedHashMap<Long, Boolean> linkHashMap = filter.getHashMap();

		JDRbcFilter rbcFil = new JDRbcFilter(name, dbName);

		for (Map.Entry<Long, Boolean> entry : linkHashMap.entrySet()) {
			boolean filtered = entry.getValue();
			if (filtered) {
				long id = entry.getKey();
				if (id != 0) {
					JDBeldeNorNode decNode = diagCfg.getMapping().getDiagNodesMap().get(id);

					// Every id marked as filtered must be present in the mapping's node map, or
					// the requirement check fires.
					JDAssert.REQUIRE(decNode != null, "!(decNode!=null)");
					rbcFil.getPaths().add(decNode.getUniquePathName());
				}
			}
		}

		return JDRbcFilter.saveObjectTree(rbcFil, fileName);
	}

}
