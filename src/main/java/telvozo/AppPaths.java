package telvozo;

import java.io.File;

/**
 * Where the application keeps its data, set at start-up from the preferences.
 */
public class AppPaths {

	private static File	appDataDirectory;

	public static void setAppDataDirectory (File dir) {

		appDataDirectory = dir;
	}
}
