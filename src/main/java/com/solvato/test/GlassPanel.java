/*
 * Red glass pane for the overlay demo. Its setSize(int, int) ignores the requested width and
 * height and always applies the 500×300 stored in size.
 */
package com.solvato.test;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JPanel;

class GlassPanel extends JPanel {
    final OverlayDemoPanel panel;
    /**
     * Read on every setSize call, so changing this field changes the next size applied.
     */
    Dimension size = new Dimension(500,300);

    GlassPanel(OverlayDemoPanel panel) {

        this.panel = panel;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
    }

    // keeps the fixed size regardless of the requested one
    @Override
    public void setSize(int width, int height) {
        super.setSize(size.width,size.height);
    }
}
