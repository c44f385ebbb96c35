package JDGuiFrameworkBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.rules.TemporaryFolder;

import jdbase.JDLogger;

/**
 * A temporary folder that is also the program for a test: before the test the program starts as
 * {@link JDMainFrame} (with user.home in the folder, info messages on and the log lines kept in
 * {@link #log}); after it the window is disposed of and user.home put back.
 */
public class JDMainFrameRule extends TemporaryFolder {
	public static final List<String> log = new ArrayList<String>();
	public JDMainFrame frame;
	String home;

	static {
		JDLogger.addLogDev(new JDLogger.JDLogDev() {
			public void writeLine(String line) {
				log.add(line);
			}
		});
	}

	@Override
	protected void before() throws Throwable {
		super.before();
		home = System.getProperty("user.home");
		System.setProperty("user.home", getRoot().getPath());
		frame = new JDMainFrame(null);
		JDLogger.setDbgMsgs(true);
		log.clear();
	}

	@Override
	protected void after() {
		frame.dispose();
		System.setProperty("user.home", home);
		super.after();
	}
}
