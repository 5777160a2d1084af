package telvozo;

import com.solvato.telvozo.main.UiTheme;

/**
 * UI setup for programs that start without the sampler's Start class, e.g. the demos.
 */
public class UiSetup {

	/** Installs the look and feel and the theme defaults; call before creating any component. */
	public static void initialize () {

		UiTheme.getInstance().applyLookAndFeel();
	}
}
