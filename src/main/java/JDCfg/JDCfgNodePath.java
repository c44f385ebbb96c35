package JDCfg;

/** A path item (a directory); the settings dialog offers a directory chooser for it. */
public class JDCfgNodePath extends JDCfgNodeString {

	public JDCfgNodePath(String group, String name, String value) {
		super(group, name, value);
	}
}
