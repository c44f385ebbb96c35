/*
 * Turns a Color into a "#rrggbb" string built from its red, green and blue components, ignoring
 * alpha.
 */
package jdb;

import java.awt.Color;

public class JDColor2HtmlColorString {

	static public String color2HtmlColorString(Color _col){
		String res = "#";
		
		// A null colour prints a message and ends the JVM with status 1.
		if (_col == null) {
			System.out.println("_col == null");
			System.exit(1);
		}
		
		
		int red = _col.getRed();
		int blue = _col.getBlue();
		int green = _col.getGreen();
		
		String sred = Integer.toHexString(red);
		// Pads single-digit hex to two places, so Color.RED (255, 0, 0) gives "ff", "00", "00" and
		// "#ff0000".
		if (sred.length() == 1) sred = "0" + sred;		
		String sgreen = Integer.toHexString(green);
		if (sgreen.length() == 1) sgreen = "0" + sgreen;		
		String sblue = Integer.toHexString(blue);
		if (sblue.length() == 1) sblue = "0" + sblue;		
		
		res += sred + sgreen + sblue;

		return res;
	}
	

	
	public static void main (String _arg[]){
		System.out.println(color2HtmlColorString(Color.RED));
		System.out.println(color2HtmlColorString(Color.GREEN));
		System.out.println(color2HtmlColorString(Color.BLUE));
	}
	
}
