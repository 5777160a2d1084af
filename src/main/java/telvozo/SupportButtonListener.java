/*
 * Support radio button handler: builds the support tab on first use, through createSupportTab's
 * null guard, and then shows it; init fires it with doClick.
 */
package telvozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SupportButtonListener implements ActionListener {

	final SupportSettingsPanel	owner;

	SupportButtonListener (SupportSettingsPanel supportSettingsPanel) {

		owner = supportSettingsPanel;
	}

	@Override
	public void actionPerformed (ActionEvent e) {

		owner.createSupportTab();
		owner.showTab(owner.supportTabPanel);
	}
}
