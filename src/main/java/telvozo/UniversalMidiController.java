/*
 * MIDI controller that sets the inherited log and manager fields and loads the "universal" key
 * map, which getUniversalKeyMap returns. getActionMap returns the inherited actions field as it
 * is.
 */
package telvozo;

import com.solvato.telvozo.midi.MidiController;
import com.solvato.telvozo.midi.MidiManager;

import java.util.logging.Logger;

import javax.swing.ActionMap;

public class UniversalMidiController extends MidiController {
	private boolean		active				= false;

	private KeyMap		universalKeyMap;

	public UniversalMidiController (MidiManager manager) {

		log = Logger.getLogger("um");
		this.manager = manager;
		// Reads res/keymaps/universal.km, or creates and saves an empty map there;
		// MidiInputHandler opens the same file.
		universalKeyMap = new KeyMap("universal");
	}

	@Override
	public ActionMap getActionMap () {

		if (actions == null) {

		}
		return actions;
	}

	public KeyMap getUniversalKeyMap () {

		return universalKeyMap;
	}

	public void close () {

	}

}
