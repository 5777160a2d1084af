/*
 * Soundcard radio button handler: builds the soundcard tab once, through createAudioTab's null
 * guard, and then shows it; init triggers it with doClick.
 */
package telvozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowMixerListener implements ActionListener {

	final AudioSettingsPanel	owner;

	ShowMixerListener (AudioSettingsPanel audioSettingsPanel) {

		owner = audioSettingsPanel;
	}

	@Override
	public void actionPerformed (ActionEvent e) {

		owner.createAudioTab();
		owner.showTab(owner.audioTabPanel);
	}
}
