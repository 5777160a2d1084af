package com.solvato.telvozo.main;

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
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.imageio.ImageIO;
import javax.sound.midi.ShortMessage;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Jobs 5, 6 and 18: slots of a bank with generated WAVs played and stopped by click (play modes,
 * fades, progress, end), by the bank's key map and by MIDI note-on; the slot look settings.
 */
class PlaybackTest {

    /** Slots: 0 one-shot 400 ms, 1 loop 300 ms, 2 fade in/out toggle 3 s (picture), 3 hold 2 s. */
    private static SampleBank bank;
    private static SampleBank previous;

    @BeforeAll
    static void loadBank() throws Exception {
        StartTest.startedApp();
        File dir = Files.createTempDirectory(new File(System.getProperty("user.home")).toPath(), "playback").toFile();
        wav(new File(dir, "shot.wav"), 400);
        wav(new File(dir, "loop.wav"), 300);
        wav(new File(dir, "fade.wav"), 3000);
        wav(new File(dir, "hold.wav"), 2000);
        BufferedImage red = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 8, 8);
        g.dispose();
        ImageIO.write(red, "png", new File(dir, "red.png"));
        File file = new File(dir, "playback.sbk");
        Files.write(file.toPath(), ("<samplebank><name>Playback</name><cols>2</cols><rows>2</rows><samples>"
                + slot(0, "shot", false, 0, false, "") + slot(1, "loop", true, 0, false, "")
                + slot(2, "fade", false, 2, true, "<sampleImage>red.png</sampleImage>") + slot(3, "hold", false, 1, false, "")
                + "</samples><keyMap><entry><string>control pressed F2</string><string>play_sample_0</string></entry>"
                + "<entry><string>control pressed F3</string><string>select_slot2</string></entry></keyMap>"
                + "<midiMap><entry><string>90 3C</string><string>play_sample_1</string></entry></midiMap></samplebank>")
                .getBytes(StandardCharsets.UTF_8));
        bank = SampleBankManager.getInstance().readBankFile(file);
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
        waitFor(() -> { for (int i = 0; i < 4; i++) if (button(i).isSelected()) return false; return true; }, 2000);
    }

    @Test
    void clickPlaysMovesProgressAndStopsAtEnd() throws Exception {
        click(0);
        assertTrue(call(() -> button(0).isSelected()), "selected");
        int p1 = SampleEngine.getPosition(0);
        Thread.sleep(150);
        assertTrue(SampleEngine.getPosition(0) > p1, "engine position moves");
        assertTrue(call(() -> button(0).getProgress() > 0), "progress shown");
        assertTrue(waitFor(() -> !button(0).isSelected(), 1500), "a one-shot stops at its end");
        assertEquals(0, SampleEngine.getPosition(0), "rewound");
    }

    @Test
    void playModes() throws Exception {
        click(0);
        Thread.sleep(200);
        click(0);
        assertTrue(SampleEngine.getPosition(0) < 100 && call(() -> button(0).isSelected()), "mode 0 one-shot restarts");
        click(1);
        Thread.sleep(500);
        assertTrue(call(() -> button(1).isSelected()), "a loop goes on past its end");
        click(1);
        assertFalse(call(() -> button(1).isSelected()), "mode 0 loop toggles off");
        edt(() -> button(3).dispatchEvent(mouse(3, MouseEvent.MOUSE_PRESSED)));
        Thread.sleep(100);
        assertTrue(SampleEngine.getPosition(3) > 0 && call(() -> button(3).isSelected()), "mode 1 plays while held");
        edt(() -> button(3).dispatchEvent(mouse(3, MouseEvent.MOUSE_RELEASED)));
        assertFalse(call(() -> button(3).isSelected()), "mode 1 stops on release");
        click(0);
        click(1);
        edt(() -> SampleBankManager.getInstance().stopSelectedSlots());
        assertTrue(call(() -> !button(0).isSelected() && !button(1).isSelected()), "stopSelectedSlots stops all");
        assertEquals(0, SampleEngine.getPosition(0) + SampleEngine.getPosition(1));
    }

    @Test
    void fadeInAndFadeOutFromCurrentVolume() throws Exception {
        SampleBankManager mgr = SampleBankManager.getInstance();
        SampleBankSlot fade = bank.getSamples().get(2);
        click(2);
        assertTrue(mgr.getSlotVolume(fade) < 50, "fade-in starts low");
        assertTrue(waitFor(() -> mgr.getSlotVolume(fade) == 100, 2000), "fade-in reaches the slot volume");
        click(2);
        assertEquals(500, mgr.getSlotAnimator(fade).getDuration(), "full fade-out from full volume");
        click(2);
        Thread.sleep(300);
        assertTrue(call(() -> button(2).isSelected()) && SampleEngine.getPosition(2) > 300,
                "played again during its fade-out, the slot goes on");
        int level = call(() -> { int v = mgr.getSlotVolume(fade); button(2).simulateClick(); return v; });
        assertEquals(500 * level / 100, mgr.getSlotAnimator(fade).getDuration(), "fade-out time from the level");
        assertTrue(waitFor(() -> !mgr.getSlotAnimator(fade).isRunning(), 1000));
        assertEquals(0, SampleEngine.getPosition(2), "stopped at the end of the fade-out");
    }

    @Test
    void keyStrokesFromKeyMapPlayAndSelectSlots() throws Exception {
        key(KeyEvent.VK_F2);
        Thread.sleep(100);
        assertTrue(call(() -> button(0).isSelected()) && SampleEngine.getPosition(0) > 0, "slot 0 plays");
        assertArrayEquals(new int[]{0}, call(() -> MainFrame.getInstance().getSlotPanel().getSelectedIndices()),
                "KeyBindingListener selects it");
        key(KeyEvent.VK_F3);
        assertArrayEquals(new int[]{2}, call(() -> MainFrame.getInstance().getSlotPanel().getSelectedIndices()),
                "select_slot2 selects slot 2");
        edt(() -> MainFrame.getInstance().getSlotPanel().clearSelection());
    }

    @Test
    void midiNoteOnPlaysSlotScaledByVelocityOnce() throws Exception {
        SampleBankSlot loop = bank.getSamples().get(1);
        MidiManager.getInstance().getReceiver().send(new ShortMessage(ShortMessage.NOTE_ON, 0, 0x3C, 64), -1);
        assertTrue(waitFor(() -> button(1).isSelected(), 1000), "the mapped slot plays");
        assertEquals(64 * 100 / 127, SampleBankManager.getInstance().getSlotVolume(loop), "volume scaled by velocity");
        click(1);
        click(1);
        assertEquals(100, SampleBankManager.getInstance().getSlotVolume(loop), "the next start has the slot volume");
        click(1);
        edt(() -> new MidiReceiver(MainFrame.getInstance()).send(new ShortMessage(ShortMessage.NOTE_ON, 0, 0, 127), -1));
        assertTrue(call(() -> button(0).isSelected()), "the debug receiver clicks slot 0");
    }

    @Test
    void slotLook() throws Exception {
        MainFrame frame = MainFrame.getInstance();
        SampleBankManager mgr = SampleBankManager.getInstance();
        int font = SlotStyle.fontSize;
        Preferences prefs = SystemPreferences.getInstance().getUserPrefs();
        String footer = prefs.get(SystemPreferences.KEY_SHOW_BUTTON_FOOTER, null);
        try {
            edt(() -> frame.setSlotFontSize(31));
            assertEquals(31, call(() -> ((JLabel) button(0).getComponent(1)).getFont().getSize()), "name font size");
            edt(() -> frame.setActivePage(17));
            assertEquals("17[]17", call(() -> ((MigLayout) frame.getSlotPanel().getLayout()).getColumnConstraints()), "padding");
            edt(() -> mgr.applyToSlotPanels(LayoutMode.LAYOUT_NAME));
            assertTrue(call(() -> !button(0).getComponent(0).isVisible() && button(0).getComponent(1).isVisible()), "name only");
            edt(() -> mgr.applyToSlotPanels(LayoutMode.LAYOUT_NUMBER));
            assertTrue(call(() -> button(0).getComponent(0).isVisible() && !button(0).getComponent(1).isVisible()), "number only");
            edt(() -> mgr.setButtonFooterVisible(false));
            int shown = call(() -> centre(button(2)));
            edt(() -> mgr.setButtonFooterVisible(true));
            assertNotEquals(shown, call(() -> centre(button(2))), "picture dimmed");
        } finally {
            edt(() -> {
                frame.setSlotFontSize(font);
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
        return "<slot><slotNr>" + nr + "</slotNr><name>" + name + "</name><sampleFile>" + name + ".wav</sampleFile>"
                + extra + "<loop>" + loop + "</loop><playMode>" + mode + "</playMode><fadeInOnStart>" + fade
                + "</fadeInOnStart><fadeOutOnStop>" + fade + "</fadeOutOnStop></slot>";
    }

    private static void wav(File file, int ms) throws Exception {
        AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
        byte[] data = new byte[8 * ms];
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, data.length), AudioFileFormat.Type.WAVE, file);
    }

    /** Shows and activates the bank the way the bank list does, then waits for its slot buttons. */
    private static void show(SampleBank b) throws Exception {
        edt(() -> {
            MainFrame.getInstance().addSampleBank(b);
            SampleBankManager.getInstance().activateBank(b);
        });
        assertTrue(waitFor(() -> {
            SampleBankPanel panel = MainFrame.getInstance().getSlotPanel();
            return panel.isVisible() && panel.getSlotPanel(0) != null && panel.getSlotPanel(0).getSlot() == b.getSamples().get(0);
        }, 10000), "bank shown");
    }

    /** Ctrl plus the key, pressed in the main window: its key listeners, then its key bindings. */
    private static void key(int code) throws Exception {
        edt(() -> {
            MainFrame frame = MainFrame.getInstance();
            KeyEvent e = new KeyEvent(frame.getRootPane(), KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                    InputEvent.CTRL_DOWN_MASK, code, KeyEvent.CHAR_UNDEFINED);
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
        return new MouseEvent(button(nr), id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1);
    }

    private static void click(int nr) throws Exception {
        edt(() -> button(nr).simulateClick());
    }

    /** RGB at the centre of what the button's UI paints (background and picture). */
    private static int centre(SampleSlotButton b) {
        BufferedImage image = new BufferedImage(b.getWidth(), b.getHeight(), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        b.getUI().paint(g, b);
        g.dispose();
        return image.getRGB(b.getWidth() / 2, b.getHeight() / 2);
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void edt(Job job) throws Exception {
        call(() -> { job.run(); return null; });
    }

    private static <T> T call(Callable<T> c) throws Exception {
        Object[] result = new Object[1];
        Exception[] error = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = c.call();
            } catch (Exception e) {
                error[0] = e;
            }
        });
        if (error[0] != null) {
            throw error[0];
        }
        return (T) result[0];
    }

    private static boolean waitFor(Callable<Boolean> condition, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            if (call(condition)) {
                return true;
            }
            Thread.sleep(20);
        }
        return call(condition);
    }
}
