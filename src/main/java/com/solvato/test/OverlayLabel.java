/*
 * Label that prints a line each time it paints, so its repaints can be compared with the parent
 * panel's trace.
 */
package com.solvato.test;

import java.awt.Graphics;

import javax.swing.JLabel;

class OverlayLabel extends JLabel {
    final OverlayDemoPanel panel;

    OverlayLabel(OverlayDemoPanel panel, String s) {
        super(s);

        this.panel = panel;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        System.out.println("paint label 2");
    }
}
