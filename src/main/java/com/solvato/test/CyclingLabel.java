/*
 * Label that first reads "Hallo Test". A repeating 500 ms Swing timer, started in the constructor,
 * then replaces its text with the CounterTickListener count.
 */
package com.solvato.test;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.Timer;

class CyclingLabel extends JLabel {
    final OverlayDemoPanel panel;

    CyclingLabel(OverlayDemoPanel panel) {
        this.panel = panel;
        setText("Hallo Test");
        setBackground(Color.red);


        Timer t = new Timer(500, new CounterTickListener(this, panel));

        t.setRepeats(true);
        t.start();



    }
}
