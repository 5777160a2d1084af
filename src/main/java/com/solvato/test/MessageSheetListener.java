/*
 * Forwards each click of the "Test" button to the panel's showMessageSheet, which it reaches
 * through package access.
 */
package com.solvato.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MessageSheetListener implements ActionListener {
    final DialogTestPanel panel;

    MessageSheetListener(DialogTestPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.showMessageSheet();
    }
}
