/*
 * Resets the latency slider to the default from preferences on a right-button click. The new value
 * reaches the title through LatencyChangeListener.
 */
package telvozo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class LatencyResetListener extends MouseAdapter {

	final AudioSettingsPanel	owner;

	LatencyResetListener (AudioSettingsPanel audioSettingsPanel) {

		owner = audioSettingsPanel;
	}

	@Override
	public void mouseClicked (MouseEvent e) {

		if (SwingUtilities.isRightMouseButton(e)) {
			owner.latencySlider.setValue(owner.prefs.audio_getLatencyDefault());
		}
	}
}
