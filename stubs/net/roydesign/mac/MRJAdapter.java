// Stand-in for MRJAdapter (net.roydesign.mac.MRJAdapter): keeps the macOS application menu listeners.
package net.roydesign.mac;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

/** Registers listeners for the macOS application menu's Quit, About and Preferences items. */
public class MRJAdapter {

    private static final List<ActionListener> quitListeners = new ArrayList<ActionListener>();
    private static final List<ActionListener> aboutListeners = new ArrayList<ActionListener>();
    private static final List<ActionListener> preferencesListeners = new ArrayList<ActionListener>();

    public static synchronized void addQuitApplicationListener(ActionListener l) {
        quitListeners.add(l);
    }

    public static synchronized void addAboutListener(ActionListener l) {
        aboutListeners.add(l);
    }

    public static synchronized void addPreferencesListener(ActionListener l) {
        preferencesListeners.add(l);
    }
}
