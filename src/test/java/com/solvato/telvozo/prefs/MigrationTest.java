/*
 * Checks migration from older data folders and preference nodes. Before each test, the preference
 * stores are bound and user.home then points to a fresh temporary folder, with root at its
 * ".telvozo" subfolder. A folder is copied only into an empty target, where log files alone count
 * as empty. Old preferences are copied only while no preferences3.xml exists. One test starts the
 * program in a separate JVM to see platform preferences migrated at start.
 */
package com.solvato.telvozo.prefs;

import static com.solvato.test.UiTestSupport.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Properties;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Migration: the old data folder is copied into an empty new one, and old preference nodes are
 * copied while no preferences file exists. Each test runs with user.home set to a fresh folder.
 */
class MigrationTest {

    private final PreferencesMigrationManager manager = PreferencesMigrationManager.getInstance();
    private String home;
    private File root;

    @BeforeEach
    void freshHome() throws Exception {
        // The program's own store and the platform store are bound before user.home changes.
        SystemPreferences.getInstance().getUserPrefs();
        Preferences.userRoot();
        home = System.getProperty("user.home");
        File tmp = Files.createTempDirectory(new File(home).toPath(), "migration").toFile();
        // Every path built from user.home after this line lands in the temporary folder.
        // restoreHome sets the old value back after each test.
        System.setProperty("user.home", tmp.getPath());
        root = new File(tmp, ".telvozo");
    }

    @AfterEach
    void restoreHome() {
        System.setProperty("user.home", home);
    }

    @Test
    void oldDataFolderIsCopiedOnlyIntoAnEmptyFolder() throws Exception {
        File oldBanks = new File(root, "data2/banks");
        oldBanks.mkdirs();
        Files.write(new File(oldBanks, "a.sbk").toPath(), "a".getBytes());
        new File(root, "data3/logfiles").mkdirs();
        Files.write(new File(root, "data3/logfiles/x.log").toPath(), "log".getBytes());

        // data3 holds only a log file, so it counts as empty and data2's bank is copied. After
        // b.sbk is added, the second run finds data3 holding files and copies nothing.
        manager.checkForMigrationNeed();
        assertTrue(new File(root, "data3/banks/a.sbk").exists(), "log files alone count as empty");

        Files.write(new File(oldBanks, "b.sbk").toPath(), "b".getBytes());
        manager.checkForMigrationNeed();
        assertFalse(new File(root, "data3/banks/b.sbk").exists(), "a folder holding files stays as it is");
    }

    @Test
    void oldPreferencesAreCopiedOnlyWithoutPreferencesFile() throws Exception {
        Preferences old = SDPreferences.getSD2OldPreferences();
        Preferences current = SystemPreferences.getInstance().getUserPrefs();
        try {
            old.put("t6.migrated", "yes");
            // Without a preferences file the copy happens and returns true. Creating an empty
            // preferences3.xml under root is enough to make the next call return false and leave
            // the key uncopied.
            assertTrue(manager.migrateOldPreferences());
            assertEquals("yes", current.get("t6.migrated", null));

            current.remove("t6.migrated");
            root.mkdirs();
            assertTrue(new File(root, "preferences3.xml").createNewFile());
            assertFalse(manager.migrateOldPreferences(), "an existing preferences file is kept");
            assertNull(current.get("t6.migrated", null));
        } finally {
            current.remove("t6.migrated");
            // The test key is removed from the current node and the old node is deleted, so
            // neither is left for other tests.
            old.removeNode();
        }
    }

    @Test
    void startMigratesOldPlatformNodes() throws Exception {
        // A prefs.xml in the platform file-store layout is written under the temporary home, for
        // the node path com/solvato/telvozo, with audio.latency set to 33.
        File node = new File(root.getParentFile(), ".java/.userPrefs/com/solvato/telvozo");
        node.mkdirs();
        Files.write(new File(node, "prefs.xml").toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE map SYSTEM "
                + "\"http://java.sun.com/dtd/preferences.dtd\"><map MAP_XML_VERSION=\"1.0\"><entry key=\"audio.latency\" value=\"33\"/></map>").getBytes());
        // Start runs in its own JVM with user.home set to the temporary home and the test
        // classpath. Its output goes to start.log.
        Process start = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Duser.home=" + root.getParent(), "-cp",
                System.getProperty("java.class.path"), "com.solvato.telvozo.main.Start")
                .redirectErrorStream(true).redirectOutput(new File(root.getParentFile(), "start.log")).start();
        Properties stored;
        try {
            // Polls until preferences3.xml loads and holds a "pid" property. Read errors are
            // ignored because the file may be missing or still being written.
            stored = await(() -> {
                Properties p = new Properties();
                try (InputStream in = new FileInputStream(new File(root, "preferences3.xml"))) {
                    p.loadFromXML(in);
                } catch (IOException notYet) {
                }
                return p.getProperty("pid") != null ? p : null;
            });
        } finally {
            // The started program is killed and waited for whether or not the await succeeded.
            start.destroyForcibly().waitFor();
        }
        assertEquals("33", stored.getProperty(SystemPreferences.KEY_LATENCY), stored.toString());
    }

    @Test
    void oldestNodeAloneIsMigrated() throws Exception {
        Preferences current = SystemPreferences.getInstance().getUserPrefs();
        try {
            // Only the oldest node gets a key. Migration must find it with no newer node set.
            SDPreferences.getSD1Preferences().put("t11.sd1", "yes");
            assertTrue(manager.migrateOldPreferences());
            assertEquals("yes", current.get("t11.sd1", null));
        } finally {
            current.remove("t11.sd1");
            SDPreferences.getSD2OldPreferences().removeNode();
        }
    }
}
