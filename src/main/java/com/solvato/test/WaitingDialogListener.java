/*
 * Forwards each click of the "Test2" button to the panel's showWaitingDialog, which starts the
 * timed task.
 */
package com.solvato.test;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WaitingDialogListener implements ActionListener {
    final DialogTestPanel panel;

    WaitingDialogListener(DialogTestPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.showWaitingDialog();
    }
}
