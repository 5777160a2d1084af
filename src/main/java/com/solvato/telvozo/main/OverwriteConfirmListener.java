package com.solvato.telvozo.main;

import java.awt.SecondaryLoop;

import javax.swing.JOptionPane;

import ch.randelshofer.quaqua.SheetEvent;
import ch.randelshofer.quaqua.SheetListener;

/**
 * Records the answer of the "overwrite the archive?" sheet: YES writes true, anything else false.
 */
class OverwriteConfirmListener implements SheetListener {

    final SampleBankManager owner;
    final boolean[] returnStatus;
    /** Left once the answer is written. */
    final SecondaryLoop answered;

    OverwriteConfirmListener(SampleBankManager owner, boolean[] returnStatus, SecondaryLoop answered) {
        this.owner = owner;
        this.returnStatus = returnStatus;
        this.answered = answered;
    }

    public void optionSelected(SheetEvent evt) {
        int val = ((Integer) evt.getValue()).intValue();
        returnStatus[0] = val == JOptionPane.YES_OPTION;
        answered.exit();
    }
}
