package JDCfg;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file chooser filter that shows directories only. */
public class JDDirFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		return f.isDirectory();
	}

	@Override
	public String getDescription() {
		return "Directories";
	}
}
