package simpledecoder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jazzdiagstream1.JDDiagRecord;

import saver.JDDiagDb1Saver;
import saver.JDDiagDb1SaverCreator;

/**
 * The diagnostic table of one channel: decodes its records with the channel's decoder into
 * object states and writes them as old diagnostic databases ({@code .jdb}), a new file each
 * maxRecInFile records: {@code <dir>data_node_<node>_ch_<channel>_<k>.jdb}, k = 1, 2, ... A file
 * is created with its first record, so a channel without records leaves none.
 * <p>
 * Each file holds the decoder's objects (objId 1..m) and states (stateId 1..k), the info items
 * (then visible device, version, decoder; hidden decoder, decoder_version, decoder_device from
 * the decoder file) and the default preset. Values: a changed state is written with flag 1; every
 * state is written (unchanged ones with flag 0) in full and restart records, in the first record
 * of a file and each 1000th EC; an overflow record forgets the states.
 */
public class JDRealDiagTable {
	public static final int OVF_REC = 1;
	public static final int FULL_REC = 2;
	public static final int RESTART = 3;

	private final JDDiagDb1SaverCreator creator;
	private final String dir;
	private final int maxRecInFile;
	private final String systemName;
	private final String systemVersion;
	private final List<JDDbInfoItem> info = new ArrayList<JDDbInfoItem>();
	private JDSimpleChannellDescriptor ch;
	private JDSimpleDecoder dec;
	private JDObjGraphPreset preset;
	private int[] firstStateId;
	private int[] last;
	private JDDiagDb1Saver saver;
	private int fileIdx;
	private int ec;

	public JDRealDiagTable(JDDiagDb1SaverCreator creator, String dirWithSlash, int maxRecInFile, String systemName,
			String systemVersion) {
		this.creator = creator;
		this.dir = dirWithSlash;
		this.maxRecInFile = maxRecInFile;
		this.systemName = systemName;
		this.systemVersion = systemVersion;
	}

	public void addInfoItems(List<JDDbInfoItem> items) {
		info.addAll(items);
	}

	public void addChannell(JDSimpleChannellDescriptor ch, JDSimpleDecoder dec) throws IOException {
		if (dec == null)
			throw new IOException("Can't load decoder " + ch.getDecoder());
		this.ch = ch;
		this.dec = dec;
		int n = dec.getObjects().size();
		firstStateId = new int[n];
		last = new int[n];
		for (int i = 0, id = 1; i < n; i++) {
			firstStateId[i] = id;
			id += dec.getObjects().get(i).states.size();
		}
	}

	/** The preset saved as the database's default one; may be null. */
	public void setDefaultPreset(JDObjGraphPreset preset) {
		this.preset = preset;
	}

	/**
	 * Stores one record; its data are decoded from byte off on.
	 */
	public void addRecord(JDDiagRecord r, int off) throws IOException {
		if (saver == null || ec >= maxRecInFile)
			newFile();
		saver.addEc(ec, r.hwTime, r.hwTimeOverflow, r.recFlag, r.timeMs / 1000, (int) (r.timeMs % 1000));
		if (r.recFlag == OVF_REC) {
			Arrays.fill(last, -1);
		} else {
			int[] v = dec.decode(r.data, off);
			boolean all = r.recFlag == FULL_REC || r.recFlag == RESTART || ec % 1000 == 0;
			for (int i = 0; i < v.length; i++) {
				if (v[i] < 0)
					continue;
				boolean change = v[i] != last[i] || r.recFlag == RESTART;
				if (change || all)
					saver.addValue(ec, i + 1, firstStateId[i] + v[i], change);
				last[i] = v[i];
			}
		}
		ec++;
	}

	private void newFile() throws IOException {
		close();
		fileIdx++;
		saver = creator.createSaver(dir + "data_node_" + ch.getNodeId() + "_ch_" + ch.getChannellId() + "_" + fileIdx
				+ ".jdb");
		List<JDSimpleDecoder.JDDecObject> objs = dec.getObjects();
		for (int i = 0; i < objs.size(); i++) {
			saver.addObject(i + 1, objs.get(i).name);
			List<JDSimpleDecoder.JDDecState> states = objs.get(i).states;
			for (int s = 0; s < states.size(); s++)
				saver.addState(firstStateId[i] + s, i + 1, s, states.get(s).name, states.get(s).desc);
		}
		for (JDDbInfoItem it : info)
			saver.addInfo(it.getKey(), it.getValue(), false);
		saver.addInfo("device", systemName, false);
		saver.addInfo("version", systemVersion, false);
		saver.addInfo("decoder", dec.getName(), false);
		saver.addInfo("decoder", dec.getName(), true);
		saver.addInfo("decoder_version", dec.getVersion(), true);
		saver.addInfo("decoder_device", dec.getDevice(), true);
		if (preset != null)
			for (JDPresetItem it : preset.getObjPreset())
				saver.addPresetItem(it.objName, it.color);
		ec = 0;
		Arrays.fill(last, -1);
	}

	/** Finishes the current file. */
	public void close() throws IOException {
		if (saver != null)
			saver.close();
		saver = null;
	}
}
