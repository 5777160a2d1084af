package com.solvato.telvozo.main;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.jxlayer.JXLayer;

/**
 * Drag and drop of slots between the JXLayers of the slot buttons: a drop swaps the dragged slot
 * with the slot under the pointer.
 */
public class SlotTransferHandler extends TransferHandler {

    private static final Logger LOG = Logger.getLogger(SlotTransferHandler.class.getName());

    @Override
    public int getSourceActions(JComponent c) {
        return MOVE;
    }

    /**
     * c is the layer wrapping the dragged button.
     */
    @Override
    protected Transferable createTransferable(JComponent c) {
        return new SlotTransferable(((SampleSlotButton) ((JXLayer) c).getView()).getSlot());
    }

    @Override
    public boolean canImport(TransferSupport support) {
        return support.isDataFlavorSupported(SlotTransferable.SLOT_FLAVOR);
    }

    /**
     * Swaps the two slots in the bank and the two buttons in the grid: every button keeps its slot
     * and moves to the slot's new number. Both slots are loaded into their new engine slots.
     */
    @Override
    public boolean importData(TransferSupport support) {
        if (!canImport(support)) {
            return false;
        }
        SampleBankSlot src;
        try {
            src = (SampleBankSlot) support.getTransferable().getTransferData(SlotTransferable.SLOT_FLAVOR);
        } catch (UnsupportedFlavorException e) {
            LOG.log(Level.WARNING, "", e);
            return false;
        } catch (IOException e) {
            LOG.log(Level.WARNING, "", e);
            return false;
        }
        SampleSlotButton dstButton = (SampleSlotButton) ((JXLayer) support.getComponent()).getView();
        SampleBankSlot dst = dstButton.getSlot();
        SampleBankPanel panel = MainFrame.getInstance().getSlotPanel();
        SampleSlotButton srcButton = panel.getSlotPanel(src.getSlotNr());
        if (src == dst) {
            return false;
        }

        SampleBankManager mgr = SampleBankManager.getInstance();
        mgr.swapSlots(src, dst);
        swapCells(panel, srcButton, dstButton);
        // Re-reads the (exchanged) slot numbers.
        srcButton.setSlot(src);
        dstButton.setSlot(dst);
        mgr.loadSlot(src);
        mgr.loadSlot(dst);
        return true;
    }

    /**
     * Exchanges the buttons' places in the slot list and their grid cells (the layer and its
     * constraints at each component index).
     */
    private static void swapCells(SampleBankPanel panel, SampleSlotButton a, SampleSlotButton b) {
        Collections.swap(panel.getSlotList(), a.getSlotNr(), b.getSlotNr());
        MigLayout layout = (MigLayout) panel.getLayout();
        JComponent first = a.getJxLayer();
        JComponent second = b.getJxLayer();
        if (panel.getComponentZOrder(first) > panel.getComponentZOrder(second)) {
            first = b.getJxLayer();
            second = a.getJxLayer();
        }
        int firstIndex = panel.getComponentZOrder(first);
        int secondIndex = panel.getComponentZOrder(second);
        Object firstConstraints = layout.getComponentConstraints(first);
        Object secondConstraints = layout.getComponentConstraints(second);
        panel.remove(second);
        panel.remove(first);
        panel.add(second, firstConstraints, firstIndex);
        panel.add(first, secondConstraints, secondIndex);
        panel.revalidate();
        panel.repaint();
    }
}
