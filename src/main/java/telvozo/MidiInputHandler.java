/*
 * Receives MIDI messages and, for each ShortMessage, builds a MidiEventDispatcher around it; the
 * dispatcher is not kept. The "universal" key map is loaded when the handler is constructed.
 */
package telvozo;

import com.solvato.telvozo.midi.MidiController;
import com.solvato.telvozo.midi.MidiManager;

import java.util.logging.Logger;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.swing.ActionMap;

public class MidiInputHandler extends MidiController {

	private MidiManager controller;

	private boolean active = false;

	private ActionMap actionMap;

	private KeyMap keyMap;

	private Logger logger = Logger.getLogger(getClass().getName());

	public MidiInputHandler(MidiContext context, MidiManager controller) {

		this.controller = controller;
		// KeyMap reads res/keymaps/universal.km, or creates and saves an empty map there if the
		// file is absent.
		keyMap = new KeyMap("universal");
	}

	@Override
	public ActionMap getActionMap() {

		if (actionMap == null) {

		}
		return actionMap;
	}

	@Override
	public void send(MidiMessage event, long timestamp) {

		// Only a ShortMessage is dispatched; any other MidiMessage type (system exclusive, meta)
		// is ignored. The timestamp is not used.
		if (!(event instanceof ShortMessage)) {
			return;
		}
		// The dispatcher is created and not stored, so any work it does has to happen while it is
		// being constructed.
		new MidiEventDispatcher((ShortMessage) event);
	}

	public void close() {

	}

}
