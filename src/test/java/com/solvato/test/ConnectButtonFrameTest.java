/*
 * Builds the frame on the event thread, takes its first ToggleButton, clicks it twice through edt
 * and reads isActive after each click. The frame is disposed in a finally block, so a failed
 * assertion still closes the window.
 */
package com.solvato.test;

import static com.solvato.test.UiTestSupport.edt;
import static com.solvato.test.UiTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import telvozo.ToggleButton;

/**
 * ConnectButtonFrame: each click on the centred toggle flips it between active and
 * inactive.
 */
class ConnectButtonFrameTest {

    @Test
    void eachClickFlipsTheToggle() throws Exception {
        ConnectButtonFrame frame = edt(ConnectButtonFrame::new);
        try {
            // The predicate accepts every match, so the first ToggleButton in tree order is used;
            // if there is none, button is null and the first click throws inside edt.
            ToggleButton button = find(frame, ToggleButton.class, b -> true);
            edt(() -> {
                button.doClick();
                return null;
            });
            assertTrue(edt(button::isActive), "active after the first click");
            edt(() -> {
                button.doClick();
                return null;
            });
            assertFalse(edt(button::isActive), "inactive after the second click");
        } finally {
            edt(() -> {
                frame.dispose();
                return null;
            });
        }
    }
}
