package jddiagdb4.megatron;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

import jdbase.JDXml;

/**
 * A generated scenario: its event pairs in order, the event list filter names
 * ({@code EC_click::<ESA item type>}) and the empty flag. Stored as XML:
 * <pre>
 * &lt;scenario&gt;&lt;scenarioName/&gt;&lt;author/&gt;&lt;empty/&gt;&lt;filter/&gt;*
 *   &lt;pair&gt;&lt;cause&gt;dbaseId, objId, objectDescription, value, valueDescription, ...&lt;/cause&gt;[&lt;effect&gt;...&lt;/effect&gt;]&lt;/pair&gt;*
 * &lt;/scenario&gt;
 * </pre>
 * Empty flag: {@link #setEmpty()} marks the scenario empty after its common pairs;
 * {@link #checkAndSetScnIsEmpty()} keeps it empty only when no pair came after that mark.
 */
@XmlRootElement(name = "scenario")
@XmlAccessorType(XmlAccessType.FIELD)
public class VelneTixScenario {
	String scenarioName;
	String author;
	boolean empty;
	List<String> filter = new ArrayList<String>();
	@XmlElement(name = "pair")
	List<JDEventPair> pairs = new ArrayList<JDEventPair>();
	@XmlTransient
	int pairsAtEmptyMark;

	VelneTixScenario() {
	}

	public VelneTixScenario(String scenarioName, String author) {
		this.scenarioName = scenarioName;
		this.author = author;
	}

	public String getScenarioName() {
		return scenarioName;
	}

	public List<JDEventPair> getPairs() {
		return pairs;
	}

	public List<String> getFilter() {
		return filter;
	}

	public void setEmpty() {
		empty = true;
		pairsAtEmptyMark = pairs.size();
	}

	public void checkAndSetScnIsEmpty() {
		empty = pairs.size() == pairsAtEmptyMark;
	}

	/** The scenario in the file, or null (logged). */
	public static VelneTixScenario loadObjectTree(String file) {
		return JDXml.load(VelneTixScenario.class, file);
	}

	/** Writes the scenario; a failure is logged. */
	public static void saveObjectTree(VelneTixScenario scenario, String file) {
		JDXml.save(scenario, file);
	}
}
