// Stand-in for Apple's com.apple.eawt.FullScreenUtilities.
package com.apple.eawt;

import java.awt.Window;

import javax.swing.RootPaneContainer;

/** Marks a window as able to go full screen (the client property macOS reads). */
public class FullScreenUtilities {

    public static void setWindowCanFullScreen(Window w, boolean canFullScreen) {
        if (w instanceof RootPaneContainer) {
            ((RootPaneContainer) w).getRootPane().putClientProperty("apple.awt.fullscreenable", Boolean.valueOf(canFullScreen));
        }
    }
}
