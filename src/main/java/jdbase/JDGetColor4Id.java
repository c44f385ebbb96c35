package jdbase;

import java.awt.Color;

/**
 * Gives each id its own colour, the same on every call, so that objects with different ids can be
 * told apart in charts and reports. The hue steps by the golden ratio from id to id, so neighbouring
 * ids get far-apart hues; saturation and brightness step through three levels each, so ids with
 * similar hues still differ. Negative ids are taken by their absolute value.
 */
public class JDGetColor4Id {

	private static final double GOLDEN_RATIO_FRACTION = 0.6180339887498949;
	private static final float[] SATURATIONS = {0.85f, 0.55f, 0.70f};
	private static final float[] BRIGHTNESSES = {0.95f, 0.75f, 0.55f};

	public static Color getColor4Id(int id) {
		long n = Math.abs((long) id);
		double hue = (n * GOLDEN_RATIO_FRACTION) % 1.0;
		float saturation = SATURATIONS[(int) (n % 3)];
		float brightness = BRIGHTNESSES[(int) ((n / 3) % 3)];
		return Color.getHSBColor((float) hue, saturation, brightness);
	}

	/**
	 * The colour of the id as "#rrggbb".
	 */
	public static String getHtmlColor4Id(int id) {
		return toHtml(getColor4Id(id));
	}

	/**
	 * A text colour readable on the id's colour: "#000000" on a light colour, "#ffffff" on a dark one.
	 */
	public static String getHtmlColor4IdInvert(int id) {
		Color c = getColor4Id(id);
		// perceived brightness (ITU-R BT.601 weights), 0..255
		double luma = 0.299 * c.getRed() + 0.587 * c.getGreen() + 0.114 * c.getBlue();
		return (luma >= 128) ? "#000000" : "#ffffff";
	}

	private static String toHtml(Color c) {
		return String.format("#%02x%02x%02x", c.getRed(), c.getGreen(), c.getBlue());
	}
}
