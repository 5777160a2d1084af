package com.solvato.telvozo.main;

/**
 * Called by the audio engine when the first demo phase begins; runs MainFrame.emptyHookOne.
 */
class DemoPhase1Task implements Runnable {
    final Start owner;

    DemoPhase1Task(Start owner) {
        this.owner = owner;
    }

    public void run() {
        MainFrame.emptyHookOne();
    }
}
