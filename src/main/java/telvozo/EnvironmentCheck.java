package telvozo;

import java.awt.GraphicsEnvironment;
import java.util.logging.Logger;

/**
 * Looks at the environment the application starts in: logs the Java and system versions and warns
 * when there is no display.
 */
public class EnvironmentCheck {

	private static EnvironmentCheck	instance;

	private final Logger			logger	= Logger.getLogger(getClass().getName());

	public static synchronized EnvironmentCheck getInstance () {

		if (instance == null) {
			instance = new EnvironmentCheck();
		}
		return instance;
	}

	public void check () {

		logger.info("Java " + System.getProperty("java.version") + " (" + System.getProperty("java.vendor") + "), "
			+ System.getProperty("os.name") + " " + System.getProperty("os.version") + " " + System.getProperty("os.arch"));
		if (GraphicsEnvironment.isHeadless()) {
			logger.warning("No display available: the user interface cannot be shown");
		}
	}
}
