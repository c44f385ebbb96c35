package jddiagdb4decodedview;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDScreenManager;

import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4Filter;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;
import jddiagdb4.JDDiagDb4Position;
import jddiagdb4.JDDiagDb4Writer;

import jddiagdb4decoder.JDDataDecoderObjectFilter;
import jddiagdb4decoder.JDDecFilFindHolder;
import jddiagdb4decoder.JDIItemDataDecoder;

import jddiagdb4simpledecoder.JDPacketDecoderDesc;

/**
 * Paging of the sequence view: ECs that run over a page end, an EC without items, moving to a
 * position on another page, and the object filter hiding ECs left without content.
 */
public class JDJPanelDb4ViewSeqTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** ECs 0..3 with 1500 items of object 1 each, EC 4 without items, EC 5 with 100 items of object 7. */
	JDDiagDb4 db() throws Exception {
		String path = new File(tmp.getRoot(), "p.pdb").getPath();
		JDDiagDb4Writer w = new JDDiagDb4Writer(path);
		for (int ec = 0; ec <= 5; ec++) {
			w.addEc(ec, ec, ec * 1000L, 0);
			for (int i = 0; ec != 4 && i < (ec == 5 ? 100 : 1500); i++) {
				w.addItem(ec, ec == 5 ? 7 : 1, i, null);
			}
		}
		w.close();
		JDDiagDb4 db = new JDDiagDb4();
		db.openDb(path);
		return db;
	}

	static String row(JDDiagDb4ItemAndEcHolder h) {
		return h.isSystemRow() ? "EC" + h.getEc().getEc() : "" + h.getDitem().getId();
	}

	@Test
	public void pagesKeepEcsAndPositions() throws Exception {
		JDDiagDb4 db = db();
		JDJPanelDb4ViewSeq v = new JDJPanelDb4ViewSeq("p", new JDScreenManager(),
				new JDDecFilFindHolder(new JDPacketDecoderDesc(), null, null, null), db, db.getReader(),
				new JDJPanelDb4ViewSeqParams(true, false), true);
		List<JDDiagDb4ItemAndEcHolder> rows = v.rows;
		assertEquals(5000 + 4, rows.size());
		assertEquals("EC3", row(rows.get(4503)));
		v.setPosition(new JDDiagDb4Position(4));
		rows = v.rows;
		// page 2 goes on with EC 3, then the empty EC 4 before EC 5
		assertEquals("5000", row(rows.get(0)));
		assertEquals("EC4", row(rows.get(1000)));
		assertEquals("EC5", row(rows.get(1001)));
		assertEquals(6000, rows.get(1000).getDitem().getId());
		assertEquals("EC4", row(rows.get(v.table.getSelectedRow())));
		v.setPosition(new JDDiagDb4Position(v.rows.get(0)));
		assertEquals(0, v.table.getSelectedRow());
		v.setPosition(new JDDiagDb4Position(2));
		assertEquals("EC2", row(v.rows.get(v.table.getSelectedRow())));
	}

	@Test
	public void filterHidesObjectsAndEmptyEcs() throws Exception {
		final JDDiagDb4Filter filter = new JDDiagDb4Filter();
		class Panel extends JDDataDecoderObjectFilter {
			void apply() {
				activateFilter();
			}

			public JDDiagDb4Filter getFilter() {
				return filter;
			}

			public void setSelectedItem(JDIItemDataDecoder item) {
			}

			public boolean isFilteredId(long id) {
				return filter.isFiltered(id);
			}

			public void close() {
			}

			public void visibilityChange(boolean visible) {
			}

			public void createJDActions(JDActionsTable table) {
			}
		}
		Panel panel = new Panel();
		JDDiagDb4 db = db();
		JDJPanelDb4ViewSeq v = new JDJPanelDb4ViewSeq("p", new JDScreenManager(),
				new JDDecFilFindHolder(new JDPacketDecoderDesc(), panel, null, null), db, db.getReader(),
				new JDJPanelDb4ViewSeqParams(true, false), true);
		filter.add(7, true);
		panel.apply();
		// the first page holds no item of object 7, so no EC of it has content
		assertEquals(0, v.rows.size());
		v.setPosition(new JDDiagDb4Position(5));
		List<JDDiagDb4ItemAndEcHolder> rows = v.rows;
		assertEquals(1 + 100, rows.size());
		assertEquals("EC5", row(rows.get(0)));
	}
}
