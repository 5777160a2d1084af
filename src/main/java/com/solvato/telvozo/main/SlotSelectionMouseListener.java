/*
 * Lets the user drag a rectangle over a bank panel to select slots while edit mode is on. Edit
 * mode is switched on and off by event code 5 from the event bus. A press swaps the panel's glass
 * pane for a translucent overlay and clears the shared SlotSelection model. Each drag computes the
 * rectangle, shows it and adds or removes only the slot numbers whose overlap changed. Release
 * puts the earlier glass pane back and leaves the selection as it is.
 */
package com.solvato.telvozo.main;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.commons.collections.CollectionUtils;

/**
 * Selects sample slots by dragging a rectangle over the bank panel while in edit mode.
 */
public class SlotSelectionMouseListener implements EventListener,
        MouseListener, MouseMotionListener {

    private SampleBankPanel panel;

    /**
     * Starts as false, so mouse events are ignored until an edit-mode event arrives.
     */
    private boolean editMode=false;

    private boolean isEditMode(){
        return editMode;
    }

    private Point dragStart;
    private SelectionOverlayPanel overlay;
    private JPanel savedGlassPane;
    /**
     * Holds the slot numbers that overlapped the rectangle at the last drag event. A press resets
     * it to null, so the next drag compares against an empty list.
     */
    private ArrayList previousSelection=null;

    /**
     * @param panel the panel whose slots get selected
     */
    public SlotSelectionMouseListener(SampleBankPanel panel) {
        this.panel=panel;

        this.overlay = new SelectionOverlayPanel(this);
        EventBus.getInstance().addListener(this);
        
    }

    public void mouseClicked(MouseEvent e) {
        
    }

    /**
     * The glass pane is saved and swapped before the overlay and the selection are cleared.
     */
    public void mousePressed(MouseEvent e) {
        if(!isEditMode()){
            return;
        }
        setOverlayActive(true);
        dragStart = e.getPoint();
        overlay.clearSelection();
        SlotSelection.selectionModel.clearSelection();
        previousSelection = null;
    }

    public void mouseReleased(MouseEvent e) {
        if(!isEditMode()){
            return;
        }
        // Only the glass pane is restored. The selection made during the drag stays in the shared
        // model.
        setOverlayActive(false);
    }

    public void mouseEntered(MouseEvent e) {

    }

    public void mouseExited(MouseEvent e) {

    }

    public void mouseDragged(MouseEvent e) {
        if(!isEditMode()){
            return;
        }
        // The rectangle is normalised for any drag direction. A start of (100,50) with the mouse
        // at (40,80) gives x 40, y 50, width 60 and height 30.
        Rectangle selection = new Rectangle();
        selection.x = Math.min(dragStart.x, e.getX());
        selection.y = Math.min(dragStart.y, e.getY());
        selection.width = Math.abs(e.getX() - dragStart.x);
        selection.height = Math.abs(e.getY() - dragStart.y);

        overlay.setSelection( selection );

        ArrayList selectedSlots = new ArrayList();

        Rectangle selectionBounds = selection.getBounds();
        for (Iterator iterator = panel.getSlotList().iterator(); iterator
                .hasNext();) {
            SampleSlotButton slotPanel = (SampleSlotButton) iterator.next();

            // Converts the button's location into the panel's space and shifts the button bounds
            // by it, so the bounds can be tested against the rectangle in panel coordinates.
            Point location = slotPanel.getLocation();
            location = SwingUtilities.convertPoint(slotPanel, location, panel);
            Rectangle bounds = slotPanel.getBounds();
            bounds.translate(location.x, location.y);

            if (selectionBounds.intersects(bounds)) {
                // The slot number is stored, not the list position, and it is later used directly
                // as the index in the selection model.
                selectedSlots.add(Integer.valueOf(slotPanel.getSlotNr()));
            }
        }

        Collection changedIndices=null;
            if(previousSelection==null){
                previousSelection=new ArrayList();
            }
            // The disjunction holds the numbers that are in exactly one of the two lists. With
            // {1,2} before and {2,3} now, it gives {1,3}: 1 is removed because it was selected
            // before, and 3 is added.
            changedIndices = CollectionUtils.disjunction(selectedSlots, previousSelection);

        // only slots whose selection state changed since the last drag event are updated
        if(changedIndices!=null){
            Iterator changeIterator =changedIndices.iterator();
            while(changeIterator.hasNext()){
                Integer changedSlot=(Integer)changeIterator.next();
                if(previousSelection.contains(changedSlot)){
                    SlotSelection.selectionModel.removeSelectionInterval(changedSlot.intValue(),changedSlot.intValue());
                }else{
                    SlotSelection.selectionModel.addSelectionInterval(changedSlot.intValue(),changedSlot.intValue());
                }
            }
        }
        // The new list becomes the baseline for the next drag event.
        previousSelection=selectedSlots;
    }

    public void mouseMoved(MouseEvent e) {

    }

    public void onEvent(Event event) {
        // Only code 5 is handled. Its data is cast to Mode, and any mode other than MODE_EDIT
        // turns edit mode off.
        if(event.getCode()==5){
            if(((Mode)event.getData())==Mode.MODE_EDIT){
                editMode=true;
            }else{
                editMode=false;
            }
        }
    }

    /**
     * Shows the selection overlay as glass pane or restores the previous glass pane.
     *
     * @param active whether the overlay is shown
     */
    private void setOverlayActive(boolean active) {
        // The pane saved here is the one restored on release.
        if (active) {
            savedGlassPane = panel.getRootContainer().getGlassPane();
            panel.getRootContainer()
                    .setGlassPane(overlay);
        } else {
            panel.getRootContainer()
                    .setGlassPane(savedGlassPane);
        }
    }
}
