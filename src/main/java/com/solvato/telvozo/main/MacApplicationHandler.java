package com.solvato.telvozo.main;

import java.util.logging.Logger;

import net.roydesign.mac.MRJAdapter;

/**
 * Handler class for listening to mac quit/about/preferences events
 */
public class MacApplicationHandler {
    /**
     * Main window instance
     */
    private MainFrame mainWindow;

    /**
     * Logger instance
     */
    private static Logger logger = Logger.getAnonymousLogger();

    /**
     * Create new handler. This registers quit, about and preferences event listeners
     *
     * @param mainWindow main application window instance to use
     */
    public MacApplicationHandler(MainFrame mainWindow) {
        // All three menu listeners are registered as soon as the handler is created, and each one
        // keeps both this handler and the window.
        this.mainWindow = mainWindow;

        MRJAdapter.addQuitApplicationListener(new QuitActionListener(this, mainWindow));
        MRJAdapter.addAboutListener(new AboutActionListener(this, mainWindow));
        MRJAdapter.addPreferencesListener(new PreferencesActionListener(this, mainWindow));

    }

}
