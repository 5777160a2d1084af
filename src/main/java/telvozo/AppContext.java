package telvozo;

import java.awt.Frame;

/**
 * The application services of one frame; opens its preferences dialog.
 */
public class AppContext {

	private final Frame	frame;

	private AppContext (Frame frame) {

		this.frame = frame;
	}

	public static AppContext forFrame (Frame frame) {

		return new AppContext(frame);
	}

	/**
	 * Shows the modal preferences dialog (audio and support pages) and returns when it is closed.
	 */
	public void showPreferences () {

		new PreferencesDialog(frame, this).setVisible(true);
	}
}
