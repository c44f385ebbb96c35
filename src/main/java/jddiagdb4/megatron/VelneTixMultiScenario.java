package jddiagdb4.megatron;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

import jdbase.JDXml;

/**
 * A named list of scenarios, checked one by one. Stored as XML:
 * {@code <multiScenario><scenarioName/><author/><scenario>...</scenario>*</multiScenario>}, each
 * {@code scenario} as in {@link VelneTixScenario}.
 */
@XmlRootElement(name = "multiScenario")
@XmlAccessorType(XmlAccessType.FIELD)
public class VelneTixMultiScenario {
	String scenarioName;
	String author;
	@XmlElement(name = "scenario")
	List<VelneTixScenario> multiScenarios = new ArrayList<VelneTixScenario>();

	VelneTixMultiScenario() {
	}

	public VelneTixMultiScenario(String scenarioName, String author) {
		this.scenarioName = scenarioName;
		this.author = author;
	}

	public List<VelneTixScenario> getMultiScenarios() {
		return multiScenarios;
	}

	/** The multi-scenario in the file, or null (logged). */
	public static VelneTixMultiScenario loadObjectTree(String file) {
		return JDXml.load(VelneTixMultiScenario.class, file);
	}

	/** Writes the multi-scenario; a failure is logged. */
	public static void saveObjectTree(VelneTixMultiScenario scenario, String file) {
		JDXml.save(scenario, file);
	}
}
