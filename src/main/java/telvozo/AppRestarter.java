package telvozo;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Starts the application again and opens web pages.
 */
public class AppRestarter {

	private static final Logger	logger	= Logger.getLogger(AppRestarter.class.getName());

	/**
	 * The program that runs this application: the java launcher of this process, or null when the
	 * system does not tell.
	 */
	public static File getExecutable () {

		String command = ProcessHandle.current().info().command().orElse(null);
		if (command == null) {
			return null;
		}
		return new File(command);
	}

	/**
	 * Starts the executable as a new process. When it is this process' java launcher, it gets
	 * this process' arguments, so the application starts again. False when it cannot be started.
	 */
	public static boolean restart (File executable) {

		List<String> command = new ArrayList<String>();
		command.add(executable.getAbsolutePath());
		if (executable.equals(getExecutable())) {
			for (String arg : ProcessHandle.current().info().arguments().orElse(new String[0])) {
				command.add(arg);
			}
		}
		try {
			new ProcessBuilder(command).inheritIO().start();
			return true;
		} catch (IOException e) {
			logger.log(Level.WARNING, "Could not start " + executable, e);
			return false;
		}
	}

	/** Opens the URL in the system's browser; failures are only logged. */
	public static void openUrl (URL url) {

		logger.info("Opening " + url);
		try {
			Desktop.getDesktop().browse(url.toURI());
		} catch (Exception e) {
			logger.log(Level.WARNING, "Could not open " + url, e);
		}
	}
}
