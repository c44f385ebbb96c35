/*
 * Keeps the bytes it is given for saving and shows them as a hex dump in a read-only monospaced
 * text area. Data that is not a JDByteArrayData shows an empty area and saves null.
 */
package jdpacketrenderer;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jddiagdb4decodedview.JDDataRenderer;

import jddiagdb4decoder.JDIDataForRender;

/**
 * Shows raw bytes ({@link JDByteArrayData}) as a hex dump: 16 bytes a line, each line
 * {@code offset: hex bytes |printable ASCII|}. Save writes the bytes.
 */
public class JDByteArrayDataRenderer extends JDDataRenderer {
	JTextArea text = new JTextArea();
	byte[] bytes;

	public JDByteArrayDataRenderer() {
		text.setEditable(false);
		text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		add(new JScrollPane(text), BorderLayout.CENTER);
	}

	protected void showData(JDIDataForRender data) {
		bytes = data instanceof JDByteArrayData ? ((JDByteArrayData) data).getData() : null;
		text.setText(toHexDump(bytes));
		// Moves the caret to the start so the scroll pane shows the top of a long dump.
		text.setCaretPosition(0);
	}

	protected byte[] getBytes4Save() {
		return bytes;
	}

	static String toHexDump(byte[] b) {
		if (b == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int line = 0; line < b.length; line += 16) {
			// Gives the offset of the line's first byte in hex, e.g. "0010: " for the second line.
			sb.append(String.format("%04X: ", line));
			StringBuilder ascii = new StringBuilder();
			for (int i = line; i < line + 16; i++) {
				if (i < b.length) {
					int v = b[i] & 0xFF;
					sb.append(String.format("%02X ", v));
					// Bytes outside printable ASCII (0x20 to 0x7E) show as '.'.
					ascii.append(v >= 0x20 && v < 0x7F ? (char) v : '.');
				} else {
					// Pads the last short line with three spaces per missing byte so its ASCII
					// column lines up, e.g. 20 bytes leave 12 pads.
					sb.append("   ");
				}
			}
			sb.append('|').append(ascii).append("|\n");
		}
		return sb.toString();
	}
}
