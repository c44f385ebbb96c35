package jddiagdb4decodedview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4Position;
import jddiagdb4.JDIDiagDb4SetPosition;

import jddiagdb4decoder.JDIDataForRender;

/**
 * A panel showing the data of one row. Above the data it shows the title, "Go to row" (moves the
 * view given to render back to the row; off without a view) and "Save" (writes
 * {@link #getBytes4Save()} to a file chosen in the save directory).
 */
public abstract class JDDataRenderer extends JDJPanel {
	protected JLabel titleLabel = new JLabel();
	JButton goButton = new JButton("Go to row");
	JButton saveButton = new JButton("Save");
	String pathForSave;
	JDDiagDb4Position position;
	JDIDiagDb4SetPosition posSetter;

	public JDDataRenderer() {
		setLayout(new BorderLayout());
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.setOpaque(false);
		top.add(titleLabel);
		top.add(goButton);
		top.add(saveButton);
		add(top, BorderLayout.NORTH);
		goButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (posSetter != null) {
					posSetter.setPosition(position);
				}
			}
		});
		saveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				save();
			}
		});
	}

	public void setPathForSave(String path) {
		this.pathForSave = path;
	}

	/** Shows the data; posSetter (may be null) is the view "Go to row" moves to the position. */
	public void render(JDIDataForRender data, String title, JDDiagDb4Position position, JDIDiagDb4SetPosition posSetter) {
		this.position = position;
		this.posSetter = posSetter;
		setName(title);
		titleLabel.setText(title);
		goButton.setEnabled(posSetter != null);
		showData(data);
	}

	protected abstract void showData(JDIDataForRender data);

	/** What Save writes; null when there is nothing to save. */
	protected abstract byte[] getBytes4Save();

	void save() {
		byte[] bytes = getBytes4Save();
		if (bytes == null) {
			return;
		}
		JFileChooser ch = new JFileChooser(pathForSave);
		if (ch.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			File f = ch.getSelectedFile();
			try {
				FileOutputStream os = new FileOutputStream(f);
				os.write(bytes);
				os.close();
			} catch (IOException ex) {
				JDLogger.MsgE("can't save " + f + ": " + ex.getMessage());
			}
		}
	}

	public void close() {
	}

	public void visibilityChange(boolean visible) {
	}

	public void createJDActions(JDActionsTable table) {
	}
}
