/*
 * Paints a white label with each slot's name over every slot button in the panel, after the
 * layer's normal painting.
 */
package com.solvato.telvozo.main;

import java.awt.Color;
import java.awt.Graphics2D;
import java.util.ArrayList;

import javax.swing.JLabel;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

import telvozo.SettingsLabel;

public class SlotLabelLayerUI extends AbstractLayerUI {

    private SampleBankPanel slotModel;

    public SlotLabelLayerUI(SampleBankPanel slotModel) {
        this.slotModel = slotModel;
    }

    public JLabel createSlotLabel(SampleSlotButton view) {
        // A new 100 by 50 label is built for each button on every paint, placed at (50,50) within
        // the button.
        JLabel lab = new SettingsLabel(view.getSlot().getName());
        lab.setSize(100, 50);
        lab.setLocation(50, 50);
        lab.setForeground(Color.white);

        return lab;
    }

    @Override
    protected void paintLayer(Graphics2D g, JXLayer l) {
        super.paintLayer(g, l);

        for (SampleSlotButton b : (ArrayList<SampleSlotButton>) slotModel.getSlotList()) {
            // Translating to each button's origin and back keeps the offsets from adding up across
            // buttons.
            g.translate(b.getX(), b.getY());
            createSlotLabel(b).paint(g);
            g.translate(-b.getX(), -b.getY());
        }
    }
}
