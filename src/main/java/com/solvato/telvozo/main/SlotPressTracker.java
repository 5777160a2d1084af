package com.solvato.telvozo.main;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Remembers where the slot layer was pressed, so a following drag can be recognized.
 */
class SlotPressTracker extends MouseAdapter {

    final SampleSlotButton owner;

    SlotPressTracker(SampleSlotButton owner) {
        this.owner = owner;
    }

    @Override
    public void mousePressed(MouseEvent me) {
        // In layer coordinates, matching the points of later drag events on the same layer.
        owner.pressPoint = me.getPoint();
    }

}
