package com.solvato.telvozo.main;

import javax.swing.JOptionPane;

import ch.randelshofer.quaqua.SheetEvent;
import ch.randelshofer.quaqua.SheetListener;

class SheetOptionListener implements SheetListener {

    /**
     * One-element out parameter. It is only set to true on YES and never reset, so the caller sets
     * the initial value.
     */
    final boolean[] result;
    final MainFrame owner;
    
    SheetOptionListener(MainFrame owner, boolean[] result) {
        this.owner = owner;
        this.result = result;
    }
    
    public void optionSelected(SheetEvent evt) {
        int val = ((Integer) evt.getValue()).intValue();
        if (val == JOptionPane.YES_OPTION) {
            result[0] = true;
        }
    }
}
