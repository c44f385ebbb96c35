/*
 * Drives the AllaLix module of the main frame started by JDMainFrameRule, opening a .pdb written
 * by JDPdbTestFile and then reading the screen manager's tabbed panes by location: 1 holds the
 * decoded sequence views, 2 the detail panels, 3 the finder and 0 the DB info. The helpers select
 * rows, read the selected row's cells and run key bindings straight from a table's action map, so
 * no real focus or keyboard events are needed.
 */
package AllaLix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import JDGuiFrameworkBase.JDMainFrame;
import JDGuiFrameworkBase.JDMainFrameRule;
import JDGuiFrameworkBase.JDScreenManager;

import jdb.JDJdbFixture;

import jddiagdb4.JDPdbTestFile;

import jddiagdb4decodedview.JDJPanelDb4ViewSeq;

import jdpacketrenderer.JDByteArrayDataRenderer;
import jdpacketrenderer.JDPacketDataRenderer;

/**
 * The packet DB jobs from the program start: open a .pdb (diagstream/connectToPcktDb), the detail
 * pane and keys, the packet finder, and the failing opens.
 */
public class AllaLix_2Test {
	/**
	 * The rule builds a new frame before each test and disposes of it after, with user.home in its
	 * temporary folder.
	 */
	@Rule
	public JDMainFrameRule tmp = new JDMainFrameRule();
	/**
	 * Filled by the logger device the rule registers once and cleared in the rule's before(), so
	 * assertions see only this test's lines.
	 */
	List<String> log = JDMainFrameRule.log;
	JDMainFrame frame;
	JDScreenManager mng;
	AllaLix_2 allaLix;

	@Before
	public void start() {
		frame = tmp.frame;
		mng = frame.getScreenManager();
		// The module registered as "AllaLix" must be an AllaLix_2, or the cast fails the setup.
		allaLix = (AllaLix_2) frame.getModuleManager().getModule("AllaLix");
	}

	/**
	 * Always the same name, t.pdb, so each call overwrites the file; that is why both views in the
	 * finder test show the same data and the view is named "t.pdb".
	 */
	String pdb(String doorDesc) throws Exception {
		String path = new File(tmp.getRoot(), "t.pdb").getPath();
		JDPdbTestFile.write(path, doorDesc);
		return path;
	}

	JTabbedPane pane(int location) {
		return mng.getTabbedPane(location);
	}

	/**
	 * Relies on the open selecting the new view's tab in pane 1; anything else selected there
	 * fails the cast.
	 */
	JDJPanelDb4ViewSeq open() throws Exception {
		allaLix.openDbFile(pdb(JDPdbTestFile.DOOR));
		return (JDJPanelDb4ViewSeq) pane(1).getSelectedComponent();
	}

	/** The first component of the class in the panel, as the user sees it. */
	static <T> T find(Container c, Class<T> type) {
		// get(0) throws when the container holds no such component, which fails the test at that
		// point.
		return JDJdbFixture.all(c, type).get(0);
	}

	/** The selected row's cell of the column (0 EC, 7 data index: empty on an EC's system row). */
	static Object selected(JTable t, int col) {
		// getSelectedRow is -1 with no selection and getValueAt then throws, so callers select a
		// row first.
		return t.getValueAt(t.getSelectedRow(), col);
	}

	static void select(JTable t, int row) {
		t.setRowSelectionInterval(row, row);
	}

	/** What the key does in the focused table. */
	static void press(JTable t, KeyStroke ks) {
		// Looks up the action name bound to the key for a focused table and runs that action; a
		// key with no binding leaves the chain with no action and the test fails.
		t.getActionMap().get(t.getInputMap(JComponent.WHEN_FOCUSED).get(ks)).actionPerformed(new ActionEvent(t, 0, ""));
	}

	@Test
	public void openShowsDecodedSequenceWithFinderAndInfo() throws Exception {
		assertTrue(frame.getMenu().getMenuItem("diagstream", "connectToPcktDb").isEnabled());
		JDJPanelDb4ViewSeq view = open();
		// Pane 1 already has one tab before any open (the failing-open test counts 1), so one open
		// makes 2.
		assertEquals(2, pane(1).getTabCount());
		assertEquals("t.pdb", view.getName());
		assertTrue(pane(3).getSelectedComponent() instanceof JDJPanelPacketFinder);
		assertTrue(pane(0).getSelectedComponent() instanceof JDJPanelDbInfo);
		JTable t = find(view, JTable.class);
		// EC 10: system row, speed 50, door 1; EC 12 has only its system row
		assertTrue(t.getValueAt(0, 4).toString().contains("NEW_EC:10"));
		assertEquals("10", t.getValueAt(1, 0));
		assertEquals("Speed", t.getValueAt(1, 2));
		assertEquals("type=1, speed=50 km/h", t.getValueAt(1, 3));
		assertEquals("50 km/h", t.getValueAt(1, 5));
		// The expected time is built with the same static-zone formatter, so the check holds in
		// whatever zone is set.
		assertEquals(jdbase.JDTimeDate.getTimeString4StaticTimeZone(JDPdbTestFile.T0), t.getValueAt(1, 1));
		assertEquals("Door", t.getValueAt(2, 2));
		assertEquals("02 01 AB 0C", t.getValueAt(2, 8));
		assertEquals(7 + 6, t.getRowCount());
	}

	@Test
	public void selectionEnterAndAltEnterShowData() throws Exception {
		JTable t = find(open(), JTable.class);
		select(t, 2);
		// Selecting a row alone shows the detail renderer in pane 2; row 2 of its table is the
		// field "code" with value 0xAB0C.
		JDPacketDataRenderer detail = (JDPacketDataRenderer) pane(2).getSelectedComponent();
		assertEquals("code", find(detail, JTable.class).getValueAt(2, 0));
		assertEquals("0xAB0C", find(detail, JTable.class).getValueAt(2, 1));
		int panels = pane(2).getTabCount();
		// Enter adds exactly one detail tab, named after EC and packet type, and leaves the first
		// detail panel in place.
		press(t, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
		assertEquals(panels + 1, pane(2).getTabCount());
		assertTrue(pane(2).getSelectedComponent() != detail);
		assertEquals("EC:10 Door", pane(2).getSelectedComponent().getName());
		// Alt+Enter shows the raw dump, whose first line at offset 0000 holds the same bytes as
		// column 8 of the Door row.
		press(t, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK));
		JDByteArrayDataRenderer raw = (JDByteArrayDataRenderer) pane(2).getSelectedComponent();
		String dump = find(raw, JTextArea.class).getText();
		assertTrue(dump, dump.startsWith("0000: 02 01 AB 0C "));
		// the reused detail panel's tab follows its new title
		select(t, 4);
		// The detail panel's tab uses a custom tab component, so its JLabel, not getTitleAt, must
		// show the new title after row 4 is selected.
		assertEquals("EC:11 Speed", find((Container) pane(2).getTabComponentAt(pane(2).indexOfComponent(detail)), JLabel.class).getText());
	}

	@Test
	public void finderFindsPacketsEcAndTimeInAllViews() throws Exception {
		JDJPanelDb4ViewSeq view = open();
		// A second open of the same file gives a second view; the one finder sits at index 0 of
		// pane 3.
		JDJPanelDb4ViewSeq other = open();
		JDJPanelPacketFinder finder = (JDJPanelPacketFinder) pane(3).getComponentAt(0);
		JTable t = find(view, JTable.class);
		JTable o = find(other, JTable.class);
		select(t, 2);
		// Selecting a Door row sets the finder's type combo to Door.
		assertEquals("Door", finder.types.getSelectedItem());
		finder.nextButton.doClick();
		// Next from the Door row lands on the next Door row, whose data index in column 7 is 3.
		assertEquals("3", selected(t, 7));
		finder.types.setSelectedItem("Speed");
		finder.prevButton.doClick();
		assertEquals("2", selected(t, 7));
		finder.ecField.setText("14");
		finder.allViews.setSelected(true);
		finder.goButton.doClick();
		// With all views ticked, GO selects EC 14's system row, whose data index is empty, in both
		// tables.
		assertEquals("", selected(t, 7));
		assertEquals("14", selected(t, 0));
		assertEquals("14", selected(o, 0));
		// T0 + 1500 ms falls in EC 11; the picker's first button runs the find in both views.
		finder.timePicker.setTime(JDPdbTestFile.T0 + 1500);
		find(finder.timePicker, JButton.class).doClick();
		assertEquals("11", selected(t, 0));
		assertEquals("11", selected(o, 0));
	}

	/** Runs the open, closing the modal dialog it shows; returns the dialog's message. */
	String openClosingDialog(final String path) throws Exception {
		// A one-element array lets the watcher thread hand the message back; once set it also ends
		// the polling.
		final String[] msg = { null };
		Thread watcher = new Thread() {
			public void run() {
				// At most 200 polls of 50 ms, about 10 s; with no dialog the method returns null.
				for (int i = 0; i < 200 && msg[0] == null; i++) {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							// Takes the content pane's first component as the JOptionPane, as in
							// dialogs built by JOptionPane.
							JOptionPane op = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
							msg[0] = op.getMessage().toString();
							// The dispose is queued on the event thread; closing the modal dialog
							// lets openDbFile return on the test thread.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									w.dispose();
								}
							});
						}
					}
					try {
						Thread.sleep(50);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		};
		watcher.start();
		allaLix.openDbFile(path);
		// The watcher stops after seeing a message or after its 200 polls, so join returns in
		// either case.
		watcher.join();
		return msg[0];
	}

	/**
	 * The timeout bounds the test if a modal dialog is never closed.
	 */
	@Test(timeout = 30000)
	public void badFileAndMissingParameterOpenNoView() throws Exception {
		File txt = tmp.newFile("bad.pdb");
		FileOutputStream os = new FileOutputStream(txt);
		os.write("this is not a database".getBytes("UTF-8"));
		os.close();
		// A file that is not a database makes the open show the warning dialog, whose text is also
		// logged with the W: prefix.
		assertEquals("Can't open diagDb.", openClosingDialog(txt.getPath()));
		assertTrue(log.toString(), log.toString().contains("W: Can't open diagDb."));
		// Renaming the "door" parameter in the description makes this open fail with the
		// missing-parameter error in the log; it runs without the dialog watcher.
		allaLix.openDbFile(pdb(JDPdbTestFile.DOOR.replace("name=\"door\"", "name=\"dor\"")));
		assertTrue(log.toString(), log.toString().contains("E: Missing parameter:door in packet description:door.xml"));
		// Neither failing open adds a view or a finder: pane 1 keeps its one tab and pane 3 has
		// none.
		assertEquals(1, pane(1).getTabCount());
		assertEquals(0, pane(3).getTabCount());
	}
}
