package com.solvato.telvozo.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fired by the exit timer of Start.scheduleExit: exits the application.
 */
class ExitTimerListener implements ActionListener {
    final Start owner;

    ExitTimerListener(Start owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        owner.exitApplication(true);
    }
}
