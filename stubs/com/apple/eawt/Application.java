// Stand-in for Apple's com.apple.eawt.Application (only what this program calls).
package com.apple.eawt;

import java.awt.Frame;
import java.awt.Window;

/** The macOS application object. Off macOS the full-screen toggle maximizes or restores a frame. */
public class Application {

    private static final Application application = new Application();

    public static Application getApplication() {
        return application;
    }

    public void requestToggleFullScreen(Window w) {
        if (w instanceof Frame) {
            Frame f = (Frame) w;
            f.setExtendedState(f.getExtendedState() == Frame.MAXIMIZED_BOTH ? Frame.NORMAL : Frame.MAXIMIZED_BOTH);
        }
    }
}
