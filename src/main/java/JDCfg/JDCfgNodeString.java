package JDCfg;

/** A text item. */
public class JDCfgNodeString extends JDCfgNodeValue<String> {

	public JDCfgNodeString(String group, String name, String value) {
		super(group, name, value);
	}

	public String getValue() {
		return value;
	}

	/** Sets the pending value; {@link #acceptChange()} makes it the value. */
	public void setValue(String value) {
		pending = value;
	}

	@Override
	String parse(String s) {
		return s;
	}
}
