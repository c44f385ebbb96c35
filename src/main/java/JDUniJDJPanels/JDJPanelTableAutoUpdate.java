package JDUniJDJPanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A {@link JDJPanelTable} for a model that changes without telling its table: while the panel is
 * showing, it re-reads the model every {@link #PERIOD_MS} ms ({@code fireTableDataChanged} on an
 * {@code AbstractTableModel}).
 */
public class JDJPanelTableAutoUpdate extends JDJPanelTable {
	public static final int PERIOD_MS = 500;

	Timer timer;

	public JDJPanelTableAutoUpdate(TableModel model) {
		super(model);
		timer = new Timer(PERIOD_MS, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				refresh();
			}
		});
		timer.start();
	}

	void refresh() {
		if (isShowing() && model instanceof AbstractTableModel) {
			((AbstractTableModel) model).fireTableDataChanged();
		}
	}
}
