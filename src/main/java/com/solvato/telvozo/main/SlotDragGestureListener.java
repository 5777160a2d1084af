/*
 * Starts a drag of the owner's slot as a SlotTransferable when a drag gesture is recognized, but
 * only while the owner is out of play mode.
 */
package com.solvato.telvozo.main;

import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;

class SlotDragGestureListener implements DragGestureListener {
    final SampleSlotButton owner;

    SlotDragGestureListener(SampleSlotButton owner) {
        this.owner = owner;
    }

    public void dragGestureRecognized(DragGestureEvent dge) {
        if (!owner.playMode) {
            dge.startDrag(null, new SlotTransferable(owner.getSlot()));
        }
    }
}
