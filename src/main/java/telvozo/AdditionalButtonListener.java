/*
 * Handles the additional-tab button of a SupportSettingsPanel: builds the tab on the first click,
 * or else refreshes its spinner, and then shows it.
 */
package telvozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AdditionalButtonListener implements ActionListener {

	final SupportSettingsPanel	owner;

	AdditionalButtonListener (SupportSettingsPanel supportSettingsPanel) {

		owner = supportSettingsPanel;
	}

	@Override
	public void actionPerformed (ActionEvent e) {

		owner.createAdditionalTab();
		owner.showTab(owner.additionalTabPanel);
	}
}
