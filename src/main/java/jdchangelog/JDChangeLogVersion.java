/*
 * JAXB maps one version element of the change log: the number and date attributes and the change
 * child elements, which stay in file order and are printed, one line each, by
 * JDChangeLog.saveAsTxtFileCs.
 */
package jdchangelog;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * One released version in the change log: number, release date and its changes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDChangeLogVersion {

	@XmlAttribute(name = "number")
	private String number;
	@XmlAttribute(name = "date")
	private String date;
	@XmlElement(name = "change")
	private List<JDChangeLogItem> changes = new ArrayList<JDChangeLogItem>();

	public String getNumber() {
		return number;
	}

	public String getDate() {
		return date;
	}

	public List<JDChangeLogItem> getChanges() {
		return changes;
	}
}
