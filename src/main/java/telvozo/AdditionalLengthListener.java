/*
 * Copies the support panel's file-length spinner value into preferences on every change, so the
 * value is stored without waiting for an apply step.
 */
package telvozo;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class AdditionalLengthListener implements ChangeListener {

	final SupportSettingsPanel	owner;

	AdditionalLengthListener (SupportSettingsPanel supportSettingsPanel) {

		owner = supportSettingsPanel;
	}

	@Override
	public void stateChanged(ChangeEvent arg0) {
		owner.prefs.setStreamingFileLength(owner.fileLengthSpinner.getIntValue());
	}
}
