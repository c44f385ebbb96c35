/*
 * Plain holder for a table cell's text and its background and foreground colours; the no-argument
 * form leaves all three null, and toString returns the text, null included.
 */
package jdb;

import java.awt.Color;

public class JDCellObject {

	String value;
	Color bg;
	Color fg;

	public JDCellObject(Color _bgColor, Color _fgColor, String _value){
		value = _value;
		bg = _bgColor;
		fg = _fgColor;
	}
	
	public JDCellObject(){
		value = null;
		bg = null;
		fg = null;
	}
	

	public Color getBg() {
		return bg;
	}

	public Color getFg() {
		return fg;
	}

	public String getValue() {
		return value;
	}

	public void setBg(Color bg) {
		this.bg = bg;
	}

	public void setFg(Color fg) {
		this.fg = fg;
	}

	public void setValue(String value) {
		this.value = value;
	}
	
	@Override
	public String toString(){
		return value;
	}

	
	
}
