// Stand-in for the Solvato utility library's operating system checks (com.solvato.util.HC_OS).
package com.solvato.util;

/** Operating system checks from the os.name and os.version system properties. */
public class HC_OS {

    private static final String OS_NAME = System.getProperty("os.name", "").toLowerCase();

    /** Same test as swingx's OS.isMacOSX(), read at each call (as os.version is) for the tests. */
    public static boolean isMacOSX() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac os x");
    }

    public static boolean isWindows() {
        return OS_NAME.startsWith("windows");
    }

    /** macOS 10.7 (Lion) or a later version, including 11 and up. */
    public static boolean isMacOSX107OrHigher() {
        if (!isMacOSX()) {
            return false;
        }
        String[] parts = System.getProperty("os.version", "").split("\\.");
        try {
            int major = Integer.parseInt(parts[0]);
            int minor = parts.length > 1 ? Integer.parseInt(parts[1].replaceAll("\\D.*", "")) : 0;
            return major > 10 || (major == 10 && minor >= 7);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
