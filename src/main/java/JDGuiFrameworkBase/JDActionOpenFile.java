package JDGuiFrameworkBase;

import java.awt.event.ActionEvent;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * A menu action that lets the user choose a file (or, with the three-argument constructor, a
 * directory) starting in the default directory, and hands its absolute path to {@link #openFile}.
 */
public abstract class JDActionOpenFile implements JDAction {
	String group;
	String name;
	String extension;
	String description;
	String defaultDir;

	public JDActionOpenFile(String group, String name, String extension, String description, String defaultDir) {
		this.group = group;
		this.name = name;
		this.extension = extension;
		this.description = description;
		this.defaultDir = defaultDir;
	}

	/** An action that chooses a directory. */
	public JDActionOpenFile(String group, String name, String defaultDir) {
		this(group, name, null, null, defaultDir);
	}

	public abstract void openFile(String file);

	public void setDefaultDir(String dir) {
		this.defaultDir = dir;
	}

	public void map2Menu(JDMenu menu) {
		menu.getMenuItem(group, name).map2Action(this);
		menu.getMenuItem(group, name).setEnabled(true);
	}

	public String getName() {
		return name;
	}

	public void actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser(defaultDir);
		if (extension == null) {
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		} else {
			chooser.setFileFilter(new FileNameExtensionFilter(description, extension));
		}
		if (chooser.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) {
			openFile(chooser.getSelectedFile().getAbsolutePath());
		}
	}
}
