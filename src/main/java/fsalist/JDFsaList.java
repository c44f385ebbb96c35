package fsalist;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * The FSA list file of the RBC configuration: the FSAs by name.
 */
@XmlRootElement(name = "fsaList")
@XmlAccessorType(XmlAccessType.FIELD)
public class JDFsaList {
	@XmlElement(name = "fsa")
	List<JDFsa> fsas = new ArrayList<JDFsa>();

	/** The FSA of that name, or null. */
	public JDFsa getFsa4Name(String name) {
		for (JDFsa f : fsas) {
			if (f.name.equals(name)) {
				return f;
			}
		}
		return null;
	}
}
