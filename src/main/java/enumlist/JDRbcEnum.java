package enumlist;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * An enum type of the RBC diagnostics (the subType of a DiagEnum object) with its values.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDRbcEnum {
	@XmlAttribute
	String type;
	@XmlElement(name = "value")
	List<JDRbcEnumValue> vals = new ArrayList<JDRbcEnumValue>();

	public List<JDRbcEnumValue> getVals() {
		return vals;
	}
}
