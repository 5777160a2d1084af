/*
 * Stand-in for the maker's preferences library (com.solvato.app): java.util.prefs kept in one
 * XML file per application instead of the platform store.
 */
package com.solvato.app;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;
import java.util.prefs.PreferencesFactory;

/**
 * Hands out the file-backed preferences tree of an application. Every factory for the same file
 * returns the same root, so all users of the file share one tree.
 */
public class FilePreferencesFactory implements PreferencesFactory {

    private static final Map<File, FilePreferences> ROOTS = new HashMap<>();

    private final File file;

    private FilePreferencesFactory(File file) {
        this.file = file;
    }

    public static PreferencesFactory create(AppInfoProvider info) {
        return new FilePreferencesFactory(getPreferencesFile(info));
    }

    /**
     * ~/.appname/preferencesN.xml, N being the major version. It exists once anything was stored.
     */
    public static File getPreferencesFile(AppInfoProvider info) {
        return new File(getAppRootDirectory(info), "preferences" + info.getAppMajorVersion() + ".xml");
    }

    /** ~/.appname, the folder holding the preferences file and the data folders. */
    static File getAppRootDirectory(AppInfoProvider info) {
        return new File(System.getProperty("user.home"), "." + info.getAppName().toLowerCase());
    }

    @Override
    public Preferences userRoot() {
        synchronized (ROOTS) {
            FilePreferences root = ROOTS.get(file);
            if (root == null) {
                root = new FilePreferences(file);
                ROOTS.put(file, root);
            }
            return root;
        }
    }

    /** The application has no system-wide store: the same tree as userRoot(). */
    @Override
    public Preferences systemRoot() {
        return userRoot();
    }
}
