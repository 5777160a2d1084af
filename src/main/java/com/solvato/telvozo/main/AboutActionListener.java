package com.solvato.telvozo.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class adapts the native action command event from the mac about link, delegating to the application instance
 */
class AboutActionListener implements ActionListener {
    /**
     * Reference to main application window
     */
    final MainFrame mainWindow;

    /**
     * Reference to the handler action adapter
     */
    final MacApplicationHandler handler;

    /**
     * Create new about action listener handler instance
     *
     * @param handler Owner instance
     * @param mainWindow main application window instance
     */
    AboutActionListener(MacApplicationHandler handler, MainFrame mainWindow) {
        this.handler = handler;
        this.mainWindow = mainWindow;
    }

    /**
     * Delegate about request to application instance
     *
     * @param e event instance
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent e)
     */
    public void actionPerformed(ActionEvent e) {
        // Every about request from the application menu becomes a flushRendering call on the main
        // window; the event contents are not read.
        mainWindow.flushRendering();
    }
}
