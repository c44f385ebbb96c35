package JDCfg;

/**
 * Told when a configuration item it is registered for ({@link JDCfg_2#setListener2CfgItem}) gets a
 * new value through {@link JDCfg_2#applyChanges}.
 */
public interface JDCfgChangeListener {
	public void cfgNodeChanged(JDCfgNodeBase changedNode);
}
