/*
 * Base for transparent sample panels that fill themselves from bank slots, turn editing on or off,
 * and clear on reset.
 */
package com.solvato.telvozo.main;

import java.util.ArrayList;

import org.jdesktop.swingx.JXPanel;

public abstract class AbstractSamplePanel extends JXPanel {
    
    protected AbstractSamplePanel() {
        setOpaque(false);
    }
    
    public abstract void setItems(ArrayList<SampleBankSlot> slots);
    public abstract void setEditable(boolean enabled);
    public abstract void reset();
}
