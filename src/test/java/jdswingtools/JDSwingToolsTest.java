/*
 * Checks that JDFrame4Panel closes only when its panel's canClose allows it. Also checks that
 * JDTableParams keeps widths the user dragged across model reloads and zooming, and drops widths
 * set while setIgnoreChanges(true) holds.
 */
package jdswingtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.junit.Test;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

public class JDSwingToolsTest {

	/**
	 * Records each canClose and close call so the tests can check their order; allow decides what
	 * canClose answers.
	 */
	static class Panel extends JDJPanel {
		boolean allow;
		List<String> calls = new ArrayList<String>();

		public boolean canClose() {
			calls.add("canClose");
			return allow;
		}

		public void close() {
			calls.add("close");
		}

		public void visibilityChange(boolean visible) {
		}

		public void createJDActions(JDActionsTable t) {
		}
	}

	@Test
	public void frameClosesOnlyWhenPanelAllows() {
		Panel p = new Panel();
		p.setName("conv");
		JDFrame4Panel f = new JDFrame4Panel(p, false);
		assertEquals("conv", f.getTitle());
		f.setVisible(true);
		// A refused close asks canClose once, never calls close, and leaves the frame displayable.
		f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
		assertEquals("[canClose]", p.calls.toString());
		assertTrue(f.isDisplayable());

		p.allow = true;
		// An allowed close calls canClose, then close, and disposes the frame.
		f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
		assertEquals("[canClose, canClose, close]", p.calls.toString());
		assertFalse(f.isDisplayable());
		// shown again after closing
		f.setVisible(true);
		assertTrue(f.isShowing());
		f.dispose();
	}

	@Test
	public void tableParamsKeepUserWidthsOverReloadAndZoom() {
		DefaultTableModel model = new DefaultTableModel(new Object[] {"ec", "obj"}, 3);
		JTable table = new JTable(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		JDTableParams params = new JDTableParams();
		params.getZoomFromTable(table);
		params.registerColSizeListener(table);
		int font = table.getFont().getSize();

		// the user drags the border of "obj"
		TableColumn obj = table.getColumnModel().getColumn(1);
		// Setting the header's resizing column around setWidth makes the change look like a user
		// drag to the registered listener.
		table.getTableHeader().setResizingColumn(obj);
		obj.setWidth(200);
		table.getTableHeader().setResizingColumn(null);

		// a width set while changes are ignored is not kept
		params.setIgnoreChanges(true);
		TableColumn ec = table.getColumnModel().getColumn(0);
		table.getTableHeader().setResizingColumn(ec);
		ec.setWidth(150);
		table.getTableHeader().setResizingColumn(null);
		params.setIgnoreChanges(false);

		// A structure change rebuilds the columns at the JTable default width of 75. zoomIn then
		// adds one point to the font and restores only the kept 200, leaving the ignored 150 out.
		model.fireTableStructureChanged();
		assertEquals(75, table.getColumnModel().getColumn(1).getWidth());
		params.zoomIn(table);
		assertEquals(font + 1, table.getFont().getSize());
		assertEquals(200, table.getColumnModel().getColumn(1).getWidth());
		assertEquals(75, table.getColumnModel().getColumn(0).getWidth());

		model.fireTableStructureChanged();
		// After another rebuild, apply2Table sets the kept width as the preferred width and keeps
		// the zoomed font.
		params.apply2Table(table);
		assertEquals(200, table.getColumnModel().getColumn(1).getPreferredWidth());
		assertEquals(font + 1, table.getFont().getSize());
	}
}
