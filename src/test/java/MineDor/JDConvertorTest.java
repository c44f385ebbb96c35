/*
 * Tests the converter panel and the conversion threads it creates, end to end. setUp points
 * user.home at the temporary folder, resets static decoder settings and builds a description
 * folder. It starts a module manager holding only the config module to get a JDCfg_2, and starts a
 * daemon thread that answers every option pane. convert fills the panel's private fields, calls
 * its Convert handler by reflection and, when a new thread appeared, waits for that thread and the
 * panel's timer before returning the status label; it returns null when nothing started.
 * checkOutputs opens the .jdb, text, report, hex and .pdb outputs of the usual records. archType
 * is static, so each test sets the archive type it needs after setUp has reset it to 0.
 */
package MineDor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import JDCfg.JDCfgNodePath;
import JDCfg.JDCfg_2;
import JDCfg.JDModuleCfg;
import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDMainFrame;
import JDGuiFrameworkBase.JDMenu;
import JDGuiFrameworkBase.JDScreenManager;
import JDModuleManager.JDModuleContext;
import JDModuleManager.JDModuleManager;
import ZalriTix.ZalriTix_2;
import archivedec.JDArchiveDecLogSettings;
import dgarchive.JDGArchive;
import ellevel.JDDiagDev;
import ellevel.JDDiagDeviceSpecList;
import jdb.JDDiagDb;
import jddiagdb4.JDDiagDb4;
import jddiagdb4.JDDiagDb4ItemAndEcHolder;
import jddiagdb4decoder.JDIItemDataDecoder;
import jddiagdb4simpledecoder.JDPacketDecoderDesc;
import processors.JDAppChProcessor2;

/**
 * The converter jobs through the panel and the converter threads it creates, on archives and a
 * description folder built here.
 */
public class JDConvertorTest {
	/**
	 * A fresh folder for each test; it is also user.home while the test runs.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * Expected statuses are read from the bundle the converter uses, so the checks follow its
	 * texts.
	 */
	static final ResourceBundle B = ResourceBundle.getBundle("MineDor/Bundle");
	static final String COMPLETED = B.getString("JDConvertorThread_Stream1._errMsgCompleted");
	String home;
	File desc;
	File export;
	JDCfg_2 cfg;
	/**
	 * Messages of the panes answered, in order; the event thread adds to it and the test thread
	 * reads it.
	 */
	final List<String> messages = Collections.synchronizedList(new ArrayList<String>());
	/**
	 * Volatile because the test changes it while the answering thread reads it.
	 */
	volatile int answer = JOptionPane.OK_OPTION;
	/**
	 * Cleared in tearDown, which ends the answering thread's loop.
	 */
	volatile boolean answering = true;

	@Before
	public void setUp() throws Exception {
		home = System.getProperty("user.home");
		// Any files the converter writes under user.home land in the temporary folder; tearDown
		// puts the old value back.
		System.setProperty("user.home", tmp.getRoot().getPath());
		// Static settings are reset, since earlier tests may have changed them.
		JDArchiveDecLogSettings.archType = 0;
		JDAppChProcessor2.setRBVJ_HEAD_OFFSET(false);
		desc = JDConvFixture.description(tmp.newFolder("desc"));
		export = tmp.newFolder("export");
		JDModuleManager mm = new JDModuleManager();
		mm.register(new JDModuleCfg());
		mm.startAll(new JDModuleContext(new JDScreenManager(), new JDActionsTable(new JDMenu()), mm), "");
		// The config module's JDCfg_2 supplies the exportDir and archiveDir nodes that panel
		// passes on.
		cfg = ((JDModuleCfg) mm.getModule("JDModuleCfg")).getCfg();
		// answers every option pane the panel shows, on the event thread once the pane has been shown
		// (showing resets its value) or half a second has passed
		final Runnable answerPanes = new Runnable() {
			public void run() {
				for (Window w : Window.getWindows()) {
					final JOptionPane op = w.isShowing() ? find(w, JOptionPane.class) : null;
					// Skips windows without a pane and panes that already have a value.
					if (op == null || op.getValue() != JOptionPane.UNINITIALIZED_VALUE)
						continue;
					// Example: a pane first seen at time t is answered on the next pass (about 20
					// ms later) once its window reports componentShown, which sets the stamp to 0;
					// without that event it is answered on the first pass after t + 500 ms.
					if (op.getClientProperty("seen") == null) {
						op.putClientProperty("seen", System.currentTimeMillis());
						w.addComponentListener(new ComponentAdapter() {
							public void componentShown(ComponentEvent e) {
								op.putClientProperty("seen", 0L);
							}
						});
					} else if ((Long) op.getClientProperty("seen") < System.currentTimeMillis() - 500) {
						// The message is recorded before the value is set, so the list follows the
						// order in which panes were answered.
						messages.add(String.valueOf(op.getMessage()));
						op.setValue(answer);
					}
				}
			}
		};
		Thread t = new Thread() {
			public void run() {
				while (answering) {
					try {
						// invokeAndWait runs one scan at a time on the event thread; the scans
						// then repeat every 20 ms.
						SwingUtilities.invokeAndWait(answerPanes);
						Thread.sleep(20);
					} catch (Exception e) {
						// Any exception, such as an interrupt, ends the thread.
						return;
					}
				}
			}
		};
		// As a daemon thread it cannot keep the JVM running after the tests.
		t.setDaemon(true);
		t.start();
	}

	@After
	public void tearDown() {
		answering = false;
		System.setProperty("user.home", home);
	}

	/**
	 * Depth-first: the component itself, then its children in order; the first match wins.
	 */
	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c))
			return type.cast(c);
		if (c instanceof Container)
			for (Component ch : ((Container) c).getComponents()) {
				T r = find(ch, type);
				if (r != null)
					return r;
			}
		return null;
	}

	static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only in the object's own class, not in its superclasses.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	JDConvertorPanel panel(String descDir) {
		// 10000 is the record limit per .jdb file: the 10001-record test below expects files of
		// 10000 and 1 records.
		return new JDConvertorPanel(descDir, tmp.getRoot().getPath(),
				(JDCfgNodePath) cfg.getCfgNode("diagdbconvertor", "exportDir").getCfgNode(), 10000,
				(JDCfgNodePath) cfg.getCfgNode("diagdbconvertor", "archiveDir").getCfgNode(), cfg);
	}

	/**
	 * Fills the panel, presses Convert and waits until its timer shows the end: the status shown, or
	 * null when no conversion started.
	 */
	String convert(JDConvertorPanel p, File archive, String name) throws Exception {
		((JTextField) field(p, "jTextFieldPath")).setText(archive.getPath());
		((JTextField) field(p, "jTextFieldPath4Conversion")).setText(export.getPath());
		((JTextField) field(p, "jTextFieldName")).setText(name);
		// Comparing the thread field before and after the handler shows whether a conversion
		// started.
		Object before = field(p, "thread");
		Method m = JDConvertorPanel.class.getDeclaredMethod("jButtonConvertActionPerformed",
				java.awt.event.ActionEvent.class);
		m.setAccessible(true);
		// The handler is called with a null event.
		m.invoke(p, (Object) null);
		Thread th = (Thread) field(p, "thread");
		if (th == before)
			return null;
		// Waits at most 60 s for the conversion thread.
		th.join(60000);
		Timer t = (Timer) field(p, "timer");
		// Gives the timer up to 500 × 20 ms (10 s) to stop, after the thread ends, and update the
		// labels.
		for (int i = 0; i < 500 && t.isRunning(); i++)
			Thread.sleep(20);
		assertFalse(t.isRunning());
		String status = ((JLabel) field(p, "jLabelStatus")).getText();
		JProgressBar files = (JProgressBar) field(p, "jProgressBarFile");
		JProgressBar clusters = (JProgressBar) field(p, "jProgressBarCluster");
		// For a completed status, both progress bars must be full and at least one cluster must
		// have been counted.
		if (status.startsWith(COMPLETED.substring(0, 20)))
			assertTrue(files.getValue() == files.getMaximum() && clusters.getValue() == clusters.getMaximum()
					&& clusters.getValue() > 0);
		return status;
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** The outputs of the usual records: .jdb of APP and JAZZ, text, report, hex dump, .pdb. */
	static void checkOutputs(File out) throws Exception {
		JDDiagDb db = new JDDiagDb();
		assertTrue(db.openDb(new File(out, "data_node_1_ch_1_1.jdb").getPath()));
		// One entry for each of the three APP records.
		assertEquals(3, db.getEcCount());
		assertEquals("Signal", db.getObjectName(1));
		assertEquals("Switch", db.getObjectName(2));
		db.addId2Filter(1);
		db.addId2Filter(2);
		db.getPage(0);
		assertEquals("Go", db.getValue(5, 2).getValue());
		assertEquals("Right", db.getValue(6, 2).getValue());
		assertEquals("Left", db.getValue(6, 1).getValue());
		db.closeDb();
		// The JAZZ record of node 1, channel 2 appears in the text output with its text.
		assertTrue(read(new File(out, "data.txt")).contains("\t1\t2\ttext fault"));
		// The JAZZ_HTML text is HTML-escaped in the report.
		assertTrue(read(new File(out, "diagnostika_poruch.data")).contains("html &lt;fault&gt;"));
		// The HEX record's bytes 0xAB and 1 are dumped as lowercase hex.
		assertTrue(read(new File(out, "data_node_2_ch_1.txt")).contains("ab 01"));
		JDDiagDb4 pdb = new JDDiagDb4();
		// The file name comes from outputFilePrefix cl in the description.
		assertTrue(pdb.openDb(new File(out, "cl.pdb").getPath()));
		JDDiagDb4ItemAndEcHolder item = pdb.getReader().getItems(0, 1).get(0);
		assertEquals(1, item.getDitem().getObjId());
		// The CL record's data 1, 0, 80 gives id 1 (the type byte) and speed 80: with speed at
		// offset 1 and length 2, the bytes 0 and 80 read as 80 in big-endian order.
		assertEquals(80, item.getDitem().getValue());
		// the viewer decodes the packet with the descriptions the DB carries
		JDPacketDecoderDesc desc = JDPacketDecoderDesc.createDecFromDecList(pdb.getDecoders());
		assertEquals(1, desc.getPcktItems().size());
		desc.initDEcoderAndBehavior(null);
		JDIItemDataDecoder dec = desc.getItemDecoder(1);
		dec.decode(item);
		assertEquals("Speed", dec.getName());
		assertEquals("80", dec.getNote());
		pdb.closeDb();
	}

	/** Job 1: a version 2 .header archive (Stream2). */
	@Test
	public void headerVersion2IsConvertedByStream2() throws Exception {
		// A version 2 body with three records per cluster, kept in a separate .dat file that the
		// header names.
		File a = JDConvFixture.archive(tmp.newFile("run.header"), 2, "1.0",
				JDConvFixture.body(JDConvFixture.records(), false, 3), true);
		JDConvertorPanel p = panel(desc.getPath());
		assertEquals(COMPLETED, convert(p, a, "run"));
		// convThread holds the converter the panel picked for the archive.
		assertTrue(field(p, "convThread") instanceof JDConvertorThread_Stream2);
		checkOutputs(new File(export, "run"));
	}

	/** The program start: the converter's menu item opens the panel; the report opens in the viewer. */
	@Test
	public void menuOpensConverterAndReportIsViewed() throws Exception {
		File a = JDConvFixture.archive(tmp.newFile("run.bin"), 2, "1.0",
				JDConvFixture.body(JDConvFixture.records(), false, 3), false);
		// archType 2 makes the panel treat the file as a .bin archive.
		JDArchiveDecLogSettings.archType = 2;
		assertEquals(COMPLETED, convert(panel(desc.getPath()), a, "run"));
		JDMainFrame frame = new JDMainFrame(null);
		try {
			frame.getMenu().getMenuItem("tools", "convertor").doClick();
			JDConvertorPanel shown = null;
			for (Window w : Window.getWindows())
				if (w.isShowing() && shown == null && (shown = find(w, JDConvertorPanel.class)) != null)
					w.dispose();
			assertTrue(shown != null);
			((ZalriTix_2) frame.getModuleManager().getModule("ZalriTix"))
					.openReportFile(new File(export, "run/diagnostika_poruch.data").getPath());
			JTabbedPane centre = frame.getScreenManager()
					.getTabbedPane(frame.getScreenManager().getCenterPaneLocation());
			// The centre pane has two tabs after the report is opened.
			assertEquals(2, centre.getTabCount());
		} finally {
			// The frame is disposed even if a check fails.
			frame.dispose();
		}
	}

	/** Job 2: a version 1 .header (archType 0) and a .HDiL (archType 1) go to Stream1. */
	@Test
	public void version1HeaderAndHdilAreConvertedByStream1() throws Exception {
		// Read as one more cluster: length 1, the byte 9, then a zero CRC; the log must report a
		// damaged cluster while the clusters before it still convert.
		byte[] damaged = { 0, 1, 9, 0, 0, 0, 0 };
		File h = JDConvFixture.archive(tmp.newFile("v1.header"), 1, "1.0",
				JDConvFixture.concat(JDConvFixture.body(JDConvFixture.records(), true, 2), damaged), true);
		JDConvertorPanel p = panel(desc.getPath());
		assertEquals(COMPLETED, convert(p, h, "v1"));
		assertTrue(field(p, "convThread") instanceof JDConvertorThread_Stream1);
		checkOutputs(new File(export, "v1"));
		assertTrue(read(new File(export, "v1/logkonverze.txt")).contains("damaged cluster"));

		JDArchiveDecLogSettings.archType = 1;
		byte[] body = JDConvFixture.body(JDConvFixture.records(), true, 2);
		// The HDiL header carries software version rel. 1.0.3c, which converts; rel. 2.0 gives the
		// unknown-device text with LS06:rel. 2.0 added.
		File hdil = JDConvFixture.archive(tmp.newFile("run.HDiL"), 1, "rel. 1.0.3c", body, false);
		assertEquals(COMPLETED, convert(panel(desc.getPath()), hdil, "hdil"));
		checkOutputs(new File(export, "hdil"));
		File other = JDConvFixture.archive(tmp.newFile("other.HDiL"), 1, "rel. 2.0", body, false);
		assertEquals(B.getString("JDConvertorThread._txtUnknownDevice") + " LS06:rel. 2.0",
				convert(panel(desc.getPath()), other, "other"));
	}

	/** Job 3: a .bin archive goes to Stream2 or Stream1 by its header's version. */
	@Test
	public void binArchiveFollowsHeaderVersion() throws Exception {
		// Both .bin archives are read with archType 2; the header version alone picks the thread.
		JDArchiveDecLogSettings.archType = 2;
		for (int v = 1; v <= 2; v++) {
			File a = JDConvFixture.archive(tmp.newFile("v" + v + ".bin"), v, "1.0",
					JDConvFixture.body(JDConvFixture.records(), v == 1, 4), false);
			JDConvertorPanel p = panel(desc.getPath());
			assertEquals(COMPLETED, convert(p, a, "bin" + v));
			assertEquals(v == 1 ? JDConvertorThread_Stream1.class : JDConvertorThread_Stream2.class,
					field(p, "convThread").getClass());
			checkOutputs(new File(export, "bin" + v));
		}
	}

	/** Builds a .dga of the device from the payload files in a new folder. */
	File dga(String name, String dev, String sw, boolean v1, boolean withData) throws Exception {
		File work = tmp.newFolder(name);
		// info.txt gives the device id, name and software version that the device lookup uses.
		JDConvFixture.write(new File(work, "info.txt"), "devId=" + dev + "\ndevName=" + dev + "\ndevSwVersion=" + sw);
		JDConvFixture.write(new File(work, "access_log.txt"), "2024-01-02 10:00\tjnovak\tdownload\n");
		byte[] body = JDConvFixture.body(JDConvFixture.records(), v1, 3);
		String data = v1 ? "archive.header" : "archive.bin";
		JDConvFixture.archive(new File(work, data), v1 ? 1 : 2, sw, body, v1);
		// Without data only info.txt is zipped; a version 1 archive also needs its separate .dat
		// file.
		String[] entries = !withData ? new String[] { "info.txt" }
				: v1 ? new String[] { "info.txt", "access_log.txt", data, data + ".dat" }
						: new String[] { "info.txt", "access_log.txt", data };
		return JDConvFixture.zip(new File(work, name + ".dga"), work, entries);
	}

	/** Runs the thread the panel creates for the device row of the archive; its output folder. */
	File convertDga(File dgaFile, int zippedType, String expectedStatus) throws Exception {
		JDGArchive arch = new JDGArchive(dgaFile.getPath());
		// The device row is looked up by the archive's device id and software version; its zipped
		// type must be the one the test expects.
		JDDiagDev dev = JDDiagDeviceSpecList.getInstance().getDev4Name(arch.getInfo().getAppInfo().getDevId(),
				arch.getInfo().getAppInfo().getDevSwVersion());
		assertEquals(zippedType, dev.getZippedArchiveType());
		File out = new File(export, dgaFile.getName());
		out.mkdir();
		// Zipped type 0 gets the DGA2 thread, any other type the DGA1 thread.
		JDIConvertorThread t = zippedType == 0
				? new JDConvertorThread_StreamDGA2(arch, tmp.newFolder().getPath(), desc.getPath(), out.getPath(), 0, 1)
				: new JDConvertorThread_StreamDGA1(arch, tmp.newFolder().getPath(), desc.getPath(), out.getPath(), 1, 1);
		// run is called on the test thread, so the status can be read right after it returns.
		t.run();
		assertEquals(expectedStatus, t.getStatusMessage());
		return out;
	}

	/** Job 4: .dga archives; the licence refuses the device, behind it the row picks DGA2/DGA1. */
	@Test
	public void dgaArchiveIsConvertedByItsDeviceRow() throws Exception {
		// archType 3 makes the panel treat the file as a .dga archive.
		JDArchiveDecLogSettings.archType = 3;
		File kbs = dga("kbs", "KBS06", "1.0.0", false, true);
		// The panel refuses this device before starting any thread, so convert returns null and
		// the refusal text is the last pane answered.
		assertEquals(null, convert(panel(desc.getPath()), kbs, "refused"));
		assertEquals(B.getString("JDConvertorThread._txtUnknownDevice"), messages.get(messages.size() - 1));
		assertEquals(null, convert(panel(desc.getPath()), tmp.newFile("no.dga"), "no"));
		assertTrue(messages.get(messages.size() - 1).startsWith("Can't open archive"));

		// Building the thread directly skips the panel's refusal, so the device row alone decides
		// the conversion.
		File out = convertDga(kbs, JDDiagDev.ZIPPED_ARCH_TYPE_NORM_20, COMPLETED);
		checkOutputs(out);
		assertTrue(read(new File(out, "access_log.html")).contains("jnovak"));
		out = convertDga(dga("ls06", "LS06", "rel. 1.0.3c", true, true), JDDiagDev.ZIPPED_ARCH_TYPE_OLD_HEADER,
				COMPLETED);
		checkOutputs(out);
		assertTrue(read(new File(out, "access_log.html")).contains("jnovak"));
		assertTrue(new File(out, "logkonverze.txt").isFile());
		// A .dga holding only info.txt ends with the unpacking-failed status.
		convertDga(dga("empty", "KBS06", "1.0.0", false, false), 0, B.getString("JDConvertorPanel._statusUnpackingFailed"));
	}

	/** A .header archive of the usual records, version 1 or 2. */
	File header(int v) throws Exception {
		return JDConvFixture.archive(tmp.newFile("v" + v + ".header"), v, "1.0",
				JDConvFixture.body(JDConvFixture.records(), v == 1, 3), true);
	}

	/** An offset in APP data that a description forces holds for its own run only. */
	@Test
	public void forcedAppOffsetHoldsForItsRunOnly() throws Exception {
		File forced = JDConvFixture.description(tmp.newFolder("forced"));
		File ds = new File(forced, "diagstream1.xml");
		// This description adds offsetInApp='1' to the diagstream element.
		JDConvFixture.write(ds, read(ds).replace("<diagstream ", "<diagstream offsetInApp='1' "));
		for (int v = 1; v <= 2; v++) {
			File a = header(v);
			// The forced run's result is not checked; it only has to run before the plain one.
			convert(panel(forced.getPath()), a, "forced" + v);
			// The plain run right after must give the usual outputs, so the forced offset must not
			// carry over to it.
			assertEquals(COMPLETED, convert(panel(desc.getPath()), a, "plain" + v));
			checkOutputs(new File(export, "plain" + v));
		}
	}

	/** Job 5: more records than maxRecInFile give several .jdb files that open in turn. */
	@Test
	public void manyRecordsGiveSeveralDatabases() throws Exception {
		// 10001 records whose first data byte alternates between 0 and 1, written 1000 per
		// cluster, which makes 11 clusters.
		byte[][] recs = new byte[10001][];
		for (int i = 0; i < recs.length; i++)
			recs[i] = JDConvFixture.rec(1, 1, 0, 1000 + i, (byte) (i % 2), (byte) 0);
		File a = JDConvFixture.archive(tmp.newFile("big.header"), 2, "1.0", JDConvFixture.body(recs, false, 1000), true);
		assertEquals(B.getString("JDConvertorThread_Stream1._errMsgCompletedNoData"),
				convert(panel(desc.getPath()), a, "big"));
		JDDiagDb db = new JDDiagDb();
		assertTrue(db.openDb(new File(export, "big/data_node_1_ch_1_1.jdb").getPath()));
		assertEquals(10000, db.getEcCount());
		db.closeDb();
		db = new JDDiagDb();
		assertTrue(db.openDb(new File(export, "big/data_node_1_ch_1_2.jdb").getPath()));
		assertEquals(1, db.getEcCount());
		db.addId2Filter(1);
		db.getPage(0);
		// The one record in the second file is index 10000, whose first data byte is 10000 % 2 =
		// 0, state Stop of Signal.
		assertEquals("Stop", db.getValue(5, 0).getValue());
		db.closeDb();
		// 10000 + 1 records fill exactly two files.
		assertFalse(new File(export, "big/data_node_1_ch_1_3.jdb").exists());
	}

	/** Job 6: the panel's questions and refusals, and Cancel. */
	@Test
	public void panelAsksRefusesAndCancels() throws Exception {
		JDArchiveDecLogSettings.archType = 2;
		File a = JDConvFixture.archive(tmp.newFile("run.bin"), 2, "1.0",
				JDConvFixture.body(JDConvFixture.records(), false, 3), false);
		JDConvertorPanel p = panel(desc.getPath());
		// An empty export name is refused before any thread starts.
		assertEquals(null, convert(p, a, ""));
		assertEquals(B.getString("JDConvertorPanel._textInvalidExportName"), messages.get(0));
		// A folder given as the archive is refused as not being an archive header.
		assertEquals(null, convert(p, tmp.getRoot(), "dir"));
		assertEquals(B.getString("JDConvertorPanel._textIsntArchiveHeader"), messages.get(1));

		File old = new File(export, "run");
		old.mkdir();
		File stale = new File(old, "stale.jdb");
		File other = new File(old, "keep.bin");
		stale.createNewFile();
		other.createNewFile();
		// Cancel on the question about the existing folder keeps that folder as it is.
		answer = JOptionPane.CANCEL_OPTION;
		assertEquals(null, convert(p, a, "run"));
		assertEquals(B.getString("JDConvertorPanel._textDirExist"), messages.get(2));
		assertTrue(stale.exists());
		answer = JOptionPane.OK_OPTION;
		assertEquals(COMPLETED, convert(p, a, "run"));
		// OK clears the old .jdb but keeps the other file in the folder.
		assertFalse(stale.exists());
		assertTrue(other.exists());
		// Enter in the name field starts a conversion; Enter again while it runs starts no second one
		JTextField name = (JTextField) field(p, "jTextFieldName");
		name.setText("enter");
		// postActionEvent fires the field's action, as Enter does.
		name.postActionEvent();
		Thread running = (Thread) field(p, "thread");
		name.postActionEvent();
		// A second Enter while the conversion runs leaves the same thread in the field.
		assertTrue(field(p, "thread") == running);
		running.join(60000);

		JDIConvertorThread t = new JDConvertorThread_Stream2(a.getPath(), desc.getPath(), old.getPath(), 1);
		// Stopped before run, the thread ends with the canceled status.
		t.stopMe();
		t.run();
		assertEquals(B.getString("JDConvertorThread_Stream1._errMsgCanceled"), t.getStatusMessage());
	}

	/** Job 7: a .dec description pack (an unencrypted zip); an encrypted or missing one is refused. */
	@Test
	public void descriptionIsReadFromPack() throws Exception {
		JDArchiveDecLogSettings.archType = 2;
		File a = JDConvFixture.archive(tmp.newFile("run.bin"), 2, "1.0",
				JDConvFixture.body(JDConvFixture.records(), false, 3), false);
		// A plain zip of all description files works in place of the folder.
		File pack = JDConvFixture.zip(tmp.newFile("tst.dec"), desc, JDConvFixture.DESC_FILES);
		assertEquals(COMPLETED, convert(panel(pack.getPath()), a, "pack"));
		checkOutputs(new File(export, "pack"));
		byte[] z = Files.readAllBytes(pack.toPath());
		// Sets bit 0, the encryption flag, of the general-purpose flags in each local header (PK 3
		// 4, flags at offset 6) and each central directory header (PK 1 2, flags at offset 8).
		for (int i = 0; i + 8 < z.length; i++)
			if (z[i] == 'P' && z[i + 1] == 'K' && (z[i + 2] == 1 || z[i + 2] == 3))
				z[i + (z[i + 2] == 1 ? 8 : 6)] |= 1;
		Files.write(pack.toPath(), z);
		assertTrue(convert(panel(pack.getPath()), a, "crypt").contains("encrypted entries are not supported"));
		// the stand-in licence's "unknown" description
		assertTrue(convert(panel("unknown"), a, "none").startsWith("Can't read the stream description"));
	}
}
