package telvozo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Maps MIDI In to actions.
 */
public class KeyMap {

	private String name;

	private File file;

	private HashMap bindings;

	/** directory where to look for keymaps */
	private String keymapDir = "res/keymaps/";

	/**
	 * If already existing, the keymap given by name is loaded.
	 * 
	 * If not existing, a new keymap is created and saved.
	 */
	public KeyMap(String name) {

		this.name = name;
		// For the name "universal" this is res/keymaps/universal.km, resolved against the working
		// directory.
		file = new File(keymapDir + name + ".km");
		if (file.exists()) {
			load();
		} else {
			createBindings();
			save();
		}
	}

	/**
	 * Reads the bindings from the keymap file, a properties file of key = action.
	 */
	public void load() {

		bindings = new HashMap();
		Properties props = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			props.load(in);
		} catch (IOException e) {
			Logger.getLogger(KeyMap.class.getName()).log(Level.WARNING, "Couldn't read keymap " + file, e);
		}
		bindings.putAll(props);
	}

	private void createBindings() {

		bindings = new HashMap();
	}

	public void put(MidiEventDispatcher eventDispatcher, String action) {

		// A later put with an equal key replaces the earlier action.
		bindings.put(eventDispatcher.getKey(), action);
	}

	/**
	 * Writes the bindings to the keymap file, creating its directory.
	 */
	public void save() {

		Properties props = new Properties();
		for (Object key : bindings.keySet()) {
			props.setProperty(String.valueOf(key), (String) bindings.get(key));
		}
		file.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			props.store(out, name);
		} catch (IOException e) {
			Logger.getLogger(KeyMap.class.getName()).log(Level.WARNING, "Couldn't write keymap " + file, e);
		}
	}

	public String get(MidiEventDispatcher eventDispatcher) {

		// Returns null when no action is bound to the dispatcher's key.
		return (String) bindings.get(eventDispatcher.getKey());
	}

	/**
	 * returns the number of bindings this keymap has
	 */
	public int size() {

		return bindings.size();
	}

	/**
	 * returns the bindings
	 */
	public HashMap getBindings() {

		// Returns the map itself, so changes made through it change this key map.
		return bindings;
	}

	/**
	 * get all binding keys into Objectarray
	 * 
	 * @return Object[]
	 */
	public Object[] getKeys() {

		return bindings.keySet().toArray();
	}

	/**
	 * returns the action bound to the given key
	 */
	public String getByName(String key) {

		return (String) bindings.get(key);
	}
}
