/*
 * Moves the view that owns this finder in one of three ways: to the next or previous packet of a
 * chosen type, to a typed EC number, or to the EC at a picked time. setSelectedItem stores the
 * selected row in current and updates the EC field, the time picker and the type box, so
 * FindPacket shows "No position" until a row has been selected. Every move goes through moveTo,
 * which sets the position through the inherited posSetter and, when "Find in all views" is ticked,
 * moves the other time views too. Searches use the inherited find.
 */
package AllaLix;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanelTimeFindable;

import JDUniJDJPanels.JDDateTimePicker;

import jdbase.JDLogger;

import jddiagdb4.JDDiagDb4FindResult;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;
import jddiagdb4.JDDiagDb4Position;

import jddiagdb4decoder.JDDataDecoderObjectFinder;
import jddiagdb4decoder.JDIItemDataDecoder;

import jddiagdb4simpledecoder.JDPacketDecoderDesc;
import jddiagdb4simpledecoder.JDPcktItem;

/**
 * Finder of a packet DB view. FindPacket: the next or previous packet of the chosen type from the
 * selected row (selecting a packet row chooses its type); Find EC: the start of an EC; FindTime:
 * the EC at a time. With "Find in all views" the other time views follow to the time found.
 */
public class JDJPanelPacketFinder extends JDDataDecoderObjectFinder {
	JDPacketDecoderDesc pdesc;
	/**
	 * Entries are added in the order of pdesc.getPcktItems(), so a selected index t is the item at
	 * t in that list.
	 */
	JComboBox<String> types = new JComboBox<String>();
	JButton prevButton = new JButton("Previous");
	JButton nextButton = new JButton("Next");
	JTextField ecField = new JTextField("0", 10);
	JButton goButton = new JButton("GO");
	JDDateTimePicker timePicker = new JDDateTimePicker();
	JCheckBox allViews = new JCheckBox("Find in all views");
	/**
	 * The holder of the last selected row. It stays null until setSelectedItem runs, and both
	 * findPacket and the broadcast in moveTo depend on it.
	 */
	JDDiagDb4ItemAndEcHolder current;

	public JDJPanelPacketFinder(JDPacketDecoderDesc pdesc) {
		this.pdesc = pdesc;
		setName("PacketFinder:" + pdesc.getName());
		for (JDPcktItem it : pdesc.getPcktItems()) {
			types.addItem(it.getName());
		}
		JTabbedPane tabs = new JTabbedPane();
		tabs.addTab("FindPacket", rows(new JLabel("Packet:"), types, null, prevButton, null, nextButton));
		tabs.addTab("Find EC", rows(new JLabel("EC:"), ecField, null, goButton));
		tabs.addTab("FindTime", timePicker);
		setLayout(new BorderLayout());
		add(tabs, BorderLayout.CENTER);
		add(allViews, BorderLayout.SOUTH);
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				findPacket(true);
			}
		});
		prevButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				findPacket(false);
			}
		});
		goButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					// The text is trimmed first, so " 42 " moves to EC 42. A negative number is
					// ignored without a message, and text that is not a number only logs a
					// warning.
					long ec = Long.parseLong(ecField.getText().trim());
					if (ec >= 0) {
						moveTo(new JDDiagDb4Position(ec));
					}
				} catch (NumberFormatException ex) {
					JDLogger.MsgW("isn't number:" + ecField.getText());
				}
			}
		});
		timePicker.registerFindActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The picked time is turned into an EC by find, and the view then moves to the
				// start of that EC.
				moveTo(new JDDiagDb4Position(find.getEc4TimeInMillis(timePicker.getSelectedTimeInMillis())));
			}
		});
	}

	/** A panel of rows at its top, each of the components up to a null, to fit a narrow pane. */
	static JPanel rows(JComponent... cs) {
		// A null component ends the current row, and the next component starts a new one. For
		// example, (label, types, null, prev, null, next) gives three rows: the label with the
		// combo, then Previous, then Next.
		JPanel res = new JPanel();
		res.setLayout(new BoxLayout(res, BoxLayout.Y_AXIS));
		JPanel row = null;
		for (JComponent c : cs) {
			if (row == null) {
				row = new JPanel(new FlowLayout(FlowLayout.LEFT));
				res.add(row);
			}
			if (c == null) {
				row = null;
			} else {
				row.add(c);
			}
		}
		JPanel top = new JPanel(new BorderLayout());
		// The rows sit at NORTH, so they keep their height instead of spreading over a tall pane.
		top.add(res, BorderLayout.NORTH);
		return top;
	}

	void findPacket(boolean next) {
		int t = types.getSelectedIndex();
		if (current == null || t < 0) {
			JOptionPane.showMessageDialog(this, "No position");
			return;
		}
		long objId = pdesc.getPcktItems().get(t).getId();
		long ec = current.getEc().getEc();
		// The search starts from the selected row's EC and its index within that EC.
		JDDiagDb4FindResult fr = next ? find.getEcOfNextChange(objId, ec, current.getIdxInEc(), 0)
				: find.getEcOfPrevChange(objId, ec, current.getIdxInEc(), 0);
		if (fr.isFound()) {
			moveTo(new JDDiagDb4Position(fr));
		} else {
			JOptionPane.showMessageDialog(this, "Not found");
		}
	}

	/** Moves the view, and the other time views to the row selected there when asked. */
	void moveTo(JDDiagDb4Position pos) {
		posSetter.setPosition(pos);
		// The other views follow only when posSetter is itself a time-findable view. It is passed
		// as the source, so it is not moved a second time.
		if (allViews.isSelected() && current != null && posSetter instanceof JDJPanelTimeFindable) {
			JDJPanelTimeFindable.findInAllViews(current.getEc().getTimeInMillis(), (JDJPanelTimeFindable) posSetter);
		}
	}

	@Override
	public void setSelectedItem(JDIItemDataDecoder item, JDDiagDb4ItemAndEcHolder itemHolder, JDIItemDataDecoder nextItem,
			JDDiagDb4ItemAndEcHolder nextItemHolder, JDIItemDataDecoder prevItem, JDDiagDb4ItemAndEcHolder prevItemHolder) {
		current = itemHolder;
		timePicker.setTime(itemHolder.getEc().getTimeInMillis());
		ecField.setText("" + itemHolder.getEc().getEc());
		JDPcktItem it = pdesc.getPcktItem4Id(itemHolder.getDitem().getObjId());
		// If the row's object id is not one of pdesc's packet items, the type box keeps its
		// current choice.
		if (it != null) {
			types.setSelectedIndex(pdesc.getPcktItems().indexOf(it));
		}
	}

	/**
	 * Closing does nothing: the finder holds no resources, registers no view and adds no actions.
	 */
	public void close() {
	}

	public void visibilityChange(boolean visible) {
	}

	public void createJDActions(JDActionsTable table) {
	}
}
