/*
 * Moves settings from older stores into the current preferences and copies an older data directory
 * into the current one. migrateOldPreferences returns early once the file-backed preferences file
 * exists. Otherwise it checks the old app node first and the SD1 node second. It copies keys from
 * the first one that holds any into SystemPreferences' user preferences. checkForMigrationNeed
 * handles the data directory separately. It copies the old directory only when the current one
 * holds no files apart from the excluded names. Both run through one lazily created shared
 * instance.
 */
package com.solvato.telvozo.prefs;

import com.esotericsoftware.wildcard.Paths;
import com.solvato.app.AppPreferences;
import com.solvato.app.FilePreferencesFactory;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import org.apache.commons.io.FileUtils;

/**
 * manages updates of telvozo' preferences
 *
 */
public class PreferencesMigrationManager {


    private Logger logger = Logger.getLogger(getClass().getName());

    public static PreferencesMigrationManager getInstance() {
        if (instance==null){
            instance = new PreferencesMigrationManager();
        }
        return instance;
    }


    public static PreferencesMigrationManager instance;


    private PreferencesMigrationManager(){

    }

    /**
     * Copies every key of the source as a string into the target, overwriting target keys with the
     * same name. The source node is left unchanged. A BackingStoreException from keys() means no
     * key is copied.
     */
    private void migrateSettings(Preferences prefs) {
        Preferences p = SystemPreferences.getInstance().getUserPrefs();
        System.out.println("p = "+p);


        try {
            String[] keys = prefs.keys();

            for (String key :keys) {
                String s = prefs.get(key,null);
                System.out.println("key = "+key);
                if (s!= null){
                    p.put(key,s);
                }

            }
        } catch (BackingStoreException e) {
            e.printStackTrace();
        }



    }


    /**
     * True only for a non-null node with at least one key. A node that exists but has no keys is
     * removed as a side effect unless it has child nodes. A failed key read returns false and
     * leaves the node in place.
     */
    public boolean isPreferencesExists(Preferences p){
        boolean result = false;
        try {
            result = p != null && p.keys().length > 0;
        } catch (BackingStoreException e) {
            logger.log(Level.WARNING,"",e);
            return false;
        }

        if (!result && p != null){
            try {
                // removeNode deletes the node with all its descendants, so only nodes without
                // children are dropped.
                if (p.childrenNames().length == 0) p.removeNode();
            } catch (BackingStoreException e) {
                logger.log(Level.WARNING,"",e);
            }
        }
        return result;
    }


    public boolean migrateOldPreferences() {
        // An existing preferences file means the current store is already in use, so nothing is
        // migrated.
        if (FilePreferencesFactory.getPreferencesFile(AppInfo.getInstance()).exists()){
            return false;
        }

        // Preferences.node creates missing nodes, so this check can create the old node and then
        // remove it again if it stays empty. The old node is the parent of the SD1 node, so while
        // the SD1 node exists it is kept and the SD1 branch is reached.
        if (isPreferencesExists(SDPreferences.getSD2OldPreferences())){
            System.out.println("migradte SD2 prefs");
            migrateSettings(SDPreferences.getSD2OldPreferences());
            return true;
        }
        if (isPreferencesExists(SDPreferences.getSD1Preferences())){
            System.out.println("migrate SD1 prefs");
            migrateSettings(SDPreferences.getSD1Preferences());
            return true;
        }
        return false;
    }

    /**
     *
     * copies the application data from the old data directory
     * when the current data directory holds no files yet
     *
     */

    public boolean checkForMigrationNeed() {
        System.out.println("check!");
        // The flag is false only while the old directory is looked up and is restored before the
        // current directory is requested.
        AppPreferences.createDirectories = false;
        File oldSd2DataDir = SystemPreferences.getInstance().getOldApplicationDataDirectory();
        AppPreferences.createDirectories = true;

        File dataDir = SystemPreferences.getInstance().getApplicationDataDirectory();

        if (dataDir.exists() && oldSd2DataDir != null && oldSd2DataDir.exists()) {
            Paths paths = new Paths();
            // Collects every file below dataDir recursively. Patterns starting with "!" are
            // excludes, so a directory holding only logfiles or .DS_Store entries counts as empty.
            paths.glob(dataDir.getAbsolutePath(), "**/*", "!logfiles", "!.DS_Store");

            boolean dataDirIsEmpty = paths.getFiles().length == 0;

            if (dataDirIsEmpty) {
                logger.info(String.format("Migrate App Data from %s to %s", oldSd2DataDir, dataDir));
                try {
                    // Copies into the existing directory. A failed copy is only logged, and the
                    // method still returns true.
                    FileUtils.copyDirectory(oldSd2DataDir, dataDir);
                } catch (IOException e) {
                    logger.log(Level.WARNING, "", e);
                }
            }

        }


        return true;
    }





}
