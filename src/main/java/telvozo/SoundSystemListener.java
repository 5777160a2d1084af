/*
 * Writes the value of the newly selected sound system to preferences as soon as the selection
 * changes; deselection events are ignored. AudioSettingsPanel.saveSettings later compares the
 * stored value with the one loaded.
 */
package telvozo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SoundSystemListener implements ItemListener {

	final AudioSettingsPanel	owner;

	SoundSystemListener (AudioSettingsPanel ancestor) {

		owner = ancestor;
	}

	@Override
	public void itemStateChanged (ItemEvent e) {

		if (e.getStateChange() == ItemEvent.SELECTED) {
			com.solvato.model.audio.SoundSystem soundSystem = (com.solvato.model.audio.SoundSystem) e.getItem();
			owner.prefs.audio_setSoundSystem(soundSystem.getValue());
		}
	}
}
