/*
 * Context menu for the main window. Its items come from the localized popupmenu 'main' definition,
 * with this menu as their listener. Each selection goes by action command to the main frame
 * singleton, which toggles fullscreen, opens the settings dialog, shows the activation window or
 * quits.
 */
package com.solvato.telvozo.main;

import com.solvato.util.HC_OS;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import telvozo.ActivationWindow;
import telvozo.LocaleResources;

public class MainPopupMenu extends JPopupMenu implements ActionListener {

    private static MainPopupMenu instance;

    /**
     * Compared with each item's action command in actionPerformed; any other command does nothing.
     */
    public static final String PREFERENCES = "preferences";
    public static final String FULLSCREEN = "fullscreen";
    public static final String ACTIVATE = "activate";
    public static final String QUIT = "quit";

    public MainPopupMenu() {
        super();
        LocaleResources.getInstance().buildPopupMenu("popupmenu[@id='main']", this, this);
        // On Mac OS X the quit item is hidden, and all other items stay visible.
        if(HC_OS.isMacOSX()) {
            final JMenuItem quitItem = LocaleResources.getInstance().findMenuItem(this, QUIT);
            quitItem.setVisible(false);
        }
    }

    public void actionPerformed(ActionEvent e) {
        String action = e.getActionCommand();
        if (FULLSCREEN.equals(action)) {
            MainFrame.getInstance().toggleFullscreen();
        }
        else if (PREFERENCES.equals(action)) {
            MainFrame.getInstance().showSettingsDialog();
        }
        else if (ACTIVATE.equals(action)) {
            ActivationWindow.getInstance(MainFrame.getInstance()).setVisible(true);
        }
        else if (QUIT.equals(action)) {
            // Same arguments as the window-close listener uses: false and no extra tasks.
            MainFrame.getInstance().exit(false, new Runnable[] {});
        }
    }

}
