/*
 * Keeps graph presets in memory in a three-level map keyed by device, version and decoder, and
 * mirrors them as XML files in one filter directory. addPreset, overwritePreset and removePreset
 * each find or create the entry for the preset's device, version and decoder. Each then changes
 * that entry's list, writes or deletes the matching file, and passes the whole list to every
 * listener registered for the same key. addPresetsFromDirectory feeds files back through addPreset
 * at load time. A preset named "default" is kept in memory only, and it is never written to disk,
 * overwritten or removed.
 */
package lormelia;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jdbase.JDFilePath;
import jdbase.JDLogger;

import simpledecoder.JDObjGraphPreset;

public class JDLormeLia {

	/**
	 * One leaf of the map: the presets for a single device/version/decoder triple and the
	 * listeners told about changes to them.
	 */
	private static class Device {
		public List<JDIPresetChangeListener> listeners = new ArrayList<JDIPresetChangeListener>();
		public List<JDObjGraphPreset> presets = new ArrayList<JDObjGraphPreset>();
		
		public Device() {}
	}
	
	/**
	 * Nested as device, then version, then decoder; the entries are built lazily by the mutating
	 * methods and by addListener4Device.
	 */
	Map<String, Map<String, Map<String, Device>>> presets = new HashMap<String, Map<String, Map<String, Device>>>();
	String filterDir;
	
	/**
	 * The missing map levels are created here as in addPreset, so removing from an unknown triple
	 * leaves an empty entry behind. Listeners are still notified.
	 */
	public void	removePreset( JDObjGraphPreset preset) {
		if ( preset.getName().equals("default"))
			return;

		Map<String, Map<String, Device>> presets4device	= presets.get(preset.getDevice());
		if ( presets4device == null) {
			presets4device = new HashMap<String, Map<String, Device>>();
			presets.put(preset.getDevice(), presets4device);
		}
		Map<String, Device> presets4version	= presets4device.get(preset.getVersion());
		if ( presets4version == null) {
			presets4version = new HashMap<String, Device>();
			presets4device.put(preset.getVersion(), presets4version);
		}
		Device presets4decoder = presets4version.get(preset.getDecoder());
		if ( presets4decoder == null) {
			presets4decoder = new Device();
			presets4version.put(preset.getDecoder(), presets4decoder);
		}

		// List.remove matches through the preset's equals and removes at most the first match.
		presets4decoder.presets.remove(preset);
		
		try {
			// The path is the filter directory with a trailing slash plus a file name derived from
			// the preset name plus ".xml". It is the same scheme addPreset and overwritePreset
			// write with, so removal targets the file they saved.
			String file = JDFilePath.getPathToDirWithEndSlash(filterDir)+JDFilePath.getFileNameWithoutSpacesAndUtf8Chars(preset.getName())+".xml";
			File f = new File(file);
			// File.delete reports failure through its return value, which is ignored, so only
			// thrown exceptions reach the log below.
			f.delete();
		} catch (Exception e) {
			JDLogger.MsgE("filter delete failed:"+e.getMessage());
		}
		
		List<JDIPresetChangeListener> listeners = presets4decoder.listeners;
		for ( int i=0; i < listeners.size(); i++) {
			JDIPresetChangeListener jDIPresetChangeListener = listeners.get(i);
			jDIPresetChangeListener.presetsChanged(presets4decoder.presets);
		}		
	}
	
	public JDLormeLia( String filterDir) {
		this.filterDir = filterDir;
	}
	
	/**
	 * The preset is added even when its file cannot be saved, because a save error is only logged.
	 * Nothing stops two presets with the same name from sharing one list.
	 */
	public void addPreset( JDObjGraphPreset preset) {
		Map<String, Map<String, Device>> presets4device	= presets.get(preset.getDevice());
		if ( presets4device == null) {
			presets4device = new HashMap<String, Map<String, Device>>();
			presets.put(preset.getDevice(), presets4device);
		}
		Map<String, Device> presets4version	= presets4device.get(preset.getVersion());
		if ( presets4version == null) {
			presets4version = new HashMap<String, Device>();
			presets4device.put(preset.getVersion(), presets4version);
		}
		Device presets4decoder = presets4version.get(preset.getDecoder());
		if ( presets4decoder == null) {
			presets4decoder = new Device();
			presets4version.put(preset.getDecoder(), presets4decoder);
		}
		
		try {
			if ( !preset.getName().equals("default"))
				JDObjGraphPreset.saveObjectTree(preset, JDFilePath.getPathToDirWithEndSlash(filterDir)+JDFilePath.getFileNameWithoutSpacesAndUtf8Chars(preset.getName())+".xml");
		} catch (Exception e) {
			JDLogger.MsgE("filter save failed:"+e.getMessage());
		}

		// The list is changed only after the save attempt, so listeners never see a preset before
		// its file has been tried.
		presets4decoder.presets.add(preset);
		
		List<JDIPresetChangeListener> listeners = presets4decoder.listeners;
		for ( int i=0; i < listeners.size(); i++) {
			JDIPresetChangeListener jDIPresetChangeListener = listeners.get(i);
			jDIPresetChangeListener.presetsChanged(presets4decoder.presets);
		}		
	}
	
	/**
	 * This replaces, in the same list position, the first preset whose name matches, and saves
	 * only in that case. If no name matches, the list stays as it was and no file is written, but
	 * listeners are still called.
	 */
	public void overwritePreset( JDObjGraphPreset preset) {
		if ( preset.getName().equals("default"))
			return;

		Map<String, Map<String, Device>> presets4device	= presets.get(preset.getDevice());
		if ( presets4device == null) {
			presets4device = new HashMap<String, Map<String, Device>>();
			presets.put(preset.getDevice(), presets4device);
		}
		Map<String, Device> presets4version	= presets4device.get(preset.getVersion());
		if ( presets4version == null) {
			presets4version = new HashMap<String, Device>();
			presets4device.put(preset.getVersion(), presets4version);
		}
		Device presets4decoder = presets4version.get(preset.getDecoder());
		if ( presets4decoder == null) {
			presets4decoder = new Device();
			presets4version.put(preset.getDecoder(), presets4decoder);
		}

		for ( int i=0; i<presets4decoder.presets.size(); i++) {
			JDObjGraphPreset oldPres = presets4decoder.presets.get(i);
			if ( oldPres.getName().equals(preset.getName())) {
				presets4decoder.presets.set(i, preset);

				try {
					JDObjGraphPreset.saveObjectTree(preset, JDFilePath.getPathToDirWithEndSlash(filterDir)+JDFilePath.getFileNameWithoutSpacesAndUtf8Chars(preset.getName())+".xml");
				} catch (Exception e) {
					JDLogger.MsgE("filter save failed:"+e.getMessage());
				}
				break;
			}
		}
		
		List<JDIPresetChangeListener> listeners = presets4decoder.listeners;
		for ( int i=0; i < listeners.size(); i++) {
			JDIPresetChangeListener jDIPresetChangeListener = listeners.get(i);
			jDIPresetChangeListener.presetsChanged(presets4decoder.presets);
		}		
	}
	
	/**
	 * This returns the live list held in the map, not a copy, so later add, overwrite or remove
	 * calls show up in it. It returns null when the triple has never been used.
	 */
	public List<JDObjGraphPreset> getPresets( String device, String version, String decoder) {
		Device	presets4decoder = getDevicePresets(device, version, decoder);
		if ( presets4decoder == null)
			return null;
		return presets4decoder.presets;
	}
	
	/**
	 * The lookup is by name only, for example to check before choosing between addPreset and
	 * overwritePreset.
	 */
	public boolean	exist( String device, String version, String decoder, String name) {
		Device	presets4decoder = getDevicePresets(device, version, decoder);
		if ( presets4decoder == null)
			return false;
		
		for ( JDObjGraphPreset pre:presets4decoder.presets) {
			if ( pre.getName().equals(name))
				return true;
		}
		
		return false;
	}
	
	/**
	 * This is a read-only lookup that, unlike the mutating methods, creates no map entries and
	 * returns null at the first missing level.
	 */
	private Device getDevicePresets( String device, String version, String decoder) {
		Map<String, Map<String, Device>> presets4device	= presets.get(device);
		if ( presets4device == null)
			return null;
		Map<String, Device> presets4version	= presets4device.get(version);
		if ( presets4version == null)
			return null;
		Device presets4decoder = presets4version.get(decoder);
		if ( presets4decoder == null)
			return null;
		return presets4decoder;
	}

	/**
	 * Creates the entry if needed, so a listener can register before any preset exists for that
	 * triple. Adding the same listener twice makes it be called twice.
	 */
	public void addListener4Device( JDIPresetChangeListener listener, String device, String version, String decoder) {
		Map<String, Map<String, Device>> presets4device	= presets.get(device);
		if ( presets4device == null) {
			presets4device = new HashMap<String, Map<String, Device>>();
			presets.put(device, presets4device);
		}
		Map<String, Device> presets4version	= presets4device.get(version);
		if ( presets4version == null) {
			presets4version = new HashMap<String, Device>();
			presets4device.put(version, presets4version);
		}
		Device presets4decoder = presets4version.get(decoder);
		if ( presets4decoder == null) {
			presets4decoder = new Device();
			presets4version.put(decoder, presets4decoder);
		}
		
		presets4decoder.listeners.add(listener);
	}

	public void removeListener( JDIPresetChangeListener listener, String device, String version, String decoder) {
		List<JDIPresetChangeListener> list = getDevicePresets( device, version, decoder).listeners;
		// The comparison is by identity, and only the first matching registration is removed. The
		// break ends the loop right after the removal, before the iterator is used again.
		for ( JDIPresetChangeListener jDIPresetChangeListener : list) {
			if ( jDIPresetChangeListener == listener) {
				list.remove(jDIPresetChangeListener);
				break;
			}
		}
	}

	/**
	 * Every loaded preset goes through addPreset, so it is saved again into filterDir and its
	 * listeners fire once per file.
	 */
	public void addPresetsFromDirectory(String dir) {
		// A file that cannot be read (loadObjectTree logs it and returns null) is skipped, and the
		// rest of the directory still loads.
		try {
			File f = new File(dir);
			if ( !f.isDirectory())
				return;
		
			String[] files = f.list();
			// Only names ending in ".xml" are read, and the order is whatever File.list returns.
			for (String string : files) {
				if ( string.endsWith(".xml")) {
					JDObjGraphPreset preset = JDObjGraphPreset.loadObjectTree(JDFilePath.getPathToDirWithEndSlash(dir)+string);
					if ( preset != null)
						addPreset(preset);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
}
