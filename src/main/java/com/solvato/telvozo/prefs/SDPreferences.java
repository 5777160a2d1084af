/*
 * Application preferences subclass of AppPreferences. It accepts every locale directory, creates
 * no defaults, reports a key count of 0 and ignores change events. getAppPreferences returns the
 * file-backed store that FilePreferencesFactory creates for AppInfo. Static accessors expose older
 * nodes in the Java user preference tree for PreferencesMigrationManager, and getAppCast picks an
 * update-feed address by operating system.
 */
package com.solvato.telvozo.prefs;

import com.solvato.app.AppInfoProvider;
import com.solvato.app.AppPreferences;
import com.solvato.app.FilePreferencesFactory;
import com.solvato.util.HC_OS;

import java.io.File;
import java.net.URL;
import java.util.logging.Level;
import java.util.prefs.BackingStoreException;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.Preferences;

import telvozo.AppRestarter;

public class SDPreferences extends AppPreferences {

    public static final String APP_NODE_PATH = "/com/solvato/telvozo";

    /**
     * Same string as APP_NODE_PATH, so both constants name one node in the user tree.
     */
    public static final String OLD_APP_NODE_PATH = "/com/solvato/telvozo";

    /**
     * This node lies under OLD_APP_NODE_PATH, so that node is kept while it holds this one.
     */
    public static final String SD1_PREFS_NODE_PATH = "/com/solvato/telvozo/prefs";

    public static final String PREFERENCES_CHANGED_KEY = "preferences_changed";


    @Override
    public void preferenceChange(PreferenceChangeEvent event) {

    }

    public SDPreferences(AppInfoProvider appInfo) {
        super(appInfo);
    }

    @Override
    protected boolean isLocaleSupported(URL rawDirectory) {
        return true;

    }

    @Override
    protected void createDefaultPreferences() {

    }

    /**
     * Windows and macOS each get their own feed address; any other system gets an empty string.
     */
    public String getAppCast() {
        String result = "";
        if (HC_OS.isWindows()) {
            result = "https://audio-app.example/app/appcast.php?os=win";
        } else if (HC_OS.isMacOSX()) {
            result = "https://audio-app.example/app/appcast.php?os=mac";
        }

        return result;
    }

    public File getAppExecutable() {
        return AppRestarter.getExecutable();
    }

    @Override
    public Preferences getAppPreferences() {
        // getSD2Preferences and getSD3Preferences build their store the same way, from a factory
        // created for the shared AppInfo.
        return getSD3Preferences();
    }


    /**
     * old tree node
     */

    public static Preferences getSD1Preferences() {
        // Preferences.node creates the node if it is missing, so this never returns null and
        // calling it adds the node to the user tree.
        return Preferences.userRoot().node(SD1_PREFS_NODE_PATH);
    }

    public static Preferences getSD2OldPreferences() {
        return Preferences.userRoot().node(OLD_APP_NODE_PATH);
    }

    public static Preferences getSD2Preferences() {
        return FilePreferencesFactory.create(AppInfo.getInstance()).userRoot();
    }

    public static Preferences getSD3Preferences() {
        return FilePreferencesFactory.create(AppInfo.getInstance()).userRoot();
    }


    @Override
    protected int getKeyCount(){
        return 0;
    }







    /**
     * removes the SD1 node when it holds no keys
     */

    public boolean isSD1PreferencesExists() {
        boolean result = false;
        Preferences p = null;
        try {
            p = getSD1Preferences();
            result = p != null && p.keys().length > 0;
        } catch (BackingStoreException e) {
            logger.log(Level.WARNING,"",e);
            return false;
        }

        if (!result && p != null){
            try {
                p.removeNode();
            } catch (BackingStoreException e) {
                logger.log(Level.WARNING,"",e);
            }
        }
        return result;
    }


    public boolean isSD2PreferencesEmpty() {
        try {
            // Uses the inherited preferences field. Zero keys or one key count as empty, e.g. a
            // store holding only one entry returns true, and a failed read also counts as empty.
            return preferences.keys().length <= 1;
        } catch (BackingStoreException e) {
            return true;
        }
    }

}
