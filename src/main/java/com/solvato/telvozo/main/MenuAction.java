package com.solvato.telvozo.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class MenuAction extends AbstractAction {
    final MainFrame owner;

    MenuAction(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * The only effect of this action is selecting all slots.
     */
    public void actionPerformed(ActionEvent evt) {
        owner.selectAllSlots();
    }
}
