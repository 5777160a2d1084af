package com.solvato.telvozo.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class adapts the native action command event from the mac quit link, delegating the quit request to the application
 * instance
 */
class QuitActionListener implements ActionListener {
    /**
     * Reference to main window
     */
    final MainFrame mainWindow;

    /**
     * Reference to the  handler action adapter
     */
    final MacApplicationHandler handler;

    /**
     * Create new quit action listener handler
     *
     * @param handler Owner instance
     * @param mainWindow main application window instance to use
     */
    QuitActionListener(MacApplicationHandler handler, MainFrame mainWindow) {
        this.handler = handler;
        this.mainWindow = mainWindow;
    }

    /**
     * Delegate quit request to application instance
     *
     * @param e event instance
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent e)
     */
    public void actionPerformed(ActionEvent e) {
        // The event contents are not read. Every quit request from the application menu ends in
        // the same call, always passing false to exit.
        mainWindow.exit(false);
    }
}
