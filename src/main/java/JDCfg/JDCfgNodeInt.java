package JDCfg;

/** An integer item. */
public class JDCfgNodeInt extends JDCfgNodeBase {
	int value;
	int pending;

	public JDCfgNodeInt(String group, String name, int value) {
		super(group, name);
		this.value = value;
		this.pending = value;
	}

	public int getValue() {
		return value;
	}

	/** Sets the pending value; {@link #acceptChange()} makes it the value. */
	public void setValue(int value) {
		pending = value;
	}

	@Override
	public void acceptChange() {
		value = pending;
	}

	@Override
	public String getValueString() {
		return Integer.toString(value);
	}

	@Override
	void setValueString(String s) {
		value = Integer.parseInt(s.trim());
		pending = value;
	}
}
