/*
 * Holds the fixed colours used to paint table cells and two generated palettes of COLCOUNT
 * colours, one for odd and one for even columns, which callers read by column index with
 * wrap-around.
 */
package jdb;

import java.awt.Color;

public class JDCellObjColorPrefs {

	Color autoColumnColor = Color.WHITE;
	Color bookMarkColor = Color.BLUE;
	Color timeMarkColorBG = Color.BLUE;
	Color timeMarkColorFG = Color.WHITE;
	Color oddColumnColor1 = Color.GREEN;
	Color oddColumnColor2 = Color.GRAY;
	Color oddColumnColors[] ;
	
	Color evenColumnColor1 = Color.YELLOW;
	Color evenColumnColor2 = Color.ORANGE;
	Color evenColumnColors[];
	Color ovfColorFG = Color.BLACK;
	Color ovfColorBG = Color.ORANGE;
    public final static int COLCOUNT = 11;

	public JDCellObjColorPrefs() {
		oddColumnColors = new Color[COLCOUNT];
		evenColumnColors = new Color[COLCOUNT];
		// On the first pass h is 0.6, giving odd hue 0.6 and even hue 0.4. getHSBColor uses only
		// the fractional part of the hue, so values past 1 and even hues below 0 wrap round the
		// colour wheel. Odd colours are dark (brightness 0.4), and even colours are light and half
		// saturated.
		float h = 0.5f; 
		for (int i = 0; i < COLCOUNT; i++){
			h += 0.1f;
			oddColumnColors[i] = Color.getHSBColor(h,1.0f,0.4f);
			evenColumnColors[i] = Color.getHSBColor(1.0f-h,0.5f,1.0f);
		}
	}

	public Color getAutoColumnColor() {
		return autoColumnColor;
	}

	public Color getBookMarkColor() {
		return bookMarkColor;
	}

	public Color getEvenColumnColor(int _idx) {
		// An index of 0 or below yields entry 0, and 25 yields 25 % 11 = 3; for 1..10 the index is
		// used as is.
		int myIdx;
		if (_idx > 0) {
			if (_idx < COLCOUNT)
				myIdx = _idx;
			else
				myIdx = _idx % COLCOUNT;
			return evenColumnColors[myIdx];
		}
		return evenColumnColors[0];
	}

	public Color getEvenColumnColor1() {
		return evenColumnColor1;
	}

	public Color getEvenColumnColor2() {
		return evenColumnColor2;
	}

	/**
	 * Same index mapping as getEvenColumnColor, applied to the odd palette.
	 */
	public Color getOddColumnColor(int _idx) {
		int myIdx;
		if (_idx > 0) {
			if (_idx < COLCOUNT)
				myIdx = _idx;
			else
				myIdx = _idx % COLCOUNT;
			return oddColumnColors[myIdx];
		}
		return oddColumnColors[0];
	}

	public Color getOddColumnColor1() {
		return oddColumnColor1;
	}
	/**
	 * Returns the background overflow colour; ovfColorFG has no getter here.
	 */
	public Color getOvfColor() {
		return ovfColorBG;
	}

	public Color getOddColumnColor2() {
		return oddColumnColor2;
	}
	
	public Color getTimeMarkColorBg() {
		return timeMarkColorBG;
	}
	
	public Color getTimeMarkColorFg() {
		return timeMarkColorFG;
	}
	
	public static void main (String _arg[]){
		JDCellObjColorPrefs colprfs = new JDCellObjColorPrefs ();
		for (int i = 0; i < 50; i += 1){
			System.out.println(colprfs.getEvenColumnColor(i).toString());
			System.out.println(colprfs.getOddColumnColor(i).toString());
		}
	}
}
