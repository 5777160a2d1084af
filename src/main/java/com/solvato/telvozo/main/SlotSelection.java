package com.solvato.telvozo.main;

import java.util.ArrayList;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The one slot selection of the application. Indices are slot numbers, which equal the positions
 * in the slot panel's button list. Every change repaints the slot grid, so the selection frames
 * follow the model.
 */
public class SlotSelection implements ListSelectionListener {

    public static ListSelectionModel selectionModel = new DefaultListSelectionModel();
    public static SlotSelection current = new SlotSelection();

    static {
        selectionModel.addListSelectionListener(current);
    }

    /**
     * The number of slot buttons; 0 before the first bank is built.
     */
    public int getSlotCount() {
        ArrayList slots = MainFrame.getInstance().getSlotPanel().getSlotList();
        return slots == null ? 0 : slots.size();
    }

    /**
     * Replaces the selection; an index of -1 leaves it unchanged.
     */
    public void setSelectionInterval(int index0, int index1) {
        selectionModel.setSelectionInterval(index0, index1);
    }

    public void valueChanged(ListSelectionEvent e) {
        // The field, not getInstance, so a change never creates the frame.
        if (MainFrame.instance != null && MainFrame.instance.getSlotPanel() != null) {
            MainFrame.instance.getSlotPanel().repaint();
        }
    }
}
