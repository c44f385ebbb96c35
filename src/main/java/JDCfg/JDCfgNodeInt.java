package JDCfg;

/** An integer item. */
public class JDCfgNodeInt extends JDCfgNodeValue<Integer> {

	public JDCfgNodeInt(String group, String name, int value) {
		super(group, name, value);
	}

	public int getValue() {
		return value;
	}

	/** Sets the pending value; {@link #acceptChange()} makes it the value. */
	public void setValue(int value) {
		pending = value;
	}

	@Override
	Integer parse(String s) {
		return Integer.parseInt(s.trim());
	}
}
