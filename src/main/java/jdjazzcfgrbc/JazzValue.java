package jdjazzcfgrbc;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlValue;

/**
 * An entry of a value list of a {@link JazzCFG} node ({@code <value>17</value>}).
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JazzValue {
	@XmlValue
	String value;

	public int getIntValue() {
		return Integer.parseInt(value.trim());
	}
}
