/*
 * Refreshes the title of the latency section on each slider change, so the border text follows the
 * value while dragging.
 */
package telvozo;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class LatencyChangeListener implements ChangeListener {

	final AudioSettingsPanel	owner;

	LatencyChangeListener (AudioSettingsPanel audioSettingsPanel) {

		owner = audioSettingsPanel;
	}

	@Override
	public void stateChanged (ChangeEvent arg0) {

		owner.updateLatencyTitle();
	}
}
