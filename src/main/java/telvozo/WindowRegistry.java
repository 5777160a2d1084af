package telvozo;

import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import com.solvato.telvozo.prefs.SystemPreferences;

/**
 * Remembers the bounds of the application's windows in the user preferences, one entry per window
 * class ("x,y,width,height").
 */
public class WindowRegistry {

	private static WindowRegistry	instance;

	private final ArrayList<Window>	windows	= new ArrayList<Window>();

	public static synchronized WindowRegistry getInstance () {

		if (instance == null) {
			instance = new WindowRegistry();
		}
		return instance;
	}

	/**
	 * Adds the window and gives it the bounds saved for its class, if there are any.
	 */
	public void register (Window w) {

		if (!windows.contains(w)) {
			windows.add(w);
		}
		String saved = prefs().get(key(w), null);
		if (saved != null) {
			String[] p = saved.split(",");
			w.setBounds(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
		}
	}

	/**
	 * Stores the bounds of every registered window. Maximized frames (e.g. in fullscreen) keep the
	 * bounds stored before.
	 */
	public void saveState () {

		Preferences p = prefs();
		for (Window w : windows) {
			if (w instanceof Frame && ((Frame) w).getExtendedState() == Frame.MAXIMIZED_BOTH) {
				continue;
			}
			Rectangle r = w.getBounds();
			p.put(key(w), r.x + "," + r.y + "," + r.width + "," + r.height);
		}
		try {
			p.flush();
		} catch (BackingStoreException e) {
			Logger.getLogger(getClass().getName()).log(Level.WARNING, "", e);
		}
	}

	private static String key (Window w) {

		return "window." + w.getClass().getName();
	}

	private static Preferences prefs () {

		return SystemPreferences.getInstance().getUserPrefs();
	}
}
