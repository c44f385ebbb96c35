package staterecfinder.scn;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jdbase.JDXml;

import staterecfinder.group.JDStateRecScenarioIdGroupAction;

/**
 * A state record scenario: the groups of RBC object ids whose changes the state record finder
 * reports. Saved as XML (written by the RBC filter's "save as scenario"):
 * <pre>
 * &lt;stateRecScenario name="doors.xml"&gt;
 *   &lt;group&gt;&lt;ids&gt;&lt;id&gt;3&lt;/id&gt;&lt;id&gt;7&lt;/id&gt;&lt;/ids&gt;&lt;onChangeShow showGroup="false"/&gt;&lt;/group&gt;
 * &lt;/stateRecScenario&gt;
 * </pre>
 */
@XmlRootElement(name = "stateRecScenario")
@XmlAccessorType(XmlAccessType.FIELD)
public class JDStateRecScenario {
	@XmlAttribute
	String name;
	@XmlElement(name = "group")
	List<JDStateRecScenarioIdGroupAction> groups = new ArrayList<JDStateRecScenarioIdGroupAction>();

	JDStateRecScenario() {
	}

	public JDStateRecScenario(String name) {
		this.name = name;
	}

	public List<JDStateRecScenarioIdGroupAction> getGroups() {
		return groups;
	}

	/** The scenario in the file, or null (logged). */
	public static JDStateRecScenario loadObjectTree(String file) {
		return JDXml.load(JDStateRecScenario.class, file);
	}

	/** Writes the scenario; a failure is logged. */
	public static void saveObjectTree(JDStateRecScenario scn, String file) {
		JDXml.save(scn, file);
	}
}
