package rbccfgview;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

import beldenor.JDRbcCfgFilteredTypeTableDs;
import beldenor.JDRbcDiagCfg;

import rbcdiagtree.JDBeldeNorNode;

/**
 * Chooses one object of an RBC configuration, shown in a modal window: the objects whose name
 * matches the pattern (applied on Enter), "OK" takes the selected one, "Cancel" none. Call
 * {@link #show()} before each showing, then read {@link #isOk()} and {@link #getSelectedNode()}.
 */
public class JDJPanelRbcSelectObject extends JDJPanel {
	JDRbcCfgFilteredTypeTableDs tds;
	JTable table;
	boolean ok;
	JDBeldeNorNode selected;

	public JDJPanelRbcSelectObject(JDRbcDiagCfg cfg) {
		setName("Select object");
		setLayout(new BorderLayout());
		tds = new JDRbcCfgFilteredTypeTableDs(cfg);
		table = new JTable(tds);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		final JTextField pattern = new JTextField("*", 30);
		pattern.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				tds.setFilter(pattern.getText());
			}
		});
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel("Pattern:"));
		top.add(pattern);
		add(top, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button("OK", true));
		buttons.add(button("Cancel", false));
		add(buttons, BorderLayout.SOUTH);
	}

	JButton button(String text, final boolean takeSelection) {
		JButton b = new JButton(text);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int r = table.getSelectedRow();
				ok = takeSelection && r >= 0;
				selected = ok ? tds.getFilteredObjects().get(r) : null;
				closeParent();
			}
		});
		return b;
	}

	/** Starts a new choice: nothing chosen yet. */
	@Override
	@SuppressWarnings("deprecation")
	public void show() {
		ok = false;
		selected = null;
		table.clearSelection();
		super.show();
	}

	public boolean isOk() {
		return ok;
	}

	public JDBeldeNorNode getSelectedNode() {
		return selected;
	}

	public void close() {
	}

	public void visibilityChange(boolean visible) {
	}

	public void createJDActions(JDActionsTable table) {
	}
}
