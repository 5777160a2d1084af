package com.solvato.telvozo.main;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The start: the sampler goes from Start to its main window, in demo mode (the engine stand-in
 * refuses every licence).
 */
class StartTest {

    /**
     * Starts the program once for every test in this JVM and waits for the main window.
     */
    static MainFrame startedApp() throws Exception {
        if (MainFrame.instance == null) {
            Start.main(new String[0]);
        }
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end
                && (MainFrame.instance == null || !MainFrame.instance.isShowing())) {
            Thread.sleep(100);
        }
        return MainFrame.instance;
    }

    @Test
    void startsToMainWindowInDemoMode() throws Exception {
        MainFrame frame = startedApp();
        assertTrue(frame != null && frame.isShowing(), "main window shown");
        assertTrue(Start.demoMode, "demo mode");
    }
}
