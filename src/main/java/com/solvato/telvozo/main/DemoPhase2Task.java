package com.solvato.telvozo.main;

/**
 * Called by the audio engine when the second demo phase begins; runs MainFrame.emptyHookTwo.
 */
class DemoPhase2Task implements Runnable {
    final Start owner;

    DemoPhase2Task(Start owner) {
        this.owner = owner;
    }

    public void run() {
        MainFrame.emptyHookTwo();
    }
}
