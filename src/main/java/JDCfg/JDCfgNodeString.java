package JDCfg;

/** A text item. */
public class JDCfgNodeString extends JDCfgNodeBase {
	String value;
	String pending;

	public JDCfgNodeString(String group, String name, String value) {
		super(group, name);
		this.value = value;
		this.pending = value;
	}

	public String getValue() {
		return value;
	}

	/** Sets the pending value; {@link #acceptChange()} makes it the value. */
	public void setValue(String value) {
		pending = value;
	}

	@Override
	public void acceptChange() {
		value = pending;
	}

	@Override
	public String getValueString() {
		return value;
	}

	@Override
	void setValueString(String s) {
		value = s;
		pending = s;
	}
}
