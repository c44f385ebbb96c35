package JDCfg;

/** A yes/no item ("true" or "false" in the files). */
public class JDCfgNodeBool extends JDCfgNodeBase {
	boolean value;
	boolean pending;

	public JDCfgNodeBool(String group, String name, boolean value) {
		super(group, name);
		this.value = value;
		this.pending = value;
	}

	public boolean getValue() {
		return value;
	}

	/** Sets the pending value; {@link #acceptChange()} makes it the value. */
	public void setValue(boolean value) {
		pending = value;
	}

	@Override
	public void acceptChange() {
		value = pending;
	}

	@Override
	public String getValueString() {
		return Boolean.toString(value);
	}

	@Override
	void setValueString(String s) {
		value = Boolean.parseBoolean(s.trim());
		pending = value;
	}
}
