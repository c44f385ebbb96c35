package JDCfg;

/**
 * A typed item: its value and the pending value of an edit ({@code setValue} in the subclass,
 * then {@link #acceptChange()}). The files hold the value's text; {@link #parse} reads it back.
 */
abstract class JDCfgNodeValue<T> extends JDCfgNodeBase {
	T value;
	T pending;

	JDCfgNodeValue(String group, String name, T value) {
		super(group, name);
		this.value = value;
		this.pending = value;
	}

	/** The value of its text form; throws IllegalArgumentException for an invalid one. */
	abstract T parse(String s);

	@Override
	public void acceptChange() {
		value = pending;
	}

	@Override
	public String getValueString() {
		return String.valueOf(value);
	}

	@Override
	void setValueString(String s) {
		value = parse(s);
		pending = value;
	}
}
