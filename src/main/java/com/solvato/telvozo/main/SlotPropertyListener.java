/*
 * Keeps a sample slot's display in step with its property changes. Each recognized property name
 * triggers the matching refresh on the slot. Every event, recognized or not, ends with a full slot
 * refresh.
 */
package com.solvato.telvozo.main;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class SlotPropertyListener implements PropertyChangeListener {
    final SampleSlot slot;

    SlotPropertyListener(SampleSlot slot) {
        this.slot = slot;
    }

    public void propertyChange(PropertyChangeEvent pce) {
        String pn = pce.getPropertyName();
        // UNNAMED is shown as it is. Any other value is ignored in favour of the bank slot's own
        // name.
        if (pn.equals("name")) {
            String sn = (String) pce.getNewValue();
            String s = "";
            if (sn != null && sn.equals(SampleSlot.UNNAMED)) {
                s = sn;
            }
            else {
                s = slot.bankSlot.getSlot().getName();
            }
            // A null or empty name becomes DEFAULT_LABEL only when the slot name is not UNNAMED
            // and no sample file is set. With a sample file, or an UNNAMED slot name, the label
            // stays empty.
            if (s == null || s.length() <= 0) {
                if (slot.bankSlot.getSlotName() == null || !slot.bankSlot.getSlotName().equals(SampleSlot.UNNAMED)) {
                    if (slot.bankSlot.getSlot().getSampleFile() == null) {
                        s = SampleSlot.DEFAULT_LABEL;
                    }
                }
            }
            slot.nameLabel.setText(s);
        }
        else if (pn.equals("image")) {
            slot.refreshImage();
        }
        else if (pn.equals("foreground")) {
            slot.refreshForeground();
        }
        else if (pn.equals("background") || pn.equals("backgroundPressed")) {
            slot.refreshBackground();
        }
        else if (pn.equals("fonts")) {
            slot.refreshFonts();
        }
        else if (pn.equals("layout_change")) {
            // The new value must be a LayoutMode for this cast.
            slot.applyLayout((LayoutMode) pce.getNewValue());
        }
        else if (pn.equals("progress_changed")) {
            slot.refreshProgress();
        }
        // Runs after every property change, including names matched above and names not matched at
        // all.
        slot.refreshSlot();
    }
}
