package jdpacketrenderer;

import java.awt.BorderLayout;
import java.nio.charset.StandardCharsets;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import jddiagdb4decodedview.JDDataRenderer;

import jddiagdb4decoder.JDIDataForRender;

/**
 * Shows a decoded packet ({@link JDPacketData}) as a table of its parameters, or raw bytes
 * ({@link JDByteArrayData}) as one "data" row in hex. Save writes the table as text lines
 * {@code name = value}.
 */
public class JDPacketDataRenderer extends JDDataRenderer {
	DefaultTableModel model = new DefaultTableModel(new Object[] { "Parameter", "Value" }, 0) {
		@Override
		public boolean isCellEditable(int row, int column) {
			return false;
		}
	};

	public JDPacketDataRenderer() {
		add(new JScrollPane(new JTable(model)), BorderLayout.CENTER);
	}

	protected void showData(JDIDataForRender data) {
		model.setRowCount(0);
		if (data instanceof JDPacketData) {
			for (String[] p : ((JDPacketData) data).getParams()) {
				model.addRow(p);
			}
		} else if (data instanceof JDByteArrayData) {
			model.addRow(new Object[] { "data", JDByteArrayData.toHexString(((JDByteArrayData) data).getData()) });
		}
	}

	protected byte[] getBytes4Save() {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < model.getRowCount(); r++) {
			sb.append(model.getValueAt(r, 0)).append(" = ").append(model.getValueAt(r, 1)).append('\n');
		}
		return sb.toString().getBytes(StandardCharsets.UTF_8);
	}
}
