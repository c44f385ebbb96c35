/*
 * Builds the whole main frame with no start command and user.home in a temporary folder, then
 * checks its menu and the centre tabbed pane. html walks the component tree depth first and
 * returns the text of the first JEditorPane it meets, or null when there is none; the tests read
 * the welcome page and an opened report through it.
 */
package JDGuiFrameworkBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.JEditorPane;
import javax.swing.JTabbedPane;
import javax.swing.text.Document;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ZalriTix.ZalriTix_2;

/** The program start as the user gets it: menu, welcome page and the report viewer. */
public class JDMainFrameTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	String home;
	JDMainFrame frame;

	@Before
	public void start() {
		home = System.getProperty("user.home");
		System.setProperty("user.home", tmp.getRoot().getPath());
		// A null start command; stop disposes of the frame and restores user.home after each test.
		frame = new JDMainFrame(null);
	}

	@After
	public void stop() {
		frame.dispose();
		System.setProperty("user.home", home);
	}

	/** The text the page shows. */
	static String html(Component c) throws Exception {
		if (c instanceof JEditorPane) {
			Document d = ((JEditorPane) c).getDocument();
			// getText returns the document's text content, so the checks match visible words
			// rather than markup.
			return d.getText(0, d.getLength());
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				String s = html(child);
				if (s != null) {
					return s;
				}
			}
		}
		return null;
	}

	JTabbedPane centre() {
		return frame.getScreenManager().getTabbedPane(frame.getScreenManager().getCenterPaneLocation());
	}

	@Test
	public void startShowsMenuAndWelcomePage() throws Exception {
		JDMenu menu = frame.getMenu();
		// Each ITEMS group has the menu name at index 0 and item names at the even indexes from 2;
		// the loop checks each one has a menu item.
		for (String[] group : JDMenu.ITEMS) {
			for (int i = 2; i < group.length; i += 2) {
				assertTrue(group[0] + "/" + group[i], menu.getMenuItem(group[0], group[i]) != null);
			}
		}
		assertTrue(menu.getMenuItem("tools", "view_report").isEnabled());
		assertTrue(menu.getMenuItem("tools", "settings").isEnabled());
		assertTrue(menu.getMenuItem("diagstream", "megatronFinder").isEnabled());
		assertEquals(1, centre().getTabCount());
		String page = html(centre().getComponentAt(0));
		assertTrue(page, page.contains("JDiag") && page.contains("1.0") && page.contains("Licence"));
	}

	@Test
	public void viewReportOpensTabAndUnreadableFileOpensNone() throws Exception {
		File report = tmp.newFile("run1.data");
		FileOutputStream out = new FileOutputStream(report);
		// Written as UTF-8 so the non-ASCII heading survives; the new tab's title is the report's
		// full path.
		out.write("<html><body><h1>Výsledek 42</h1></body></html>".getBytes("UTF-8"));
		out.close();
		ZalriTix_2 viewer = (ZalriTix_2) frame.getModuleManager().getModule("ZalriTix");

		viewer.openReportFile(report.getPath());
		assertEquals(2, centre().getTabCount());
		assertEquals(report.getPath(), centre().getTitleAt(1));
		assertTrue(html(centre().getComponentAt(1)).contains("Výsledek 42"));

		// A file that does not exist opens no tab, so the count stays at 2.
		viewer.openReportFile(new File(tmp.getRoot(), "missing.data").getPath());
		assertEquals(2, centre().getTabCount());
	}
}
