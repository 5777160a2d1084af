/*
 * Stand-in for the maker's preferences library (com.solvato.app): the file-backed node behind
 * FilePreferencesFactory.
 */
package com.solvato.app;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.AbstractPreferences;

/**
 * A preferences node whose whole tree lives in one properties XML file. Keys of the root are
 * stored as they are, keys of child nodes as "/node/path/key". Every change writes the file, and
 * so does flush().
 */
class FilePreferences extends AbstractPreferences {

    private static final Logger LOGGER = Logger.getLogger(FilePreferences.class.getName());

    private final Map<String, String> values = new TreeMap<>();
    private final Map<String, FilePreferences> kids = new TreeMap<>();
    private final FilePreferences root;
    private final File file;
    /** Guards the maps of every node of the tree and the file. */
    private final Object treeLock = new Object();

    /** The root node, filled from the file if it exists. */
    FilePreferences(File file) {
        super(null, "");
        this.root = this;
        this.file = file;
        load();
    }

    private FilePreferences(FilePreferences parent, String name) {
        super(parent, name);
        this.root = parent.root;
        this.file = null;
    }

    @Override
    protected void putSpi(String key, String value) {
        synchronized (root.treeLock) {
            values.put(key, value);
            root.store();
        }
    }

    @Override
    protected String getSpi(String key) {
        synchronized (root.treeLock) {
            return values.get(key);
        }
    }

    @Override
    protected void removeSpi(String key) {
        synchronized (root.treeLock) {
            values.remove(key);
            root.store();
        }
    }

    @Override
    protected void removeNodeSpi() {
        synchronized (root.treeLock) {
            ((FilePreferences) parent()).kids.remove(name());
            root.store();
        }
    }

    @Override
    protected String[] keysSpi() {
        synchronized (root.treeLock) {
            return values.keySet().toArray(new String[0]);
        }
    }

    @Override
    protected String[] childrenNamesSpi() {
        synchronized (root.treeLock) {
            return kids.keySet().toArray(new String[0]);
        }
    }

    @Override
    protected AbstractPreferences childSpi(String name) {
        synchronized (root.treeLock) {
            FilePreferences kid = kids.get(name);
            if (kid == null) {
                kid = new FilePreferences(this, name);
                kids.put(name, kid);
            }
            return kid;
        }
    }

    /** The file is only ever written by this tree, so there is nothing to re-read. */
    @Override
    protected void syncSpi() {
    }

    @Override
    protected void flushSpi() {
        synchronized (root.treeLock) {
            root.store();
        }
    }

    private void load() {
        if (!file.isFile()) {
            return;
        }
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.loadFromXML(in);
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Couldn't read preferences " + file, e);
            return;
        }
        for (String name : props.stringPropertyNames()) {
            FilePreferences node = this;
            String key = name;
            if (name.startsWith("/")) {
                int slash = name.lastIndexOf('/');
                String path = name.substring(1, slash);
                key = name.substring(slash + 1);
                for (String part : path.split("/")) {
                    node = (FilePreferences) node.childSpi(part);
                }
            }
            node.values.put(key, props.getProperty(name));
        }
    }

    /** Writes the whole tree; called with the tree lock held. */
    private void store() {
        Properties props = new Properties();
        collect(props, "");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            props.storeToXML(out, "preferences");
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "Couldn't write preferences " + file, e);
        }
    }

    private void collect(Properties props, String prefix) {
        for (Map.Entry<String, String> e : values.entrySet()) {
            props.setProperty(prefix.isEmpty() ? e.getKey() : prefix + "/" + e.getKey(), e.getValue());
        }
        for (FilePreferences kid : kids.values()) {
            kid.collect(props, prefix + "/" + kid.name());
        }
    }
}
