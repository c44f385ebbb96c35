package staterecfinder.group;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A group of RBC diagnostic object ids of a state record scenario.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDGroupOfDiagIds {
	@XmlElement(name = "id")
	List<Long> ids = new ArrayList<Long>();

	public List<Long> getIds() {
		return ids;
	}
}
