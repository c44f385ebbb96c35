package fsalist;

import java.util.Vector;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * A finite state automaton of the RBC diagnostics, an entry of the FSA list file of the RBC
 * configuration ({@code beldenor.JDRbcDiagCfg}). An item of an FSA object carries the id of the
 * transition taken.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDFsa {

	/** A transition: its id (the item value) and the state it leads to. */
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class JDFsaTransition {
		@XmlAttribute
		public long transitionId;
		@XmlAttribute
		public String target;

		@Override
		public String toString() {
			return target + " (" + transitionId + ")";
		}
	}

	@XmlAttribute
	String name;
	@XmlElement(name = "transition")
	Vector<JDFsaTransition> transition = new Vector<JDFsaTransition>();

	public Vector<JDFsaTransition> getTransition() {
		return transition;
	}
}
