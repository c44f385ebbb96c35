package JDCfg;

/**
 * One configuration item (group, name) with its value. A node is edited in three steps:
 * {@code setValue} (pending value), {@link #acceptChange()} (the pending value becomes the value),
 * then {@link JDCfg_2#applyChanges} (saved and told to the item's listeners).
 */
public abstract class JDCfgNodeBase {
	String group;
	String name;

	protected JDCfgNodeBase(String group, String name) {
		this.group = group;
		this.name = name;
	}

	public String getGroup() {
		return group;
	}

	public String getName() {
		return name;
	}

	/** Makes the pending value the value. */
	public abstract void acceptChange();

	/** The value in the text form of the configuration files. */
	public abstract String getValueString();

	/** Sets the value from its text form; throws IllegalArgumentException for an invalid one. */
	abstract void setValueString(String s);
}
