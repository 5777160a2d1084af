package com.solvato.telvozo.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This class adapts the native action command event from the mac preferences link, delegating to the application instance
 */
class PreferencesActionListener implements ActionListener {
    /**
     * Reference to main application window
     */
    final MainFrame mainWindow;

    /**
     * Reference to the handler action adapter
     */
    final MacApplicationHandler handler;

    /**
     * Create new preferences action listener handler instance
     *
     * @param handler Owner instance
     * @param mainWindow main application window instance
     */
    PreferencesActionListener(MacApplicationHandler handler, MainFrame mainWindow) {
        this.handler = handler;
        this.mainWindow = mainWindow;
    }

    /**
     * Delegate preferences request to application instance
     *
     * @param e event instance
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent e)
     */
    public void actionPerformed(ActionEvent e) {
        // Every preferences request from the application menu opens the settings dialog, whatever
        // the event carries.
        mainWindow.showSettingsDialog();
    }
}
