package JDmoduleWelcome;

import java.awt.BorderLayout;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

import JDGuiFrameworkBase.JDActionsTable;
import JDGuiFrameworkBase.JDJPanel;

/**
 * A panel that shows an HTML page: the welcome page at start, reports and HTML info pages.
 */
public class JDJPanelWelcome extends JDJPanel {
	JEditorPane htmlPane = new JEditorPane();

	public JDJPanelWelcome() {
		setLayout(new BorderLayout());
		htmlPane.setContentType("text/html");
		htmlPane.setEditable(false);
		add(new JScrollPane(htmlPane), BorderLayout.CENTER);
	}

	/** Names the panel (its tab title) and shows the HTML. */
	public void showHtmlData(String name, String html) {
		setName(name);
		htmlPane.setText(html);
		htmlPane.setCaretPosition(0);
	}

	public void close() {
	}

	public void visibilityChange(boolean visible) {
	}

	public void createJDActions(JDActionsTable table) {
	}
}
