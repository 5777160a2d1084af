/*
 * Loads a generated 2×2 bank and drives its slots through the running main window. Its four slots
 * are a one-shot, a loop, a fading toggle with a picture, and a hold slot. Slots are started and
 * stopped by simulated clicks, mouse presses, key strokes from the bank's key map and MIDI
 * note-on. The checks read SampleEngine positions, slot volumes and fade animators. Every test
 * shares the one bank loaded in loadBank. After each test, stopAll waits until no slot button is
 * selected, so no test starts with sound from an earlier one. restoreBank shows the previously
 * current bank again.
 */
package com.solvato.telvozo.main;

import static com.solvato.test.UiTestSupport.await;
import static com.solvato.test.UiTestSupport.edt;
import static com.solvato.test.UiTestSupport.wav;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvato.model.audio.SampleEngine;
import com.solvato.telvozo.midi.MidiManager;
import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Playing and stopping, key and MIDI triggers and the slot look: slots of a bank with generated WAVs played and stopped by click (play modes,
 * fades, progress, end), by the bank's key map and by MIDI note-on; the slot look settings.
 */
class PlaybackTest {

    /** Slots: 0 one-shot 400 ms, 1 loop 300 ms, 2 fade in/out toggle 3 s (picture), 3 hold 2 s. */
    private static SampleBank bank;
    /**
     * The bank that was current before this class ran, or null if there was none; restoreBank
     * shows it again.
     */
    private static SampleBank previous;

    @BeforeAll
    static void loadBank() throws Exception {
        StartTest.startedApp();
        // The WAVs, picture and bank file go into a fresh temporary folder under user.home. The
        // bank refers to its samples and picture by bare file names, so they all have to sit
        // beside the .sbk.
        File dir = Files.createTempDirectory(new File(System.getProperty("user.home")).toPath(), "playback").toFile();
        // The second argument is the sample length in ms: 400, 300, 3000 and 2000 give the
        // one-shot, loop, fade and hold slots.
        wav(new File(dir, "shot.wav"), 400);
        wav(new File(dir, "loop.wav"), 300);
        wav(new File(dir, "fade.wav"), 3000);
        wav(new File(dir, "hold.wav"), 2000);
        // An 8×8 solid red PNG serves as slot 2's picture, so slotLook can see a change in the
        // pixel painted at the button's centre.
        BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 8, 8);
        g.dispose();
        ImageIO.write(red, "png", new File(dir, "red.png"));
        File file = new File(dir, "playback.sbk");
        // Key map: ctrl+F2 plays slot 0 and ctrl+F3 selects slot 2. The MIDI map entry "90 3C" is
        // a note-on on channel 0 for key 0x3C, which is what the MIDI test sends to play slot 1.
        // In each slot, the fade flag sets both fade-in and fade-out.
        Files.write(file.toPath(), ("<samplebank><name>Playback</name><cols>2</cols><rows>2</rows><samples>"
                + slot(0, "shot", false, 0, false, "") + slot(1, "loop", true, 0, false, "")
                + slot(2, "fade", false, 2, true, "<sampleImage>red.png</sampleImage>") + slot(3, "hold", false, 1, false, "")
                + "</samples><keyMap><entry><string>control pressed F2</string><string>play_sample_0</string></entry>"
                + "<entry><string>control pressed F3</string><string>select_slot2</string></entry></keyMap>"
                + "<midiMap><entry><string>90 3C</string><string>play_sample_1</string></entry></midiMap></samplebank>")
                .getBytes(StandardCharsets.UTF_8));
        bank = SampleBankManager.getInstance().readBankFile(file);
        // The current bank is read before show activates the new one; reading it afterwards would
        // return the test bank.
        previous = SampleBankManager.getInstance().getCurrentBank();
        show(bank);
    }

    @AfterAll
    static void restoreBank() throws Exception {
        if (previous != null) {
            show(previous);
        }
    }

    @AfterEach
    void stopAll() throws Exception {
        edt(() -> SampleBankManager.getInstance().stopSelectedSlots());
        // Polls until all four buttons are deselected, because stopping can finish after the call
        // returns (for instance at the end of a fade-out).
        await(() -> { for (int i = 0; i < 4; i++) if (button(i).isSelected()) return false; return true; });
    }

    @Test
    void clickPlaysMovesProgressAndStopsAtEnd() throws Exception {
        click(0);
        assertTrue(edt(() -> button(0).isSelected()), "selected");
        // The position is taken right after the click, so the await below proves that playback
        // actually moves forward.
        int p1 = SampleEngine.getPosition(0);
        await(() -> SampleEngine.getPosition(0) > p1);
        await(() -> button(0).getProgress() > 0);
        await(() -> !button(0).isSelected());
        // Once a one-shot finishes by itself, its position is back at 0.
        assertEquals(0, SampleEngine.getPosition(0), "rewound");
    }

    @Test
    void playModes() throws Exception {
        click(0);
        // Waits until slot 0 is past 200 and keeps that position. The second click must then give
        // a smaller position with the slot still selected: a one-shot restarts rather than stops.
        int played = await(() -> SampleEngine.getPosition(0) > 200 ? SampleEngine.getPosition(0) : null);
        click(0);
        assertTrue(SampleEngine.getPosition(0) < played && edt(() -> button(0).isSelected()), "mode 0 one-shot restarts");
        click(1);
        int[] peak = {0};
        // peak keeps the highest position seen for the loop. The condition holds only when the
        // current position is more than 100 below that peak, which means playback wrapped back to
        // the start. For example, a peak of 290 and a current position of 20 passes.
        await(() -> (peak[0] = Math.max(peak[0], SampleEngine.getPosition(1))) > SampleEngine.getPosition(1) + 100);
        edt(() -> null);
        assertTrue(edt(() -> button(1).isSelected()), "a loop goes on past its end");
        click(1);
        assertFalse(edt(() -> button(1).isSelected()), "mode 0 loop toggles off");
        // Slot 3 uses play mode 1. A press starts it, and only the release stops it, so the press
        // and the release are sent as separate events rather than as a click.
        edt(() -> button(3).dispatchEvent(mouse(3, MouseEvent.MOUSE_PRESSED)));
        await(() -> SampleEngine.getPosition(3) > 0 && button(3).isSelected());
        edt(() -> button(3).dispatchEvent(mouse(3, MouseEvent.MOUSE_RELEASED)));
        assertFalse(edt(() -> button(3).isSelected()), "mode 1 stops on release");
        click(0);
        click(1);
        edt(() -> SampleBankManager.getInstance().stopSelectedSlots());
        assertTrue(edt(() -> !button(0).isSelected() && !button(1).isSelected()), "stopSelectedSlots stops all");
        // Both positions are back at 0 after stopSelectedSlots.
        assertEquals(0, SampleEngine.getPosition(0) + SampleEngine.getPosition(1));
    }

    @Test
    void fadeInAndFadeOutFromCurrentVolume() throws Exception {
        SampleBankManager mgr = SampleBankManager.getInstance();
        SampleBankSlot fade = bank.getSamples().get(2);
        click(2);
        // Right after the start of a fade-in, the volume is still below half. The next await waits
        // for it to reach the full 100.
        assertTrue(mgr.getSlotVolume(fade) < 50, "fade-in starts low");
        await(() -> mgr.getSlotVolume(fade) == 100);
        click(2);
        // A fade-out from volume 100 takes the full 500 ms.
        assertEquals(500, mgr.getSlotAnimator(fade).getDuration(), "full fade-out from full volume");
        click(2);
        int at = SampleEngine.getPosition(2);
        // Clicking during the fade-out plays the slot again. Running more than 600 past the
        // position at that click goes beyond the 500 ms fade, so the slot was not stopped by the
        // old fade.
        await(() -> SampleEngine.getPosition(2) > at + 600);
        assertTrue(edt(() -> button(2).isSelected()), "played again during its fade-out, the slot goes on past it");
        // The volume is read and the click made in the same EDT task, so the fade has not moved
        // between the two. The fade-out time is then 500 × level / 100; for example, level 80
        // gives 400 ms.
        int level = edt(() -> { int v = mgr.getSlotVolume(fade); button(2).simulateClick(); return v; });
        assertEquals(500 * level / 100, mgr.getSlotAnimator(fade).getDuration(), "fade-out time from the level");
        await(() -> !mgr.getSlotAnimator(fade).isRunning());
        assertEquals(0, SampleEngine.getPosition(2), "stopped at the end of the fade-out");
    }

    @Test
    void fadeOutOfASlotAtVolumeZeroStopsIt() throws Exception {
        SampleBankSlot fade = bank.getSamples().get(2);
        // At volume 0 the fade-out has nothing to fade. The test expects the stop to still happen
        // and rewind the slot. The finally block sets the volume back to 100 for the other tests.
        fade.setVolume(0);
        try {
            click(2);
            click(2);
            await(() -> !button(2).isSelected() && SampleEngine.getPosition(2) == 0);
        } finally {
            fade.setVolume(100);
        }
    }

    @Test
    void keyStrokesFromKeyMapPlayAndSelectSlots() throws Exception {
        key(KeyEvent.VK_F2);
        await(() -> button(0).isSelected() && SampleEngine.getPosition(0) > 0);
        // Playing through the key map also selects slot 0 in the slot panel.
        assertArrayEquals(new int[]{0}, edt(() -> MainFrame.getInstance().getSlotPanel().getSelectedIndices()),
                "KeyBindingListener selects it");
        key(KeyEvent.VK_F3);
        assertArrayEquals(new int[]{2}, edt(() -> MainFrame.getInstance().getSlotPanel().getSelectedIndices()),
                "select_slot2 selects slot 2");
        // Clears the selection so that later tests see no selected slot.
        edt(() -> MainFrame.getInstance().getSlotPanel().clearSelection());
    }

    @Test
    void midiNoteOnPlaysSlotScaledByVelocityOnce() throws Exception {
        SampleBankSlot loop = bank.getSamples().get(1);
        // Velocity 64 is sent. The expected slot volume is 64 × 100 / 127 = 6400 / 127, which
        // integer division turns into 50.
        MidiManager.getInstance().getReceiver().send(new ShortMessage(ShortMessage.NOTE_ON, 0, 0x3C, 64), -1);
        await(() -> button(1).isSelected());
        assertEquals(64 * 100 / 127, SampleBankManager.getInstance().getSlotVolume(loop), "volume scaled by velocity");
        // The first click stops the MIDI-started loop. The second starts it again, now at the
        // slot's own volume of 100 instead of the velocity-scaled one. The click after the check
        // stops it.
        click(1);
        click(1);
        assertEquals(100, SampleBankManager.getInstance().getSlotVolume(loop), "the next start has the slot volume");
        click(1);
        edt(() -> {
            // A MidiReceiver built directly on the main frame gets a system exclusive message
            // first and then a note-on for key 0 at velocity 127. Only slot 0 is expected to
            // start.
            MidiReceiver debug = new MidiReceiver(MainFrame.getInstance());
            debug.send(new SysexMessage(new byte[] {(byte) 0xF0, 0x7E, (byte) 0xF7}, 3), -1);
            debug.send(new ShortMessage(ShortMessage.NOTE_ON, 0, 0, 127), -1);
        });
        assertTrue(edt(() -> button(0).isSelected()), "the debug receiver passes over a system exclusive message and clicks slot 0");
    }

    @Test
    void slotLook() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        SampleBankManager mgr = SampleBankManager.getInstance();
        // The font size and the raw footer preference are saved first. The finally block restores
        // them: the preference is removed if it was absent and put back if it was set.
        int font = SlotStyle.fontSize;
        Preferences prefs = SystemPreferences.getInstance().getUserPrefs();
        String footer = prefs.get(SystemPreferences.KEY_SHOW_BUTTON_FOOTER, null);
        try {
            edt(() -> frame.setSlotFontSize(31));
            assertEquals(31, edt(() -> ((JLabel) button(0).getComponent(1)).getFont().getSize()), "name font size");
            // setActivePage(17) shows up as 17 px of padding on both sides of the slot panel's
            // MigLayout column constraints.
            edt(() -> frame.setActivePage(17));
            assertEquals("17[]17", edt(() -> ((MigLayout) frame.getSlotPanel().getLayout()).getColumnConstraints()), "padding");
            edt(() -> mgr.applyToSlotPanels(LayoutMode.LAYOUT_NAME));
            // Component 0 of a slot button is the number label and component 1 is the name label;
            // each layout mode shows just one of them.
            assertTrue(edt(() -> !button(0).getComponent(0).isVisible() && button(0).getComponent(1).isVisible()), "name only");
            edt(() -> mgr.applyToSlotPanels(LayoutMode.LAYOUT_NUMBER));
            assertTrue(edt(() -> button(0).getComponent(0).isVisible() && !button(0).getComponent(1).isVisible()), "number only");
            edt(() -> mgr.setButtonFooterVisible(false));
            // The centre pixel of slot 2, which holds the red picture, is compared with the footer
            // hidden and then shown. The footer setting is expected to change how the picture is
            // painted.
            int shown = edt(() -> centre(button(2)));
            edt(() -> mgr.setButtonFooterVisible(true));
            assertNotEquals(shown, edt(() -> centre(button(2))), "picture dimmed");
        } finally {
            edt(() -> {
                frame.setSlotFontSize(font);
                // Padding and layout mode are put back from the stored preferences rather than
                // from saved values.
                frame.setActivePage(SystemPreferences.getInstance().gui_getSlotPadding());
                mgr.applyToSlotPanels(SystemPreferences.getInstance().getSampleButtonLayout());
                mgr.setButtonFooterVisible(false);
            });
            if (footer == null) {
                prefs.remove(SystemPreferences.KEY_SHOW_BUTTON_FOOTER);
            } else {
                prefs.put(SystemPreferences.KEY_SHOW_BUTTON_FOOTER, footer);
            }
        }
    }

    private static String slot(int nr, String name, boolean loop, int mode, boolean fade, String extra) {
        // The extra text is placed after sampleFile; slot 2 uses it for its sampleImage. The one
        // fade flag sets both fadeInOnStart and fadeOutOnStop.
        return "<slot><slotNr>" + nr + "</slotNr><name>" + name + "</name><sampleFile>" + name + ".wav</sampleFile>"
                + extra + "<loop>" + loop + "</loop><playMode>" + mode + "</playMode><fadeInOnStart>" + fade
                + "</fadeInOnStart><fadeOutOnStop>" + fade + "</fadeOutOnStop></slot>";
    }

    /** Shows and activates the bank the way the bank list does, then waits for its slot buttons. */
    private static void show(SampleBank b) throws Exception {
        edt(() -> {
            MainFrame.getInstance().addSampleBank(b);
            SampleBankManager.getInstance().activateBank(b);
        });
        await(() -> {
            SampleBankPanel panel = MainFrame.getInstance().getSlotPanel();
            // The check compares slot identity. The panel only counts as ready once its first
            // button holds this bank's own first slot object, not just a slot from the bank shown
            // before.
            return panel.isVisible() && panel.getSlotPanel(0) != null && panel.getSlotPanel(0).getSlot() == b.getSamples().get(0);
        });
    }

    /** Ctrl plus the key, pressed in the main window: its key listeners, then its key bindings. */
    private static void key(int code) throws Exception {
        edt(() -> {
            MainFrame frame = MainFrame.getInstance();
            KeyEvent e = new KeyEvent(frame.getRootPane(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                    InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED);
            // The root pane's key listeners are called directly, and processKeyBindings then gives
            // the same KEY_PRESSED event to the input maps. The second step is what reaches key
            // map actions such as select_slot2.
            for (KeyListener l : frame.getRootPane().getKeyListeners()) {
                l.keyPressed(e);
            }
            SwingUtilities.processKeyBindings(e);
        });
    }

    private static SampleSlotButton button(int nr) {
        return MainFrame.getInstance().getSlotPanel().getSlotPanel(nr);
    }

    private static MouseEvent mouse(int nr, int id) {
        // A left-button event at (5, 5) for the given slot's button, with a click count of 1. It
        // is used for the separate press and release of the hold slot.
        return new MouseEvent(button(nr), id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1);
    }

    private static void click(int nr) throws Exception {
        edt(() -> button(nr).simulateClick());
    }

    /** RGB at the centre of what the button's UI paints (background and picture). */
    private static int centre(SampleSlotButton b) {
        // Only the button's UI delegate paints into an off-screen image the size of the button, so
        // what the result shows comes from the background and the picture. The image is
        // TYPE_INT_RGB, so the returned int carries no alpha.
        BufferedImage image = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        b.getUI().paint(g, b);
        g.dispose();
        return image.getRGB(b.getWidth() / 2, b.getHeight() / 2);
    }
}
