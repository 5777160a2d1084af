/*
 * Highlights the slot button under the pointer while a drag moves and clears it when the drag
 * ends. Each tracker registers itself on the shared default DragSource. It converts the screen
 * location into the slot panel and remembers the highlighted button and its slot, so moving within
 * the same target does no work.
 */
package com.solvato.telvozo.main;

import java.awt.Component;
import java.awt.Point;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceAdapter;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;

import javax.swing.SwingUtilities;

import org.jdesktop.jxlayer.JXLayer;

class SlotDragTracker extends DragSourceAdapter {

    private SampleSlotButton highlightedView;
    private SampleBankSlot lastSlot;
    final SampleSlotButton owner;

    SlotDragTracker(SampleSlotButton owner) {
        this.owner = owner;
        highlightedView = null;
        DragSource.getDefaultDragSource().addDragSourceListener(this);
    }

    public void dragMouseMoved(DragSourceDragEvent e) {
        trackDragOver(e);
    }

    public void trackDragOver(DragSourceDragEvent e) {
        SampleSlotButton draggedButton = (SampleSlotButton) ((DragSourceContext) e.getSource()).getComponent();
        Point p = e.getLocation();
        SwingUtilities.convertPointFromScreen(p, MainFrame.getInstance().getSlotPanel());
        Component c = MainFrame.getInstance().getSlotPanel().getComponentAt(p);
        // Only slot layers count as targets. The dragged button itself and the slot already
        // highlighted are skipped, and any other component clears the highlight.
        if (c instanceof JXLayer) {
            SampleSlotButton button = (SampleSlotButton) ((JXLayer) c).getView();

            if (button.equals(draggedButton)) {
                return;
            }

            if (lastSlot != null && lastSlot.equals(button.getSlot())) {
                return;
            }
            // The previous target is unhighlighted and refreshed. lastSlot still holds that
            // button's own slot, so setSlot reassigns it.
            if (highlightedView != null) {
                highlightedView.setHighlighted(false);
                highlightedView.refresh();
                highlightedView.setSlot(lastSlot);
                highlightedView.repaint();
            }

            lastSlot = button.getSlot();
            highlightedView = button;

            button.getSlot();

            draggedButton.getSlot();
            button.setHighlighted(true);
            button.refresh();
            button.repaint();
        } else {
            clearHighlight();
        }
    }

    @Override
    public void dragDropEnd(DragSourceDropEvent e) {
        clearHighlight();
    }

    private void clearHighlight() {
        if (highlightedView != null) {
            highlightedView.setHighlighted(false);
            highlightedView.repaint();
        }
        highlightedView = null;
        lastSlot = null;
    }

}
