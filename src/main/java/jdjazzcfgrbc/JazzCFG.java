package jdjazzcfgrbc;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A node of the RBC infrastructure tree: a name, a scalar value or a value list, and sub nodes.
 * In XML (the {@code <jazz>} element of the infrastructure file, see
 * {@code infrastructure.JDRbcInfrastructureCfg}):
 * <pre>
 * &lt;node name="mappingIxls" value="17"/&gt;                                 a scalar
 * &lt;node name="mappingIxls"&gt;&lt;value&gt;17&lt;/value&gt;&lt;value&gt;18&lt;/value&gt;&lt;/node&gt;  a value list
 * &lt;node name="station"&gt;&lt;node .../&gt;...&lt;/node&gt;                         sub nodes
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JazzCFG {
	@XmlAttribute
	String name;
	@XmlAttribute
	String value;
	@XmlElement(name = "value")
	List<JazzValue> values = new ArrayList<JazzValue>();
	@XmlElement(name = "node")
	List<JazzCFG> subNodes = new ArrayList<JazzCFG>();

	public String getName() {
		return name;
	}

	public String getStringValue() {
		return value;
	}

	public int getIntValue() {
		return Integer.parseInt(value.trim());
	}

	public boolean isValueList() {
		return !values.isEmpty();
	}

	public List<JazzValue> getValues() {
		return values;
	}

	public List<JazzCFG> getSubNodes() {
		return subNodes;
	}

	/** The first direct sub node of that name, or null. */
	public JazzCFG getSubNode4Name(String name) {
		for (JazzCFG n : subNodes) {
			if (n.name.equals(name)) {
				return n;
			}
		}
		return null;
	}

	/** The node at the '/'-separated names below this one (e.g. "stations"), or null. */
	public JazzCFG getSubNode4Path(String path) {
		JazzCFG n = this;
		for (String e : path.split("/")) {
			if (n != null && !e.isEmpty()) {
				n = n.getSubNode4Name(e);
			}
		}
		return n;
	}
}
