package telvozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import javax.sound.midi.SysexMessage;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import com.solvato.telvozo.midi.MidiManager;

/**
 * KeyMap: the universal MIDI controller's key map is created as res/keymaps/universal.km
 * in the working folder, and a binding saved there is loaded again by a new key map of that name.
 * The MIDI input handler on that map passes by a message that is no short message.
 */
class KeyMapTest {

    @Test
    void universalKeyMapSavesAndLoadsItsBindings() throws Exception {
        File res = new File("res");
        boolean hadRes = res.exists();
        try {
            KeyMap map = new UniversalMidiController(MidiManager.getInstance()).getUniversalKeyMap();
            assertTrue(new File("res/keymaps/universal.km").isFile(), "key map file created");
            MidiEventDispatcher note = new MidiEventDispatcher();
            note.load("90 3C 7F");
            map.put(note, "play_stop_sample_0");
            map.save();
            assertEquals("play_stop_sample_0", new KeyMap("universal").get(note));
        } finally {
            if (!hadRes) {
                FileUtils.deleteDirectory(res);
            }
        }
    }

    @Test
    void midiInputHandlerPassesBySystemExclusiveMessage() throws Exception {
        File res = new File("res");
        boolean hadRes = res.exists();
        try {
            MidiInputHandler handler = new MidiInputHandler(null, MidiManager.getInstance());
            handler.send(new SysexMessage(new byte[] {(byte) 0xF0, 0x7E, 0x7F, 0x06, 0x01, (byte) 0xF7}, 6), -1);
        } finally {
            if (!hadRes) {
                FileUtils.deleteDirectory(res);
            }
        }
    }
}
