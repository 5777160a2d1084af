/*
 * Handles a press on the empty-bank message by opening the editor in the main window and then
 * activating no bank in the bank manager.
 */
package com.solvato.telvozo.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EmptyBankClickListener extends MouseAdapter {
    final SampleBankPanel panel;

    EmptyBankClickListener(SampleBankPanel panel) {
        this.panel = panel;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        MainFrame.getInstance().openEditor();
        // The argument is cast so the call resolves to the SampleBank overload of activateBank.
        SampleBankManager.getInstance().activateBank((SampleBank) null);
    }
}
