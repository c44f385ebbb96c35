package JDCfg;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * The settings dialog: one row per item (group/name and an editor: a text field with a "..."
 * directory chooser for a path, a text field for a string, a spinner for an int, a check box for a
 * bool, a combo box for an enum). OK applies every changed item ({@link #applyEdits()}) and closes.
 */
public class JDCfgDialog extends JDialog {
	JDCfg_2 cfg;
	/** The value component of each item's editor. */
	Map<JDCfgNodeBase, JComponent> editors = new LinkedHashMap<JDCfgNodeBase, JComponent>();

	public JDCfgDialog(JDCfg_2 cfg) {
		this.cfg = cfg;
		setTitle("Settings");
		setModal(true);
		JPanel rows = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		for (JDCfg_2.JDCfgNodeHolder h : cfg.getCfgNodes()) {
			JDCfgNodeBase node = h.getCfgNode();
			c.gridx = 0;
			c.weightx = 0;
			c.fill = GridBagConstraints.NONE;
			rows.add(new JLabel(node.getGroup() + "/" + node.getName()), c);
			c.gridx = 1;
			c.weightx = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			rows.add(createEditor(node), c);
			c.gridy++;
		}
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				applyEdits();
				dispose();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		getContentPane().add(new JScrollPane(rows), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}

	/** Builds the editor row part of a node and remembers its value component. */
	JComponent createEditor(JDCfgNodeBase node) {
		if (node instanceof JDCfgNodeEnum) {
			JDCfgNodeEnum n = (JDCfgNodeEnum) node;
			JComboBox<String> box = new JComboBox<String>(n.getLabels());
			box.setSelectedIndex(n.getValue());
			editors.put(node, box);
			return box;
		}
		if (node instanceof JDCfgNodeInt) {
			JSpinner spinner = new JSpinner(new SpinnerNumberModel(((JDCfgNodeInt) node).getValue(),
					Integer.MIN_VALUE, Integer.MAX_VALUE, 1));
			editors.put(node, spinner);
			return spinner;
		}
		if (node instanceof JDCfgNodeBool) {
			JCheckBox box = new JCheckBox("", ((JDCfgNodeBool) node).getValue());
			editors.put(node, box);
			return box;
		}
		final JTextField field = new JTextField(((JDCfgNodeString) node).getValue(), 30);
		editors.put(node, field);
		if (!(node instanceof JDCfgNodePath)) {
			return field;
		}
		JButton choose = new JButton("...");
		choose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser chooser = new JFileChooser(field.getText());
				chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				chooser.setFileFilter(new JDDirFileFilter());
				if (chooser.showOpenDialog(JDCfgDialog.this) == JFileChooser.APPROVE_OPTION) {
					field.setText(chooser.getSelectedFile().getPath());
				}
			}
		});
		JPanel p = new JPanel(new BorderLayout());
		p.add(field, BorderLayout.CENTER);
		p.add(choose, BorderLayout.EAST);
		return p;
	}

	/**
	 * For each item whose editor shows another value: setValue, acceptChange and
	 * {@link JDCfg_2#applyChanges} (saves and tells the item's listeners).
	 */
	public void applyEdits() {
		for (Map.Entry<JDCfgNodeBase, JComponent> e : editors.entrySet()) {
			JDCfgNodeBase node = e.getKey();
			JComponent c = e.getValue();
			boolean changed;
			if (node instanceof JDCfgNodeEnum) {
				JDCfgNodeEnum n = (JDCfgNodeEnum) node;
				int v = ((JComboBox<?>) c).getSelectedIndex();
				changed = v != n.getValue();
				n.setValue(v);
			} else if (node instanceof JDCfgNodeInt) {
				JDCfgNodeInt n = (JDCfgNodeInt) node;
				try {
					((JSpinner) c).commitEdit();
				} catch (ParseException ex) {
					// the spinner keeps its last valid value
				}
				int v = ((Number) ((JSpinner) c).getValue()).intValue();
				changed = v != n.getValue();
				n.setValue(v);
			} else if (node instanceof JDCfgNodeBool) {
				JDCfgNodeBool n = (JDCfgNodeBool) node;
				boolean v = ((JCheckBox) c).isSelected();
				changed = v != n.getValue();
				n.setValue(v);
			} else {
				JDCfgNodeString n = (JDCfgNodeString) node;
				String v = ((JTextField) c).getText();
				changed = !v.equals(n.getValue());
				n.setValue(v);
			}
			if (changed) {
				node.acceptChange();
				cfg.applyChanges(node);
			}
		}
	}
}
