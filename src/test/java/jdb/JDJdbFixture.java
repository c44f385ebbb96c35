package jdb;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import BrivoNex.BrivoNex_2;
import JDCfg.JDModuleCfg;
import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;
import JDGuiFrameworkBase.JDMenu;
import JDGuiFrameworkBase.JDScreenManager;
import JDModuleManager.JDModuleContext;
import JDModuleManager.JDModuleManager;
import PelvoDex.JDModuleDiagDbOld;
import ZalriTix.ZalriTix_2;

/**
 * Writes small .jdb files with plain SQL for the tests: objects SIG_A (STOP/GO, changes every 100
 * ECs), TRACK_1 (FREE/OCCUPIED, every 250), POINT_3 (LEFT/transition0/RIGHT, every 150) and logfile
 * (log_001.bin, log_002.bin), optionally more objects OBJ_n; restarts at EC 0 and 1500 (the system
 * off for 600 s before it), an overflow at 1200, full records at every 1000th EC; one EC per second
 * from 2023-11-14 22:13:20 UTC. The default preset shows SIG_A (red) and TRACK_1 (green).
 */
public class JDJdbFixture {
	public static final long T0 = 1700000000L;
	static final String[][] STATES = {{"STOP", "GO"}, {"FREE", "OCCUPIED"},
			{"LEFT", "transition0", "RIGHT"}, {"log_001.bin", "log_002.bin"}};
	static final String[] NAMES = {"SIG_A", "TRACK_1", "POINT_3", "logfile"};

	public static File write(File f, int ecs) throws Exception {
		return write(f, ecs, 0);
	}

	/** State index of object o (0-based) at the EC. */
	static int value(int o, int ec) {
		switch (o) {
			case 0: return (ec / 100) % 2;
			case 1: return (ec / 250) % 2;
			case 2: return (ec / 150) % 4 == 2 ? 2 : ((ec / 150) % 2);
			case 3: return ec < 1500 ? 0 : 1;
			default: return (ec / 500) % 2;
		}
	}

	public static long realTime(int ec) {
		return T0 + ec + (ec >= 1500 ? 600 : 0);
	}

	public static File write(File f, int ecs, int extraObjects) throws Exception {
		Class.forName("org.sqlite.JDBC");
		Connection c = DriverManager.getConnection("jdbc:sqlite:" + f.getPath());
		c.setAutoCommit(false);
		Statement s = c.createStatement();
		s.execute("CREATE TABLE ecTable(ec INTEGER PRIMARY KEY, hwtime INTEGER, hwtimeOverflow INTEGER, recFlag INTEGER, realTime INTEGER, realTime_ms INTEGER)");
		s.execute("CREATE TABLE masterDiagTable(ec INTEGER, objId INTEGER, stateId INTEGER, flag INTEGER)");
		s.execute("CREATE TABLE appObjects(objId INTEGER PRIMARY KEY, objName TEXT)");
		s.execute("CREATE TABLE appObjectsStateNames(stateId INTEGER PRIMARY KEY, objId INTEGER, objStateId INTEGER, stateName TEXT, stateDesc TEXT)");
		s.execute("CREATE TABLE dbInfo(id INTEGER PRIMARY KEY, key TEXT, value TEXT, hidden INTEGER)");
		s.execute("CREATE TABLE defaultPresetTable(objName TEXT, color TEXT)");
		int objs = NAMES.length + extraObjects;
		int[] firstState = new int[objs];
		PreparedStatement po = c.prepareStatement("INSERT INTO appObjects VALUES(?,?)");
		PreparedStatement ps = c.prepareStatement("INSERT INTO appObjectsStateNames VALUES(?,?,?,?,?)");
		int stateId = 1;
		for (int o = 0; o < objs; o++) {
			po.setInt(1, o + 1);
			po.setString(2, o < NAMES.length ? NAMES[o] : "OBJ_" + (o + 1));
			po.execute();
			firstState[o] = stateId;
			String[] st = o < NAMES.length ? STATES[o] : new String[] {"OFF", "ON"};
			for (int i = 0; i < st.length; i++) {
				ps.setInt(1, stateId++);
				ps.setInt(2, o + 1);
				ps.setInt(3, i);
				ps.setString(4, st[i]);
				ps.setString(5, i == 0 ? null : st[i] + " state");
				ps.execute();
			}
		}
		String[][] info = {{"device", "LS06", "0"}, {"version", "1.0", "0"}, {"decoder", "diagstream1", "0"},
				{"decoder_device", "LS06", "1"}, {"decoder_version", "1.0", "1"}, {"decoder", "diagstream1", "1"}};
		PreparedStatement pi = c.prepareStatement("INSERT INTO dbInfo(key,value,hidden) VALUES(?,?,?)");
		for (String[] i : info) {
			pi.setString(1, i[0]);
			pi.setString(2, i[1]);
			pi.setInt(3, Integer.parseInt(i[2]));
			pi.execute();
		}
		s.execute("INSERT INTO defaultPresetTable VALUES('SIG_A','ffff0000')");
		s.execute("INSERT INTO defaultPresetTable VALUES('TRACK_1','ff00aa00')");
		PreparedStatement pe = c.prepareStatement("INSERT INTO ecTable VALUES(?,?,?,?,?,?)");
		PreparedStatement pm = c.prepareStatement("INSERT INTO masterDiagTable VALUES(?,?,?,?)");
		for (int ec = 0; ec < ecs; ec++) {
			int flag = (ec == 0 || ec == 1500) ? 3 : ec == 1200 ? 1 : ec % 1000 == 0 ? 2 : 0;
			pe.setInt(1, ec);
			pe.setLong(2, ec * 1000L);
			pe.setInt(3, 0);
			pe.setInt(4, flag);
			pe.setLong(5, realTime(ec));
			pe.setInt(6, (ec * 37) % 1000);
			pe.addBatch();
			for (int o = 0; o < objs && flag != 1; o++) {
				boolean changed = ec == 0 || value(o, ec) != value(o, ec - 1) || flag == 3;
				if (changed || flag == 2) {
					pm.setInt(1, ec);
					pm.setInt(2, o + 1);
					pm.setInt(3, firstState[o] + value(o, ec));
					pm.setInt(4, changed ? 1 : 0);
					pm.addBatch();
				}
			}
		}
		pe.executeBatch();
		pm.executeBatch();
		c.commit();
		c.close();
		return f;
	}

	/** Writes a filter file (.flt) of the object names. */
	public static File writeFilter(File f, String... names) {
		JDFilterLoadSave s = new JDFilterLoadSave();
		s.newDoc();
		for (String n : names) {
			s.addItem(n);
		}
		s.saveDoc(f.getPath());
		return f;
	}

	/** Writes a file with the text. */
	public static File writeText(File f, String text) throws Exception {
		FileOutputStream out = new FileOutputStream(f);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return f;
	}

	/** The modules of the diagnostic database as the program start joins them. */
	public static class Program {
		public JDMenu menu = new JDMenu();
		public JDScreenManager screen = new JDScreenManager();
		public JDModuleManager modules = new JDModuleManager();
		public JDModuleCfg cfg = new JDModuleCfg();
		public JDModuleDiagDbOld diagDb = new JDModuleDiagDbOld();
		public BrivoNex_2 viewAll = new BrivoNex_2();
		public List<JDJPanel> views = new ArrayList<JDJPanel>();
		String home = System.getProperty("user.home");

		/** Starts them with user.home in the (temporary) folder. */
		public Program(File home) {
			System.setProperty("user.home", home.getPath());
			modules.register(cfg);
			modules.register(new ZalriTix_2());
			modules.register(diagDb);
			modules.register(viewAll);
			modules.startAll(new JDModuleContext(screen, new JDActionsTable(menu), modules), null);
		}

		/** Opens the database as connectToDbOld does; returns its time view. */
		public JDJPanel open(File db) {
			diagDb.openDbFile(db.getPath());
			views.add((JDJPanel) shown(1));
			return views.get(views.size() - 1);
		}

		/** The panel shown at the location. */
		public Component shown(int location) {
			return screen.getTabbedPane(location).getSelectedComponent();
		}

		/** Closes the opened views, puts user.home back. */
		public void stop() {
			for (JDJPanel v : views) {
				v.close();
			}
			System.setProperty("user.home", home);
		}
	}

	/** All components of the type under c, in order. */
	public static <T> List<T> all(Container c, Class<T> type) {
		List<T> res = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				res.add(type.cast(child));
			}
			if (child instanceof Container) {
				res.addAll(all((Container) child, type));
			}
		}
		return res;
	}

	/** The button under c with this name, text or tooltip. */
	public static AbstractButton button(Container c, String key) {
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (key.equals(b.getName()) || key.equals(b.getText()) || key.equals(b.getToolTipText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + key);
	}

	/** The message of the last pane {@link #answer} answered. */
	public static volatile String lastMessage;

	/**
	 * Answers the next modal option panes, one answer each (an Integer option or an input text),
	 * from a background thread; an answer whose pane does not come within 10 s is skipped.
	 */
	public static void answer(final Object... answers) {
		Thread t = new Thread() {
			public void run() {
				for (final Object a : answers) {
					final JOptionPane p = waitForPane();
					lastMessage = p == null ? null : "" + p.getMessage();
					// the pane resets its value when its dialog is shown: answer a moment later
					pause(300);
					for (int i = 0; p != null && p.isShowing() && i < 100; i++) {
						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								if (a instanceof String) {
									p.setInputValue(a);
									p.setValue(JOptionPane.OK_OPTION);
								} else {
									p.setValue(a);
								}
							}
						});
						pause(100);
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}

	static JOptionPane waitForPane() {
		for (int i = 0; i < 1000; i++) {
			pause(10);
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					List<JOptionPane> p = all((Container) w, JOptionPane.class);
					if (!p.isEmpty()) {
						return p.get(0);
					}
				}
			}
		}
		return null;
	}

	public static void pause(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}
