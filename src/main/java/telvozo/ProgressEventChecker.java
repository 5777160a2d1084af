package telvozo;

import com.solvato.telvozo.main.MainFrame;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.beans.PropertyChangeEvent;

import javax.swing.JFrame;

/**
 * Finds the windows progress dialogs and messages belong to, and tells when a worker is done.
 */
public class ProgressEventChecker {

	/** The main frame, or null while it has not been created (it is not created here). */
	public static JFrame getMainFrame () {

		return MainFrame.instance;
	}

	/** The active window, or the main frame when no window of this program is active. */
	public static Component getParentWindow () {

		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		if (active != null) {
			return active;
		}
		return getMainFrame();
	}

	/** True for a worker's "state" change to DONE (SwingWorker of Swing or of swing-worker). */
	public static boolean isDone (PropertyChangeEvent e) {

		return "state".equals(e.getPropertyName()) && "DONE".equals(String.valueOf(e.getNewValue()));
	}
}
