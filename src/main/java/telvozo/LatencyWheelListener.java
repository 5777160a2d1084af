/*
 * Moves the latency slider one minor tick per wheel event: a positive rotation raises latency, and
 * any other rotation, zero included, lowers it. The number of notches is ignored.
 */
package telvozo;

import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

class LatencyWheelListener implements MouseWheelListener {

	final AudioSettingsPanel	owner;

	LatencyWheelListener (AudioSettingsPanel audioSettingsPanel) {

		owner = audioSettingsPanel;
	}

	@Override
	public void mouseWheelMoved (MouseWheelEvent e) {

		if (e.getWheelRotation() > 0) {
			owner.latencySlider.increaseValueByMinorTickSpacing();
		} else {
			owner.latencySlider.decreaseValueByMinorTickSpacing();
		}
	}
}
