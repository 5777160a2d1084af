package com.solvato.telvozo.main;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * MuteToggleButton: the button has no UI delegate, yet a click toggles it; selected means
 * audio on (the "mute all samples" preference cleared), deselected sets it.
 */
class MuteToggleButtonTest {

    private static void click(MuteToggleButton button) throws Exception {
        SwingUtilities.invokeAndWait(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    void clickTogglesMuteAllSamples() throws Exception {
        StartTest.startedApp();
        Preferences prefs = SystemPreferences.getInstance().getUserPrefs();
        boolean before = prefs.getBoolean(SystemPreferences.KEY_MUTE_ALL, false);
        MuteToggleButton[] button = new MuteToggleButton[1];
        SwingUtilities.invokeAndWait(() -> button[0] = new MuteToggleButton());
        try {
            click(button[0]);
            assertTrue(button[0].isSelected(), "selected after a click");
            assertFalse(prefs.getBoolean(SystemPreferences.KEY_MUTE_ALL, true), "audio on");
            click(button[0]);
            assertFalse(button[0].isSelected(), "deselected after the second click");
            assertTrue(prefs.getBoolean(SystemPreferences.KEY_MUTE_ALL, false), "muted");
        } finally {
            SystemPreferences.getInstance().setMuteAllSamples(before);
        }
    }
}
