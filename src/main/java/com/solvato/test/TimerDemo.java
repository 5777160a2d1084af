package com.solvato.test;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Holds a repeating Swing timer; runTimer (called by RunListener) starts it, or restarts it while
 * it runs.
 */
class TimerDemo {

    private final Timer timer;

    TimerDemo(int delay, ActionListener tick) {
        timer = new Timer(delay, tick);
    }

    void runTimer() {
        timer.restart();
    }
}
