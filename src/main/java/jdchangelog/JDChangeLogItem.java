package jdchangelog;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlValue;

/**
 * One dated change of a version; the element text is the description.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDChangeLogItem {

	@XmlAttribute(name = "date")
	private String date;
	@XmlValue
	private String text;

	public String getDate() {
		return date;
	}

	public String getText() {
		return text;
	}
}
