package JDCfg;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import jdbase.JDLogger;

/**
 * The configuration: items addressed by (group, name), each a typed node ({@link JDCfgNodePath},
 * {@link JDCfgNodeString}, {@link JDCfgNodeInt}, {@link JDCfgNodeBool}, {@link JDCfgNodeEnum}) with
 * its listeners.
 * <p>
 * <b>Defaults</b> ({@link #loadDefaults}, the resource {@code /JDCfg/defaultcfg.properties}) define
 * the items. It is a properties file, one item a line:
 * <pre>
 * group/name = type|value[|label0,label1,...]
 * </pre>
 * type is {@code path}, {@code string}, {@code int}, {@code bool} or {@code enum}; an enum's value is
 * the index of its option and the third part lists the option labels. In a value, {@code ${prop}} is
 * replaced by the Java system property prop (e.g. {@code ${user.home}}, {@code ${java.io.tmpdir}}). A
 * default path that does not exist is created as a directory.
 * <p>
 * <b>The user's file</b> ({@link #loadUserFile}, {@link #save}; JDModuleCfg uses
 * {@code ~/.jdiag/config.properties}) is a properties file {@code group/name = value} (enum: the
 * index, bool: true/false) holding every item; it is loaded over the defaults and written by every
 * {@link #applyChanges}. Entries for unknown items or with invalid values are skipped with a warning.
 */
public class JDCfg_2 {

	/** One item: its node and the listeners told of its changes. */
	public static class JDCfgNodeHolder {
		JDCfgNodeBase node;
		List<JDCfgChangeListener> listeners = new ArrayList<JDCfgChangeListener>();

		JDCfgNodeHolder(JDCfgNodeBase node) {
			this.node = node;
		}

		public JDCfgNodeBase getCfgNode() {
			return node;
		}
	}

	Map<String, JDCfgNodeHolder> items = new TreeMap<String, JDCfgNodeHolder>();
	File userFile;

	public JDCfg_2(File userFile) {
		this.userFile = userFile;
	}

	/** Defines the items from a defaults resource (format above). */
	public void loadDefaults(InputStream in) throws IOException {
		Properties p = new Properties();
		try {
			p.load(in);
		} finally {
			in.close();
		}
		for (String key : p.stringPropertyNames()) {
			String[] parts = p.getProperty(key).split("\\|", -1);
			String[] gn = key.split("/", 2);
			String type = parts[0].trim();
			String value = expand(parts[1].trim());
			JDCfgNodeBase node;
			if (type.equals("path")) {
				node = new JDCfgNodePath(gn[0], gn[1], value);
				File dir = new File(value);
				if (!dir.exists() && !dir.mkdirs()) {
					JDLogger.MsgW("cfg: can't create default folder " + value);
				}
			} else if (type.equals("string")) {
				node = new JDCfgNodeString(gn[0], gn[1], value);
			} else if (type.equals("int")) {
				node = new JDCfgNodeInt(gn[0], gn[1], Integer.parseInt(value));
			} else if (type.equals("bool")) {
				node = new JDCfgNodeBool(gn[0], gn[1], Boolean.parseBoolean(value));
			} else if (type.equals("enum")) {
				node = new JDCfgNodeEnum(gn[0], gn[1], parts[2].split(","), Integer.parseInt(value));
			} else {
				throw new IOException("cfg: unknown type " + type + " of " + key);
			}
			items.put(key, new JDCfgNodeHolder(node));
		}
	}

	/** Replaces each ${prop} by the system property prop. */
	static String expand(String s) {
		int start;
		while ((start = s.indexOf("${")) >= 0) {
			int end = s.indexOf('}', start);
			if (end < 0) {
				break;
			}
			s = s.substring(0, start) + System.getProperty(s.substring(start + 2, end), "") + s.substring(end + 1);
		}
		return s;
	}

	/** Loads the user's saved values over the defaults; no file leaves the defaults. */
	public void loadUserFile() {
		if (!userFile.isFile()) {
			return;
		}
		Properties p = new Properties();
		try {
			InputStream in = new FileInputStream(userFile);
			try {
				p.load(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			JDLogger.MsgE("cfg: can't read " + userFile + ": " + e.getMessage());
			return;
		}
		for (String key : p.stringPropertyNames()) {
			JDCfgNodeHolder h = items.get(key);
			try {
				if (h == null) {
					throw new IllegalArgumentException("unknown item");
				}
				h.node.setValueString(p.getProperty(key));
			} catch (IllegalArgumentException e) {
				JDLogger.MsgW("cfg: skipped " + key + " in " + userFile + ": " + e.getMessage());
			}
		}
	}

	/** Writes every item's value to the user's file. */
	public void save() {
		Properties p = new Properties();
		for (Map.Entry<String, JDCfgNodeHolder> e : items.entrySet()) {
			p.setProperty(e.getKey(), e.getValue().node.getValueString());
		}
		try {
			userFile.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(userFile);
			try {
				p.store(out, "JDiag user configuration: group/name = value");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			JDLogger.MsgE("cfg: can't save " + userFile + ": " + e.getMessage());
		}
	}

	/** The item, or null when it is absent. */
	public JDCfgNodeHolder getCfgNode(String group, String name) {
		return items.get(group + "/" + name);
	}

	/** Every item, ordered by group/name. */
	public Collection<JDCfgNodeHolder> getCfgNodes() {
		return items.values();
	}

	public boolean exists(String group, String name) {
		return items.containsKey(group + "/" + name);
	}

	/** Adds a listener told of every applied change of the item (absent item: nothing). */
	public void setListener2CfgItem(String group, String name, JDCfgChangeListener listener) {
		JDCfgNodeHolder h = getCfgNode(group, name);
		if (h != null) {
			h.listeners.add(listener);
		}
	}

	/** The value of any item as text (a path's path); null for an absent item. */
	public String getCfgValueString(String group, String name) {
		JDCfgNodeHolder h = getCfgNode(group, name);
		return h == null ? null : h.node.getValueString();
	}

	/** The value of an int item, or the option index of an enum item. */
	public int getCfgValueInt(String group, String name) {
		JDCfgNodeBase n = getCfgNode(group, name).node;
		if (n instanceof JDCfgNodeEnum) {
			return ((JDCfgNodeEnum) n).getValue();
		}
		return ((JDCfgNodeInt) n).getValue();
	}

	public boolean getCfgValueBool(String group, String name) {
		return ((JDCfgNodeBool) getCfgNode(group, name).node).getValue();
	}

	/**
	 * Makes an accepted change effective: saves the user's file and tells the item's listeners.
	 */
	public void applyChanges(JDCfgNodeBase node) {
		save();
		JDCfgNodeHolder h = getCfgNode(node.getGroup(), node.getName());
		if (h != null) {
			for (JDCfgChangeListener l : new ArrayList<JDCfgChangeListener>(h.listeners)) {
				l.cfgNodeChanged(node);
			}
		}
	}
}
