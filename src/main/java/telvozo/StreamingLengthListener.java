/*
 * Writes the engine tab's file-length spinner value, in seconds, to preferences on every change;
 * the support panel's AdditionalLengthListener writes the same preference.
 */
package telvozo;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StreamingLengthListener implements ChangeListener {

	final AudioSettingsPanel	owner;

	StreamingLengthListener (AudioSettingsPanel audioSettingsPanel) {

		owner = audioSettingsPanel;
	}

	@Override
	public void stateChanged (ChangeEvent arg0) {

		owner.prefs.setStreamingFileLength(owner.fileLengthSpinner.getIntValue());
	}
}
