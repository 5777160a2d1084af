package com.solvato.telvozo.main;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Provides a WindowListener which exits the application when the window is closed.
 */
class MainWindowCloseListener extends WindowAdapter {
    final MainFrame owner;

    MainWindowCloseListener(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Passes false to exit, as the popup menu's quit item does.
     */
    public void windowClosing(WindowEvent we) {
        owner.exit(false, new Runnable[0]);
    }
}
