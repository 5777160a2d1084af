/*
 * Checks that clicking a MuteToggleButton flips its selection and writes the result into the user
 * preference for muting all samples. The preference's value from before the test is written back
 * at the end.
 */
package com.solvato.telvozo.main;

import static com.solvato.test.UiTestSupport.edt;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

/**
 * MuteToggleButton: the button has no UI delegate, yet a click toggles it; selected means
 * audio on (the "mute all samples" preference cleared), deselected sets it.
 */
class MuteToggleButtonTest {

    /**
     * Sends a left-button MOUSE_CLICKED at (5, 5), with a click count of 1, straight to the button
     * on the EDT. The toggle therefore has to come from the button's own mouse handling.
     */
    private static void click(MuteToggleButton button) throws Exception {
        edt(() -> button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    void clickTogglesMuteAllSamples() throws Exception {
        StartTest.startedApp();
        Preferences prefs = SystemPreferences.getInstance().getUserPrefs();
        // This value, read before any click, is what the finally block writes back.
        boolean before = prefs.getBoolean(SystemPreferences.KEY_MUTE_ALL, false);
        MuteToggleButton button = edt(MuteToggleButton::new);
        try {
            click(button);
            assertTrue(button.isSelected(), "selected after a click");
            // The default here is true, so a missing key fails the check instead of passing by
            // default.
            assertFalse(prefs.getBoolean(SystemPreferences.KEY_MUTE_ALL, true), "audio on");
            click(button);
            assertFalse(button.isSelected(), "deselected after the second click");
            assertTrue(prefs.getBoolean(SystemPreferences.KEY_MUTE_ALL, false), "muted");
        } finally {
            SystemPreferences.getInstance().setMuteAllSamples(before);
        }
    }
}
