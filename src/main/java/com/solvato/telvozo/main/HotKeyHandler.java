package com.solvato.telvozo.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * Receives the global hot keys. The action command is a key stroke of the bank's key map (e.g.
 * "control pressed F1"); the slot action bound to it in the slot panel runs, as a key press in the
 * focused window would run it.
 */
class HotKeyHandler implements ActionListener, Runnable {
    private final String command;

    HotKeyHandler() {
        this(null);
    }

    private HotKeyHandler(String command) {
        this.command = command;
    }

    /**
     * Hot keys may arrive on a native thread, so the slot action runs later on the EDT.
     */
    public void actionPerformed(ActionEvent e) {
        SwingUtilities.invokeLater(new HotKeyHandler(e.getActionCommand()));
    }

    public void run() {
        SampleBankPanel slotPanel = MainFrame.getInstance().getSlotPanel();
        KeyStroke ks = KeyStroke.getKeyStroke(command);
        if (ks == null) {
            return;
        }
        // The same window-wide input map KeyBindingListener reads.
        String actionName = (String) slotPanel.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(ks);
        if (actionName == null) {
            return;
        }
        Action action = slotPanel.getActionMap().get(actionName);
        if (action != null) {
            action.actionPerformed(new ActionEvent(slotPanel, ActionEvent.ACTION_PERFORMED, actionName));
        }
    }
}
