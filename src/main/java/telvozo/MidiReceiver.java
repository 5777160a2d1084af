package telvozo;

import java.util.HashMap;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.swing.SwingUtilities;

import com.solvato.telvozo.main.SampleBank;
import com.solvato.telvozo.main.SampleBankManager;

/**
 * The program's MIDI input: a note-on is looked up in the current bank's MIDI map (key as
 * MidiEventDispatcher.getKey(), value an action name such as "play_stop_sample_3"), and the action
 * is run on the EDT with the note's velocity set in the MidiManager for playSlot.
 */
public class MidiReceiver implements Receiver {

	/** The current bank's MIDI map; null until read. */
	private HashMap	midiMap;

	/**
	 * Drops the map read so far; the next note-on reads the map of the bank that is current then.
	 * (activateBank calls this before the new bank becomes current.)
	 */
	public synchronized void refreshMidiMap () {

		midiMap = null;
	}

	private synchronized HashMap getMidiMap () {

		if (midiMap == null) {
			SampleBank bank = SampleBankManager.getInstance().getCurrentBank();
			if (bank != null) {
				midiMap = bank.getMidiMap();
			}
		}
		return midiMap;
	}

	/** Called on the device's thread; messages other than note-on (velocity > 0) are ignored. */
	@Override
	public void send (MidiMessage msg, long timeStamp) {

		if (!(msg instanceof ShortMessage)) {
			return;
		}
		ShortMessage sm = (ShortMessage) msg;
		if (sm.getCommand() != ShortMessage.NOTE_ON || sm.getData2() == 0) {
			return;
		}
		HashMap map = getMidiMap();
		if (map == null) {
			return;
		}
		String action = (String) map.get(MidiEventDispatcher.keyOf(sm));
		if (action == null) {
			return;
		}
		SwingUtilities.invokeLater(new MidiActionTrigger(action, sm.getData2()));
	}

	@Override
	public void close () {

	}
}
