package jdswingtools;

import java.io.File;

import javax.swing.JFileChooser;

/**
 * A file chooser that starts at a given path. An existing directory is opened; an existing file is
 * pre-selected in its directory; a missing path opens its nearest existing parent directory; an
 * empty or null path leaves the chooser's default directory.
 */
public class JDJFileChooser extends JFileChooser {

	public JDJFileChooser() {
	}

	public JDJFileChooser(String startPath) {
		if (startPath == null || startPath.trim().isEmpty()) {
			return;
		}
		File f = new File(startPath.trim()).getAbsoluteFile();
		if (f.isDirectory()) {
			setCurrentDirectory(f);
		} else if (f.isFile()) {
			setSelectedFile(f);
		} else {
			File dir = f.getParentFile();
			while (dir != null && !dir.isDirectory()) {
				dir = dir.getParentFile();
			}
			if (dir != null) {
				setCurrentDirectory(dir);
			}
		}
	}
}
