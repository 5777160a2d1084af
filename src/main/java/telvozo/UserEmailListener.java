/*
 * Copies the email from the support panel's EmailPanel into preferences when that panel fires its
 * "after sending" property change; the event's own values are not read.
 */
package telvozo;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class UserEmailListener implements PropertyChangeListener {

	final SupportSettingsPanel	owner;

	UserEmailListener (SupportSettingsPanel supportSettingsPanel) {

		owner = supportSettingsPanel;
	}

	@Override
	public void propertyChange (PropertyChangeEvent evt) {

		SystemPreferences.getInstance().setUserEmail(owner.emailPanel.getEmail());
	}
}
