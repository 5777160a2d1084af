/*
 * Counts action events from the label's timer and writes the count into the label. The first tick
 * shows "No: 1", and with the 500 ms timer ten ticks take about five seconds.
 */
package com.solvato.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CounterTickListener implements ActionListener{
    final CyclingLabel label;
    final OverlayDemoPanel panel;
    int tickCount;


    CounterTickListener(CyclingLabel label, OverlayDemoPanel panel) {
        this.label = label;

        this.panel = panel;
        tickCount =0;
    }

    public void actionPerformed(ActionEvent e) {
        tickCount++;
        label.setText("No: "+tickCount);
    }
}
