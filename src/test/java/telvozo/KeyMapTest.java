package telvozo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.Test;

import com.solvato.telvozo.midi.MidiManager;

/**
 * KeyMap: the universal MIDI controller's key map is created as res/keymaps/universal.km
 * in the working folder, and a binding saved there is loaded again by a new key map of that name.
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
}
