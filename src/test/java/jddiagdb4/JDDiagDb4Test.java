package jddiagdb4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jddiagdb4find.JDDb4Query4Find;

/**
 * The reader rules the views and finders rest on: bounds and time lookup, next/previous item of an
 * object, query search page by page, and which files open.
 */
public class JDDiagDb4Test {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	JDIDiagDb4Read open() throws Exception {
		String path = new File(tmp.getRoot(), "t.pdb").getPath();
		JDPdbTestFile.write(path, JDPdbTestFile.DOOR);
		JDDiagDb4 db = new JDDiagDb4();
		assertTrue(db.openDb(path));
		assertEquals("pckt", db.getDataType());
		assertEquals(3, db.getDecoders().size());
		return db.getReader();
	}

	@Test
	public void boundsAndTime() throws Exception {
		JDIDiagDb4Read rd = open();
		assertEquals(7, rd.getDataCount());
		assertEquals(10, rd.getFirstEc());
		assertEquals(15, rd.getLastEc());
		assertEquals(JDPdbTestFile.T0 + 5000, rd.getEndTimeInMillis());
		assertEquals(12, rd.getEc4TimeInMillis(JDPdbTestFile.T0 + 2500));
		assertEquals(10, rd.getEc4TimeInMillis(0));
		// EC 12 has no items: its position is the next EC's first item
		assertEquals(3, rd.getDataIdx4Ec(12));
		assertEquals(7, rd.getDataIdx4Ec(16));
	}

	@Test
	public void nextAndPrevOfObject() throws Exception {
		JDIDiagDb4Read rd = open();
		JDDiagDb4FindResult fr = rd.getEcOfNextChange(2, 10, 1, 0);
		assertTrue(fr.isFound());
		assertEquals(13, fr.getEc());
		assertEquals(3, fr.getDataidx());
		fr = rd.getEcOfPrevChange(1, 13, 1, 0);
		assertEquals(2, fr.getDataidx());
		// from the start of an EC (-1) its first item counts
		assertEquals(3, rd.getEcOfNextChange(-2, 13, -1, 0).getDataidx());
		assertFalse(rd.getEcOfNextChange(2, 15, 0, 0).isFound());
		assertFalse(rd.getEcOfPrevChange(1, 10, 0, 0).isFound());
	}

	@Test
	public void querySearchesPageByPage() throws Exception {
		JDIDiagDb4Read rd = open();
		JDDb4Query4Find q = new JDDb4Query4Find(1, 65, ">=");
		assertEquals("objId = ? AND value >= ?", q.getSqlCondition());
		// page of 2 items: [0,2) holds no speed >= 65, the search stops at the page end
		JDDiagDb4FindResult fr = rd.getEcOfNextChange(q, new JDDiagDb4Position(10), 2);
		assertFalse(fr.isFound());
		assertEquals(2, fr.getDataidx());
		q.setRawFindInDb(true);
		fr = rd.getEcOfNextChange(q, new JDDiagDb4Position(fr), 2);
		assertFalse(fr.isFound());
		fr = rd.getEcOfNextChange(q, new JDDiagDb4Position(fr), 2);
		assertTrue(fr.isFound());
		assertEquals(4, fr.getDataidx());
		// backwards from EC 14's start: speed 70 at data index 4, then nothing == 50 before it but 0
		fr = rd.getEcOfPrevChange(new JDDb4Query4Find(1, 70), new JDDiagDb4Position(14), 5000);
		assertEquals(4, fr.getDataidx());
		fr = rd.getEcOfPrevChange(new JDDb4Query4Find(1, 50, "<"), new JDDiagDb4Position(fr), 5000);
		assertFalse(fr.isFound());
		assertEquals(-1, fr.getDataidx());
	}

	@Test
	public void onlyDb4FilesOpen() throws Exception {
		assertFalse(new JDDiagDb4().openDb(new File(tmp.getRoot(), "none.pdb").getPath()));
		java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:sqlite:" + tmp.getRoot() + "/other.db");
		c.createStatement().executeUpdate("CREATE TABLE info(key TEXT, value TEXT)");
		c.close();
		assertFalse(new JDDiagDb4().openDb(tmp.getRoot() + "/other.db"));
	}
}
