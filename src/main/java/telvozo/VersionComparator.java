package telvozo;

import com.solvato.telvozo.prefs.AppInfo;

/**
 * Compares dotted version numbers such as "2.1.0" part by part as numbers.
 */
public class VersionComparator {

	/**
	 * Negative, zero or positive as v1 is older than, equal to or newer than v2. Missing parts
	 * count as 0 ("2.1" equals "2.1.0"); only the leading digits of a part count ("3rc1" is 3).
	 */
	public static int compare (String v1, String v2) {

		String[] a = v1.split("\\.");
		String[] b = v2.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int x = i < a.length ? number(a[i]) : 0;
			int y = i < b.length ? number(b[i]) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}

	/**
	 * True when the application's version string and its major version disagree (AppInfo: "3.0.0"
	 * goes with 3).
	 */
	public static boolean isVersionManipulated () {

		AppInfo info = AppInfo.getInstance();
		return number(info.getAppVersion().split("\\.")[0]) != info.getAppMajorVersion();
	}

	private static int number (String part) {

		int end = 0;
		while (end < part.length() && Character.isDigit(part.charAt(end))) {
			end++;
		}
		return end == 0 ? 0 : Integer.parseInt(part.substring(0, end));
	}
}
