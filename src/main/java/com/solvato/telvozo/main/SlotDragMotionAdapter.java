/*
 * Starts a Swing MOVE drag from the layer once the pointer leaves the recorded press point,
 * outside play mode.
 */
package com.solvato.telvozo.main;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

class SlotDragMotionAdapter extends MouseMotionAdapter {
    final SampleSlotButton owner;

    SlotDragMotionAdapter(SampleSlotButton owner) {
        this.owner = owner;
    }

    @Override
    public void mouseDragged(MouseEvent me) {
        if (owner.pressPoint == null || owner.playMode) return;
        // Press at (10,10): (12,12) is about 2.8 pixels away and starts nothing, while (13,13) is
        // about 4.2 and exports the drag.
        if (me.getPoint().distance(owner.pressPoint) > 3) {
            //for transfer capable component
            JComponent c = (JComponent) me.getSource();
            //get transferhandler from component
            TransferHandler handler = c.getTransferHandler();
            //perform a drag
            handler.exportAsDrag(c, me, TransferHandler.MOVE);
        }
    }
}
