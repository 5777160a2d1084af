/*
 * Action that toggles the main frame's fullscreen state every time it fires, whatever the event.
 */
package com.solvato.telvozo.main;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RefreshAction extends AbstractAction {
    final MainFrame owner;

    RefreshAction(MainFrame owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {
        owner.toggleFullscreen();
    }
}
