package infrastructure;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jddiagdb4.JDDbInfoItem;

import jdjazzcfgrbc.JazzCFG;

/**
 * The infrastructure file of the RBC configuration ({@code beldenor.JDRbcDiagCfg}): the DB type
 * name of the RBC's databases (scenarios address the RBC by it; it contains "rbc"), key/value
 * information, the track elements by TID and the infrastructure tree:
 * <pre>
 * &lt;rbcInfrastructure dbUniType="rbc:RBC1"&gt;
 *   &lt;info key="version" value="1.0"/&gt;
 *   &lt;treeItem tid="100" name="KU12" typeGroup="TrackSection"/&gt;
 *   &lt;jazz name="infrastructure"&gt;
 *     &lt;node name="stations"&gt;&lt;node name="station"&gt;&lt;node name="name" value="Zajeci"/&gt;
 *       &lt;node name="mappingIxls" value="17"/&gt;&lt;/node&gt;&lt;/node&gt;
 *     &lt;node name="ixls"&gt;&lt;node name="ixl"&gt;&lt;node name="physNum" value="00000123450"/&gt;
 *       &lt;node name="trainRoutes"&gt;&lt;node name="route"&gt;&lt;node name="id" value="12"/&gt;
 *       &lt;node name="routeNum" value="3"/&gt;&lt;/node&gt;&lt;/node&gt;&lt;/node&gt;&lt;/node&gt;
 *   &lt;/jazz&gt;
 * &lt;/rbcInfrastructure&gt;
 * </pre>
 * The {@code <jazz>} element is a {@link JazzCFG} node.
 */
@XmlRootElement(name = "rbcInfrastructure")
@XmlAccessorType(XmlAccessType.FIELD)
public class JDRbcInfrastructureCfg {

	/** An info row. */
	@XmlAccessorType(XmlAccessType.FIELD)
	static class Info {
		@XmlAttribute
		String key;
		@XmlAttribute
		String value;
	}

	@XmlAttribute
	String dbUniType;
	@XmlElement(name = "info")
	List<Info> info = new ArrayList<Info>();
	@XmlElement(name = "treeItem")
	List<JDRbcTreeItem> treeItems = new ArrayList<JDRbcTreeItem>();
	@XmlElement(name = "jazz")
	JazzCFG infrastructure = new JazzCFG();

	public String getDbUniType() {
		return dbUniType;
	}

	public List<JDDbInfoItem> getDbInfo() {
		List<JDDbInfoItem> res = new ArrayList<JDDbInfoItem>();
		for (Info i : info) {
			res.add(new JDDbInfoItem(i.key, i.value));
		}
		return res;
	}

	/** The track element of the TID; for an unknown TID one without name. */
	public JDRbcTreeItem getTreeItem4TID(int tid) {
		for (JDRbcTreeItem t : treeItems) {
			if (t.tid == tid) {
				return t;
			}
		}
		return new JDRbcTreeItem(tid);
	}

	public JazzCFG getInfrastructure() {
		return infrastructure;
	}
}
