/*
 * Callback that receives a decoder's current preset list after it changes.
 */
package lormelia;

import java.util.List;

import simpledecoder.JDObjGraphPreset;

public interface JDIPresetChangeListener {
	void presetsChanged( List<JDObjGraphPreset> presets);
}
