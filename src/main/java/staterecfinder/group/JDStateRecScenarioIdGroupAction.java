package staterecfinder.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * A group of object ids and what the state record finder does when one of them changes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDStateRecScenarioIdGroupAction {
	@XmlElement(name = "ids")
	JDGroupOfDiagIds group;
	@XmlElement(name = "onChangeShow")
	JDActionOnChangeShow action;

	JDStateRecScenarioIdGroupAction() {
	}

	public JDStateRecScenarioIdGroupAction(JDGroupOfDiagIds group, JDActionOnChangeShow action) {
		this.group = group;
		this.action = action;
	}

	public JDGroupOfDiagIds getGroup() {
		return group;
	}

	public JDActionOnChangeShow getAction() {
		return action;
	}
}
