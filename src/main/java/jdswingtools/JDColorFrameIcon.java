package jdswingtools;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * A small square of one colour in a black frame (e.g. a colour choice in a menu). The colour can be
 * read back with {@link #getColor()}.
 */
public class JDColorFrameIcon implements Icon {
	static final int SIZE = 16;

	Color color;

	public JDColorFrameIcon(Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		Color old = g.getColor();
		g.setColor(color);
		g.fillRect(x + 1, y + 1, SIZE - 2, SIZE - 2);
		g.setColor(Color.BLACK);
		g.drawRect(x, y, SIZE - 1, SIZE - 1);
		g.setColor(old);
	}

	public int getIconWidth() {
		return SIZE;
	}

	public int getIconHeight() {
		return SIZE;
	}
}
