package com.solvato.telvozo.main;

import javax.swing.SwingUtilities;

/**
 * Called by the audio engine when the first demo phase begins; runs MainFrame.emptyHookOne on the
 * event dispatch thread.
 */
class DemoPhase1Task implements Runnable {
    final Start owner;

    DemoPhase1Task(Start owner) {
        this.owner = owner;
    }

    public void run() {
        // The engine may call from its own thread; the hook then runs later on the EDT.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(this);
            return;
        }
        MainFrame.emptyHookOne();
    }
}
