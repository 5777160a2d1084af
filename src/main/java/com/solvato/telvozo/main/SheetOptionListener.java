/*
 * Listens on a sheet dialog, records a yes answer in a shared one-element array, and then exits
 * the secondary loop that the caller waits in.
 */
package com.solvato.telvozo.main;

import java.awt.SecondaryLoop;

import javax.swing.JOptionPane;

import ch.randelshofer.quaqua.SheetEvent;
import ch.randelshofer.quaqua.SheetListener;

class SheetOptionListener implements SheetListener {

    /**
     * Only ever set to true here; any other option leaves the caller's initial value.
     */
    final boolean[] result;
    final MainFrame owner;
    /** Left once the answer is written. */
    final SecondaryLoop answered;
    
    SheetOptionListener(MainFrame owner, boolean[] result, SecondaryLoop answered) {
        this.owner = owner;
        this.result = result;
        this.answered = answered;
    }
    
    public void optionSelected(SheetEvent evt) {
        // The sheet's value must be an Integer option code for this cast.
        int val = ((Integer) evt.getValue()).intValue();
        if (val == JOptionPane.YES_OPTION) {
            result[0] = true;
        }
        answered.exit();
    }
}
