package com.solvato.telvozo.main;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Carries a dragged slot inside this JVM.
 */
public class SlotTransferable implements Transferable {

    public static final DataFlavor SLOT_FLAVOR = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType
            + ";class=" + SampleBankSlot.class.getName(), "Sample slot");

    private final SampleBankSlot slot;

    public SlotTransferable(SampleBankSlot slot) {
        this.slot = slot;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {SLOT_FLAVOR};
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return SLOT_FLAVOR.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(flavor)) {
            throw new UnsupportedFlavorException(flavor);
        }
        return slot;
    }
}
