package telvozo;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;

import com.solvato.telvozo.midi.MidiManager;

/**
 * One MIDI event. An incoming event is dispatched to the program's MIDI input; an out event is
 * loaded from its code, the message bytes in hex, e.g. "90 3C 7F" (note-on, channel 1, note 60,
 * velocity 127). The key of an event, used in the MIDI maps, is its status and first data byte in
 * the same notation, e.g. "90 3C".
 */
public class MidiEventDispatcher {

	private Logger			logger	= Logger.getLogger(getClass().getName());

	private ShortMessage	data;

	public MidiEventDispatcher () {

	}

	/**
	 * Dispatches the message to the MidiManager's receiver, which triggers the mapped slot action.
	 */
	public MidiEventDispatcher (ShortMessage sm) {

		data = sm;
		MidiManager.getInstance().getReceiver().send(sm, -1);
	}

	/**
	 * Loads an out code such as "90 3C 7F"; a code that is no valid message is logged and leaves
	 * the dispatcher without data.
	 */
	public void load (String code) {

		String[] bytes = code.trim().split("\\s+");
		try {
			int status = Integer.parseInt(bytes[0], 16);
			int data1 = bytes.length > 1 ? Integer.parseInt(bytes[1], 16) : 0;
			int data2 = bytes.length > 2 ? Integer.parseInt(bytes[2], 16) : 0;
			ShortMessage sm = new ShortMessage();
			sm.setMessage(status, data1, data2);
			data = sm;
		} catch (NumberFormatException e) {
			logger.log(Level.WARNING, "MIDI code " + code, e);
		} catch (InvalidMidiDataException e) {
			logger.log(Level.WARNING, "MIDI code " + code, e);
		}
	}

	/** The message, or null when nothing was loaded. */
	public MidiMessage getData () {

		return data;
	}

	/** The key of the message, or null when nothing was loaded. */
	public Object getKey () {

		return data == null ? null : keyOf(data);
	}

	/** The map key of a message: status and first data byte in hex, e.g. "90 3C". */
	static String keyOf (ShortMessage sm) {

		return String.format("%02X %02X", sm.getStatus(), sm.getData1());
	}
}
