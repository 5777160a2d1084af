/*
 * Marks the owning AudioSettingsPanel as changed when an ASIO driver entry becomes selected;
 * deselection events are ignored.
 */
package telvozo;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class AsioDeviceListener implements ItemListener {

	final AudioSettingsPanel	owner;

	AsioDeviceListener (AudioSettingsPanel ancestor) {

		owner = ancestor;
	}

	@Override
	public void itemStateChanged (ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			owner.changed = true;
		}
	}
}
