/*
 * Flips the toggle button between active and inactive on every action event it receives from that
 * button.
 */
package com.solvato.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import telvozo.ToggleButton;

class ConnectButtonListener implements ActionListener {
    final ConnectButtonFrame frame;
    final ToggleButton button;

    ConnectButtonListener(ConnectButtonFrame frame, ToggleButton button) {
        this.frame = frame;

        this.button = button;
    }

    public void actionPerformed(ActionEvent e) {
        button.setActive(!button.isActive());
    }
}
