package com.solvato.telvozo.main;

import javax.swing.JOptionPane;

import ch.randelshofer.quaqua.SheetEvent;
import ch.randelshofer.quaqua.SheetListener;

/**
 * Records the answer of the "overwrite the archive?" sheet: YES writes true, anything else false.
 */
class OverwriteConfirmListener implements SheetListener {

    final SampleBankManager owner;
    final boolean[] returnStatus;

    OverwriteConfirmListener(SampleBankManager owner, boolean[] returnStatus) {
        this.owner = owner;
        this.returnStatus = returnStatus;
    }

    public void optionSelected(SheetEvent evt) {
        int val = ((Integer) evt.getValue()).intValue();
        returnStatus[0] = val == JOptionPane.YES_OPTION;
    }
}
