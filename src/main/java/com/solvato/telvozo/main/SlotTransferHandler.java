package com.solvato.telvozo.main;

import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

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
        return support.getComponent() instanceof JXLayer
                && support.isDataFlavorSupported(SlotTransferable.SLOT_FLAVOR);
    }

    /**
     * Swaps the two slots in the bank, gives each button the other's slot and loads both into
     * their new engine slots.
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
        if (src == dst) {
            return false;
        }
        SampleSlotButton srcButton = MainFrame.getInstance().getSlotPanel().getSlotPanel(src.getSlotNr());

        SampleBankManager mgr = SampleBankManager.getInstance();
        mgr.swapSlots(src, dst);

        // swapSlots exchanged the slot numbers, so each button takes the slot now at its number.
        dstButton.setSlot(src);
        dstButton.repaint();
        if (srcButton != null) {
            srcButton.setSlot(dst);
            srcButton.repaint();
        }
        mgr.loadSlot(src);
        mgr.loadSlot(dst);
        return true;
    }
}
