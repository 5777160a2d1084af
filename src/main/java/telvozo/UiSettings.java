package telvozo;

import javax.swing.UIManager;

/**
 * Application-wide UI settings, kept in the UIManager defaults so every component can read them.
 */
public class UiSettings {

	/** Stores value under key, e.g. <tt>put("um.antialiased", true)</tt>. */
	public static void put (String key, Object value) {

		UIManager.put(key, value);
	}
}
