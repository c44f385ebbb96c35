package JDCfg;

/** A yes/no item ("true" or "false" in the files). */
public class JDCfgNodeBool extends JDCfgNodeValue<Boolean> {

	public JDCfgNodeBool(String group, String name, boolean value) {
		super(group, name, value);
	}

	public boolean getValue() {
		return value;
	}

	/** Sets the pending value; {@link #acceptChange()} makes it the value. */
	public void setValue(boolean value) {
		pending = value;
	}

	@Override
	Boolean parse(String s) {
		return Boolean.parseBoolean(s.trim());
	}
}
