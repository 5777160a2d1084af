/*
 * An ActionListener that forwards every action event to runTimer on the TimerDemo given at
 * construction, ignoring the event itself.
 */
package com.solvato.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunListener implements ActionListener {

    final TimerDemo owner;

    RunListener(TimerDemo owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Forward to parent runTimer
        owner.runTimer();
    }
}
