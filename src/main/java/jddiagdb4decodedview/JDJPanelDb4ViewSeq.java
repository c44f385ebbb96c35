/*
 * Pages a DB4 reader's items into a Swing table and merges in the EC system rows. loadPage
 * rebuilds rows from the reader and the holder's filter, and SeqModel decodes each row on demand
 * through decoder4. Selection, keys and the filter panel all act on the current rows list. The
 * finder, the filter reload and findTime all jump through setPosition, which loads another page
 * first when needed. page, pageCount and rows are shared state: rows is replaced rather than
 * edited, and the model is notified after each rebuild.
 */
package jddiagdb4decodedview;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;
import JDGuiFrameworkBase.JDJPanelTimeFindable;
import JDGuiFrameworkBase.JDScreenManager;

import JDIcons.JDIcons_2;

import jdbase.JDTimeDate;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Filter;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;
import jddiagdb4.JDDiagDb4Position;
import jddiagdb4.JDIDiagDb4;
import jddiagdb4.JDIDiagDb4Read;
import jddiagdb4.JDIDiagDb4SetPosition;

import jddiagdb4decoder.JDDecFilFindHolder;
import jddiagdb4decoder.JDIItemBehavior;
import jddiagdb4decoder.JDIItemDataDecoder;

import jdpacketrenderer.JDByteArrayData;

import jdswingtools.JDTableCellRenderer;

/**
 * The decoded sequence of a DB4 database, a page at a time: page p holds the items with data index
 * p*{@link #PAGE_SIZE} to (p+1)*PAGE_SIZE-1, each EC opened by its system row (the row of an EC with
 * no items stands before the next item). Each row is decoded by the holder's decoder for its object
 * id, in the columns of {@link JDJPanelDb4ViewSeqParams}. The holder's filter hides objects (and the
 * ECs left without content); a selected row goes to the finder, the filter and the row's behaviour;
 * Enter, Alt+Enter and Backspace go to the behaviour. "Find in all views" (the chain) makes the other
 * time views follow the selection. With showPanels, the finder and filter (supplemental pane) and
 * the DB info (info pane) are shown while the view is.
 */
public class JDJPanelDb4ViewSeq extends JDJPanelTimeFindable implements JDIDiagDb4SetPosition {
	/**
	 * Number of data items per page; page p starts at data index p*PAGE_SIZE. setPosition uses it
	 * to map a data index to its page, e.g. index 12345 falls on page 12345/5000 = 2.
	 */
	public static final int PAGE_SIZE = 5000;

	JDScreenManager mng;
	JDDecFilFindHolder holder;
	JDIDiagDb4 db;
	JDIDiagDb4Read rd;
	JDJPanelDb4ViewSeqParams params;
	boolean showPanels;
	/**
	 * The current page's rows as shown: system rows interleaved with the items the filter lets
	 * through. Table row indexes index directly into this list.
	 */
	List<JDDiagDb4ItemAndEcHolder> rows = new ArrayList<JDDiagDb4ItemAndEcHolder>();
	int page = 0;
	/**
	 * At least 1, even for an empty DB; computed once in the constructor from getDataCount.
	 */
	int pageCount;
	SeqModel model = new SeqModel();
	JTable table;
	JLabel pageLabel = new JLabel();
	/**
	 * Chain toggle; its state is passed to the row's behaviour on every selection as
	 * findInAllViews.
	 */
	JToggleButton lockButton = new JToggleButton();

	/** The table model: the decoded columns of the page's rows. */
	class SeqModel extends AbstractTableModel {
		public int getRowCount() {
			return rows.size();
		}

		public int getColumnCount() {
			return params.getColumnCount();
		}

		@Override
		public String getColumnName(int col) {
			return params.getColumnName(col);
		}

		/**
		 * The row is decoded again on each cell fetch, because decoder4 may hand back a decoder
		 * shared with other rows that holds whichever row was decoded last. Column 7 is blank for
		 * system rows. Any column past 7 is the hex data column, which exists only when params
		 * shows data.
		 */
		public Object getValueAt(int row, int col) {
			JDDiagDb4ItemAndEcHolder h = rows.get(row);
			JDIItemDataDecoder dec = decoder4(h);
			switch (col) {
			case 0:
				return "" + h.getEc().getEc();
			case 1:
				return JDTimeDate.getTimeString4StaticTimeZone(h.getEc().getTimeInMillis());
			case 2:
				return dec.getName();
			case 3:
				return dec.getValue();
			case 4:
				return dec.getType();
			case 5:
				return dec.getNote();
			case 6:
				return dec.getFullName();
			case 7:
				return h.isSystemRow() ? "" : "" + h.getDitem().getId();
			default:
				return JDByteArrayData.toHexString(h.getDitem().getData());
			}
		}
	}

	/** A key of the table handed to the selected row's behaviour. */
	abstract class KeyAction extends AbstractAction {
		/**
		 * Only the selected row's decoder is asked; when it has no behaviour, the key does
		 * nothing.
		 */
		public void actionPerformed(ActionEvent e) {
			int r = table.getSelectedRow();
			if (r >= 0) {
				JDIItemDataDecoder dec = decoder4(rows.get(r));
				if (dec.getItemBehavior() != null) {
					run(dec.getItemBehavior(), dec);
				}
			}
		}

		abstract void run(JDIItemBehavior b, JDIItemDataDecoder dec);
	}

	public JDJPanelDb4ViewSeq(String title, JDScreenManager mng, JDDecFilFindHolder holder, JDIDiagDb4 db, JDIDiagDb4Read rd,
			JDJPanelDb4ViewSeqParams params, boolean showPanels) {
		this.mng = mng;
		this.holder = holder;
		this.db = db;
		this.rd = rd;
		this.params = params;
		this.showPanels = showPanels;
		setName(title);
		setHint(db.getDbName());
		// Ceiling division: 12001 items give (12001+4999)/5000 = 3 pages. 0 items give 0, which is
		// raised to 1 so that page 0 always exists.
		pageCount = (int) Math.max(1, (rd.getDataCount() + PAGE_SIZE - 1) / PAGE_SIZE);
		setLayout(new BorderLayout());
		add(createToolBar(), BorderLayout.NORTH);
		table = new JTable(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setDefaultRenderer(Object.class, new JDTableCellRenderer());
		// Only columns with a width set (greater than 0) get a preferred width; the others keep
		// JTable's default.
		for (int i = 0; i < params.getColumnCount(); i++) {
			if (params.getColWidth(i) > 0) {
				table.getColumnModel().getColumn(i).setPreferredWidth(params.getColWidth(i));
			}
		}
		add(new JScrollPane(table), BorderLayout.CENTER);
		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Intermediate events while the selection is still adjusting are skipped, so the
				// finder and the behaviour see each final selection once.
				if (!e.getValueIsAdjusting()) {
					rowSelected(table.getSelectedRow());
				}
			}
		});
		bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "enter", new KeyAction() {
			void run(JDIItemBehavior b, JDIItemDataDecoder dec) {
				b.onEnterAction(dec);
			}
		});
		bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK), "altEnter", new KeyAction() {
			void run(JDIItemBehavior b, JDIItemDataDecoder dec) {
				b.onAltEnterAction(dec);
			}
		});
		bindKey(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "backspace", new KeyAction() {
			void run(JDIItemBehavior b, JDIItemDataDecoder dec) {
				b.onBackspaceAction(dec);
			}
		});
		// The finder gets this view as its position setter, so its hits come back through
		// setPosition.
		if (holder.getFinder() != null) {
			holder.getFinder().setView(rd, this, holder.getFilter());
		}
		if (holder.getFilter() != null) {
			// Reloading the page clears the table selection, so the selected row's position is
			// taken first and restored afterwards. A row that is now hidden is replaced by the
			// next shown row via setPosition.
			holder.getFilter().setActivateAction(new Runnable() {
				public void run() {
					int r = table.getSelectedRow();
					JDDiagDb4Position pos = r < 0 ? null : rows.get(r).toDb4Position();
					loadPage(page);
					if (pos != null) {
						setPosition(pos);
					}
				}
			});
		}
		// The first page is loaded only after the model, the table, the key bindings and the
		// filter hook exist.
		loadPage(0);
	}

	/**
	 * The key is bound in both input maps so it works when the table has focus and when a
	 * component inside it does.
	 */
	void bindKey(KeyStroke ks, String name, AbstractAction a) {
		table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, name);
		table.getInputMap(JComponent.WHEN_FOCUSED).put(ks, name);
		table.getActionMap().put(name, a);
	}

	JButton pageButton(String icon, String tip, final int step) {
		JButton b = new JButton(JDIcons_2.createImageIcon(icon));
		b.setToolTipText(tip);
		// Not focusable, so clicking the button leaves keyboard focus in the table.
		b.setFocusable(false);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Integer.MIN_VALUE and MAX_VALUE stand for the first and last page; other steps
				// are relative. A target out of range or equal to the current page does nothing,
				// e.g. Next on the last page.
				int p = step == Integer.MIN_VALUE ? 0 : step == Integer.MAX_VALUE ? pageCount - 1 : page + step;
				if (p >= 0 && p < pageCount && p != page) {
					loadPage(p);
				}
			}
		});
		return b;
	}

	JToolBar createToolBar() {
		JToolBar tb = new JToolBar();
		tb.setFloatable(false);
		tb.add(pageButton("arrowle.png", "First page", Integer.MIN_VALUE));
		tb.add(pageButton("arrowl.png", "Previous page", -1));
		tb.add(pageButton("arrowr.png", "Next page", 1));
		tb.add(pageButton("arrowre.png", "Last page", Integer.MAX_VALUE));
		tb.addSeparator();
		lockButton.setIcon(JDIcons_2.createImageIcon("chain.png"));
		lockButton.setToolTipText("Find in all views: the other time views follow the selection");
		lockButton.setFocusable(false);
		lockButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setLock2AllViews(lockButton.isSelected(), JDJPanelDb4ViewSeq.this);
			}
		});
		tb.add(lockButton);
		tb.addSeparator();
		tb.add(pageLabel);
		return tb;
	}

	/**
	 * Looks up the decoder by the row's object id and decodes the row into it. The returned
	 * decoder describes this row only until it decodes another one.
	 */
	JDIItemDataDecoder decoder4(JDDiagDb4ItemAndEcHolder h) {
		JDIItemDataDecoder dec = holder.getDecoder().getItemDecoder(h.getDitem().getObjId());
		dec.decode(h);
		return dec;
	}

	/** Reads the page and builds its rows (system rows and the items the filter shows). */
	void loadPage(int p) {
		page = p;
		// The cast to long comes before the multiplication, so large page numbers do not overflow
		// int.
		long from = (long) p * PAGE_SIZE;
		List<JDDiagDb4ItemAndEcHolder> items = rd.getItems(from, PAGE_SIZE);
		List<JDDiagDb4ItemAndEcHolder.JDEcRow> ecs = new ArrayList<JDDiagDb4ItemAndEcHolder.JDEcRow>();
		if (params.isShowSystemRows()) {
			// Page 0 and the last page are open-ended, so ECs before the first item or after the
			// last one are still included. Otherwise the range runs from the EC of the previous
			// page's last item to the EC of this page's last item. An empty page also leaves the
			// upper end open.
			long ecFrom = p == 0 ? Long.MIN_VALUE : rd.getItems(from - 1, 1).get(0).getEc().getEc();
			long ecTo = p == pageCount - 1 || items.isEmpty() ? Long.MAX_VALUE : items.get(items.size() - 1).getEc().getEc();
			ecs = rd.getEcRows(ecFrom, ecTo);
		}
		JDDiagDb4Filter filter = holder.getFilter() == null ? null : holder.getFilter().getFilter();
		Set<Long> ecsWithContent = new HashSet<Long>();
		boolean[] shown = new boolean[items.size()];
		// An item is shown when there is no filter or the filter shows its object. Its EC counts
		// as having content unless an active filter marks the object with isEmptyEcObj.
		for (int i = 0; i < items.size(); i++) {
			JDDiagDb4ItemAndEcHolder h = items.get(i);
			long obj = h.getDitem().getObjId();
			if (filter == null || filter.isShown(obj)) {
				shown[i] = true;
				if (filter == null || !filter.isOn() || !filter.isEmptyEcObj(obj)) {
					ecsWithContent.add(h.getEc().getEc());
				}
			}
		}
		// Only an active filter hides ECs without content; with no filter, or an inactive one,
		// every EC row is kept.
		boolean hideEmptyEcs = filter != null && filter.isOn();
		rows = new ArrayList<JDDiagDb4ItemAndEcHolder>();
		int e = 0;
		// Merges EC rows and items, both in EC order. Before each item, every pending EC row whose
		// EC is not after the item's EC is emitted, and the extra pass with i == items.size()
		// flushes the rest. Each system row carries the data index of the item that follows it (or
		// from + items.size() after the last), e.g. an itemless EC just before item 5005 gets
		// 5005.
		for (int i = 0; i <= items.size(); i++) {
			long nextIdx = i < items.size() ? items.get(i).getDitem().getId() : from + items.size();
			while (e < ecs.size() && (i == items.size() || ecs.get(e).getEc() <= items.get(i).getEc().getEc())) {
				if (!hideEmptyEcs || ecsWithContent.contains(ecs.get(e).getEc())) {
					rows.add(JDDiagDb4ItemAndEcHolder.createSystemRow(ecs.get(e), nextIdx));
				}
				e++;
			}
			if (i < items.size() && shown[i]) {
				rows.add(items.get(i));
			}
		}
		// The whole table is refreshed because rows was replaced.
		model.fireTableDataChanged();
		pageLabel.setText(" Page " + (page + 1) + "/" + pageCount + "  EC " + rd.getFirstEc() + ".." + rd.getLastEc()
				+ "  items " + rd.getDataCount());
	}

	/** The row r+step, reading across the page end for items; null when there is none. */
	JDDiagDb4ItemAndEcHolder neighbour(int r, int step) {
		// Inside the page, the neighbour is simply the adjacent list row, which may be a system
		// row and skips hidden items.
		int n = r + step;
		if (n >= 0 && n < rows.size()) {
			return rows.get(n);
		}
		// Past the page edge, the reader is asked for the adjacent data index. Going forward from
		// an item this is id+1, and from a system row its own index, because it already carries
		// the next item's index. Going backward it is id-1. E.g. a system row holding 10000 at the
		// end of page 1 yields item 10000. Below index 0 there is no neighbour.
		long idx = rows.get(r).getDitem().getId() + (step > 0 && !rows.get(r).isSystemRow() ? 1 : step < 0 ? -1 : 0);
		List<JDDiagDb4ItemAndEcHolder> l = idx < 0 ? null : rd.getItems(idx, 1);
		return l == null || l.isEmpty() ? null : l.get(0);
	}

	void rowSelected(int r) {
		if (r < 0) {
			return;
		}
		JDDiagDb4ItemAndEcHolder h = rows.get(r);
		JDDiagDb4ItemAndEcHolder next = neighbour(r, 1);
		JDDiagDb4ItemAndEcHolder prev = neighbour(r, -1);
		// decoders may be shared between rows, so the selected row is decoded last
		JDIItemDataDecoder decNext = next == null ? null : decoder4(next);
		JDIItemDataDecoder decPrev = prev == null ? null : decoder4(prev);
		JDIItemDataDecoder dec = decoder4(h);
		if (holder.getFinder() != null) {
			holder.getFinder().setSelectedItem(dec, h, decNext, next, decPrev, prev);
		}
		if (holder.getFilter() != null) {
			holder.getFilter().setSelectedItem(dec);
		}
		if (dec.getItemBehavior() != null) {
			// The chain button's state tells the behaviour whether the other time views should
			// follow.
			dec.getItemBehavior().onSelectAction(dec, lockButton.isSelected());
		}
	}

	/**
	 * Shows the page of the position and selects its row: the EC's system row for an EC position,
	 * else the item (or, when hidden, the next row shown).
	 */
	public void setPosition(JDDiagDb4Position pos) {
		// A negative index within the EC marks a position of the EC itself, which selects the EC's
		// system row.
		boolean ecPos = pos.getIdxInEc() < 0;
		// A position without a data index is mapped to one through its EC.
		long dataIdx = pos.getDataIdx() >= 0 ? pos.getDataIdx() : rd.getDataIdx4Ec(pos.getEc());
		// Clamped to the existing pages, so an index past the end shows the last page.
		int p = (int) Math.max(0, Math.min(pageCount - 1, dataIdx / PAGE_SIZE));
		if (p != page) {
			loadPage(p);
		}
		// Falls back to the last row when no row reaches the target. It is -1 on an empty page, in
		// which case the selection is left unchanged.
		int sel = rows.size() - 1;
		for (int r = 0; r < rows.size(); r++) {
			JDDiagDb4ItemAndEcHolder h = rows.get(r);
			// Selects the first row at or after the target. For an EC position, that is the first
			// row whose EC is at least the EC. For an item, it is the first non-system row whose
			// data index is at least dataIdx, so a hidden item selects the next shown item.
			boolean hit = ecPos ? h.getEc().getEc() >= pos.getEc() : !h.isSystemRow() && h.getDitem().getId() >= dataIdx;
			if (hit) {
				sel = r;
				break;
			}
		}
		if (sel >= 0) {
			table.setRowSelectionInterval(sel, sel);
			table.scrollRectToVisible(table.getCellRect(sel, 0, true));
		}
	}

	public void findTime(long timeInMillis) {
		// Jumps to the position built from the EC the reader gives for that time.
		setPosition(new JDDiagDb4Position(rd.getEc4TimeInMillis(timeInMillis)));
	}

	public void setLock(boolean lock) {
		lockButton.setSelected(lock);
	}

	/**
	 * Cells are formatted on each fetch, so repainting all rows picks up the new zone in the Time
	 * column.
	 */
	public void timeZoneChanged() {
		if (!rows.isEmpty()) {
			model.fireTableRowsUpdated(0, rows.size() - 1);
		}
	}

	/**
	 * Returns the finder, filter and info panels that exist, in that order.
	 */
	List<JDJPanel> helperPanels() {
		List<JDJPanel> res = new ArrayList<JDJPanel>();
		if (holder.getFinder() != null) {
			res.add(holder.getFinder());
		}
		if (holder.getFilter() != null) {
			res.add(holder.getFilter());
		}
		if (holder.getInfo() != null) {
			res.add(holder.getInfo());
		}
		return res;
	}

	public void visibilityChange(boolean visible) {
		if (visible) {
			// Panels already open are only brought forward; the others are added, the info panel
			// in the info pane and the rest in the supplemental pane.
			addView(this);
			if (showPanels) {
				for (JDJPanel p : helperPanels()) {
					if (!mng.selectPanel(p)) {
						mng.addJDJpanel(p == holder.getInfo() ? mng.getInfoPaneLocation() : mng.getSupplementalPaneLocation(), p);
					}
				}
			}
		}
	}

	/**
	 * Only a JDDiagDb4 is closed here; other JDIDiagDb4 implementations are left open. The helper
	 * panels and the decoders are closed before it.
	 */
	public void close() {
		removeView(this);
		for (JDJPanel p : helperPanels()) {
			p.close();
			mng.closePanel(p);
		}
		holder.getDecoder().closeAll();
		if (db instanceof JDDiagDb4) {
			((JDDiagDb4) db).closeDb();
		}
	}

	public void createJDActions(JDActionsTable table) {
	}
}
