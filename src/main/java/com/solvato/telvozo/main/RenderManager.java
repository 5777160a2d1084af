package com.solvato.telvozo.main;

import java.awt.Toolkit;
import java.awt.Window;

/**
 * Pushes pending drawing to the screen.
 */
public class RenderManager {

    private static RenderManager instance;

    public static synchronized RenderManager getInstance() {
        if (instance == null) {
            instance = new RenderManager();
        }
        return instance;
    }

    /**
     * Repaints every visible window and syncs the toolkit, so the drawing reaches the screen.
     */
    public void flush() {
        for (Window w : Window.getWindows()) {
            if (w.isVisible()) {
                w.repaint();
            }
        }
        Toolkit.getDefaultToolkit().sync();
    }
}
