/*
 * Tries to relaunch the application from the executable file recorded in system preferences. If
 * that file is absent or missing on disk, or the restart reports failure, the user is told to
 * restart by hand and the path is logged.
 */
package com.solvato.telvozo.main;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.io.File;

import javax.swing.JOptionPane;

import telvozo.AppRestarter;
import telvozo.ProgressEventChecker;

class RestartRunnable implements Runnable {
    final MainFrame owner;

    RestartRunnable(MainFrame owner) {
        this.owner = owner;
    }

    public void run() {
        boolean restarted = false;
        File f = SystemPreferences.getInstance().getApplicationExecutableFile();
        if (f != null && f.exists()) {
            restarted = AppRestarter.restart(f);
        }
        if (!restarted) {
            JOptionPane.showMessageDialog(ProgressEventChecker.getParentWindow(),
                    "TelvoZo could not be restarted automatically. Please restart TelvoZo manually");
            // Stays empty in the log when no executable file is configured.
            String path = "";
            if (f != null) {
                path = f.getAbsolutePath();
            }
            owner.logger.info(String.format("Couldn't restart App from %s", path));
        }
    }
}
