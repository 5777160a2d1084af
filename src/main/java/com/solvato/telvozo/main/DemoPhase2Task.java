package com.solvato.telvozo.main;

import javax.swing.SwingUtilities;

/**
 * Called by the audio engine when the second demo phase begins; runs MainFrame.emptyHookTwo on the
 * event dispatch thread.
 */
class DemoPhase2Task implements Runnable {
    final Start owner;

    DemoPhase2Task(Start owner) {
        this.owner = owner;
    }

    public void run() {
        // The engine may call from its own thread; the hook then runs later on the EDT.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this);
            return;
        }
        MainFrame.emptyHookTwo();
    }
}
