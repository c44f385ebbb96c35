package staterecfinder.group;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * The action of a state record scenario group: show a change of the group's objects. With
 * showGroup, a change of one object shows the state of every object of the group; without it
 * (as the RBC filter saves it) only the changed object.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class JDActionOnChangeShow {
	@XmlAttribute
	boolean showGroup;

	JDActionOnChangeShow() {
	}

	public JDActionOnChangeShow(boolean showGroup) {
		this.showGroup = showGroup;
	}

	public boolean isShowGroup() {
		return showGroup;
	}
}
