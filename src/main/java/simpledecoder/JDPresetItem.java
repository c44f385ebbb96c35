package simpledecoder;

/**
 * One object of a graph preset: the object name and its line colour, written as 8 hex digits of
 * ARGB (e.g. {@code ffff0000}) or {@code invalid}.
 */
public class JDPresetItem {
	public String objName;
	public String color;

	public JDPresetItem() {
	}

	public JDPresetItem(String objName, String color) {
		this.objName = objName;
		this.color = color;
	}
}
