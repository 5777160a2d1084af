/*
 * Key listener that selects a slot when the pressed key matches a binding in the slot panel's
 * focused-window input map.
 */
package com.solvato.telvozo.main;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.KeyStroke;

class KeyBindingListener extends KeyAdapter {
    final MainFrame owner;

    KeyBindingListener(MainFrame owner) {
        this.owner = owner;
    }

    public void keyPressed(KeyEvent kevt) {

        KeyStroke ks = KeyStroke.getKeyStrokeForEvent(kevt);

        if (ks != null) {
            // The bound value is read as a String naming a slot. parseSampleSlot turns it into an
            // index, and a negative result selects nothing.
            Object o = owner.slotPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(ks);
            if (o != null) {
                int i = owner.parseSampleSlot((String) o);
                if (i >= 0) {
                    owner.selectSlotIndex(i);
                }
            }
        }
    }
}
