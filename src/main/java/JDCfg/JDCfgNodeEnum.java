package JDCfg;

/**
 * A choice of one option; the value is the index of the selected option (0 = first label). The
 * files hold the index.
 */
public class JDCfgNodeEnum extends JDCfgNodeValue<Integer> {
	String[] labels;

	public JDCfgNodeEnum(String group, String name, String[] labels, int value) {
		super(group, name, value);
		this.labels = labels;
	}

	public int getValue() {
		return value;
	}

	/** The option labels, in index order. */
	public String[] getLabels() {
		return labels;
	}

	/** Sets the pending index; {@link #acceptChange()} makes it the value. */
	public void setValue(int value) {
		pending = value;
	}

	@Override
	Integer parse(String s) {
		int v = Integer.parseInt(s.trim());
		if (v < 0 || v >= labels.length) {
			throw new IllegalArgumentException("no option " + v);
		}
		return v;
	}
}
