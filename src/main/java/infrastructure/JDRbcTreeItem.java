package infrastructure;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * An element of the RBC track layout by its tree id (TID): its ETCS name and type group (e.g.
 * "Point" for a switch). An unknown TID gives an item without name and type group.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDRbcTreeItem {
	@XmlAttribute
	int tid;
	@XmlAttribute
	String name;
	@XmlAttribute
	String typeGroup;

	JDRbcTreeItem() {
	}

	JDRbcTreeItem(int tid) {
		this.tid = tid;
	}

	/** The ETCS name, or null. */
	public String getName() {
		return name;
	}

	public String getTypeGroup() {
		return typeGroup;
	}

	public String toLogString() {
		return "TID:" + tid + " name:" + name + " typeGroup:" + typeGroup;
	}
}
