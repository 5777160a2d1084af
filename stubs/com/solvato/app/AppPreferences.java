/*
 * Stand-in for the maker's preferences library (com.solvato.app): the base class of an
 * application's preferences, with its data folders under the user's home.
 */
package com.solvato.app;

import java.io.File;
import java.net.URL;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

/**
 * Preferences of an application, kept in the file of {@link FilePreferencesFactory}. The data
 * folders are ~/.appname/dataN, N being the major version.
 */
public abstract class AppPreferences implements PreferenceChangeListener {

    /** While false, the folder getters do not create the folders they return. */
    public static boolean createDirectories = true;

    protected Logger logger = Logger.getLogger(getClass().getName());

    /** The loaded store; null until init(). */
    protected Preferences preferences;

    private final AppInfoProvider appInfo;

    public AppPreferences(AppInfoProvider appInfo) {
        this.appInfo = appInfo;
    }

    /** Whether the application has texts for the locale whose resource is given (null if none). */
    protected abstract boolean isLocaleSupported(URL rawDirectory);

    /** Writes the defaults into a store that holds fewer than getKeyCount() keys. */
    protected abstract void createDefaultPreferences();

    /** The number of keys a complete store holds. */
    protected int getKeyCount() {
        return 0;
    }

    /**
     * Loads the preferences from the file store. Later calls keep the loaded store.
     */
    public synchronized void init() {
        if (preferences != null) {
            return;
        }
        preferences = getAppPreferences();
        preferences.addPreferenceChangeListener(this);
        try {
            if (preferences.keys().length < getKeyCount()) {
                createDefaultPreferences();
            }
        } catch (BackingStoreException e) {
            logger.log(Level.WARNING, "", e);
        }
    }

    /** The store of this application. */
    public Preferences getAppPreferences() {
        return FilePreferencesFactory.create(appInfo).userRoot();
    }

    /** The loaded store, loading it first when init() has not run yet. */
    public Preferences getUserPrefs() {
        if (preferences == null) {
            init();
        }
        return preferences;
    }

    /** The listener is called on the event dispatch thread, with the raw preference keys. */
    public void addPreferencesChangeListener(final PreferenceChangeListener listener) {
        getUserPrefs().addPreferenceChangeListener(evt -> SwingUtilities.invokeLater(() -> listener.preferenceChange(evt)));
    }

    /** ~/.appname/dataN. */
    public File getApplicationDataDirectory() {
        return directory(new File(FilePreferencesFactory.getAppRootDirectory(appInfo), "data" + appInfo.getAppMajorVersion()));
    }

    /** The data folder of the previous major version; it may not exist. */
    public File getOldApplicationDataDirectory() {
        return directory(new File(FilePreferencesFactory.getAppRootDirectory(appInfo), "data" + (appInfo.getAppMajorVersion() - 1)));
    }

    /** The same folder as getApplicationDataDirectory(). */
    public File getAppDataDirectory() {
        return getApplicationDataDirectory();
    }

    /** A folder inside the data folder. */
    protected File getDataSubDirectory(String name) {
        return directory(new File(getApplicationDataDirectory(), name));
    }

    private static File directory(File dir) {
        if (createDirectories) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * The language of the default locale when the application supports it (its texts are the
     * resource /res/locale/LANG.xml), English otherwise.
     */
    public Locale getLocale() {
        Locale locale = new Locale(Locale.getDefault().getLanguage());
        URL texts = getClass().getResource("/res/locale/" + locale.getLanguage() + ".xml");
        return isLocaleSupported(texts) ? locale : Locale.ENGLISH;
    }

    public String getAppName() {
        return appInfo.getAppName();
    }

    public String getAppVersion() {
        return appInfo.getAppVersion();
    }

    public String getAppWebsite() {
        return appInfo.getAppWebsite();
    }

    protected AppInfoProvider getAppInfo() {
        return appInfo;
    }
}
