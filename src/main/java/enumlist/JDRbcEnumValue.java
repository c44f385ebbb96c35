package enumlist;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A value of an RBC enum: the number an item carries and its name (shown).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDRbcEnumValue {
	@XmlAttribute
	long id;
	@XmlAttribute
	String name;

	public long getId() {
		return id;
	}

	@Override
	public String toString() {
		return name;
	}
}
