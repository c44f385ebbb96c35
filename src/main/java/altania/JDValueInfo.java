package altania;

/**
 * One object's value at the graph marker: the object name and the value text shown for it.
 */
public class JDValueInfo {
	private final String objectName;
	private String objectValueString = "";

	public JDValueInfo(String objectName) {
		this.objectName = objectName;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getObjectValueString() {
		return objectValueString;
	}

	public void setObjectValueString(String objectValueString) {
		this.objectValueString = objectValueString;
	}

	@Override
	public String toString() {
		return objectName + " = " + objectValueString;
	}
}
