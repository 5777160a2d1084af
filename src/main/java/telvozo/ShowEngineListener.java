/*
 * Engine radio button handler: builds the engine tab on the first click, or else refreshes its
 * file-length spinner, and then shows that tab.
 */
package telvozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowEngineListener implements ActionListener {

	final AudioSettingsPanel	owner;

	ShowEngineListener (AudioSettingsPanel ancestor) {

		owner = ancestor;
	}

	@Override
	public void actionPerformed (ActionEvent e) {

		owner.createLatencyTab();
		owner.showTab(owner.engineTabPanel);
	}
}
