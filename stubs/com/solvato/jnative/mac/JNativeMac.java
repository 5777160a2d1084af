// Stand-in for the Solvato native macOS helper library (com.solvato.jnative.mac.JNativeMac).
package com.solvato.jnative.mac;

import java.util.logging.Logger;

/** Native macOS calls. Without the native library the request is only logged. */
public class JNativeMac {

    private static final Logger logger = Logger.getLogger(JNativeMac.class.getName());

    public static void HideDock(boolean hide) {
        logger.info((hide ? "Hide" : "Show") + " the dock: no native macOS library in this build");
    }
}
