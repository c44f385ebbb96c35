package enumlist;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The enum list file of the RBC configuration: the enum types by name.
 */
@XmlRootElement(name = "enumList")
@XmlAccessorType(XmlAccessType.FIELD)
public class JDRbcEnumList {
	@XmlElement(name = "enum")
	List<JDRbcEnum> enums = new ArrayList<JDRbcEnum>();

	/** The enum of that type name, or null. */
	public JDRbcEnum getEnum4TypeName(String type) {
		for (JDRbcEnum e : enums) {
			if (e.type.equals(type)) {
				return e;
			}
		}
		return null;
	}
}
