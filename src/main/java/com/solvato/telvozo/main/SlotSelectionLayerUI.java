package com.solvato.telvozo.main;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.jxlayer.plaf.AbstractLayerUI;

/**
 * Draws a frame around a slot button while selection is enabled (edit mode) and its slot is
 * selected in {@link SlotSelection#selectionModel}.
 */
public class SlotSelectionLayerUI extends AbstractLayerUI<JComponent> {

    private static final float FRAME_WIDTH = 3f;
    private static final int ARC = 10;

    private final SampleSlotButton owner;
    private boolean selectionEnabled;

    /**
     * Only stores the owner: the button is still being built.
     */
    public SlotSelectionLayerUI(SampleSlotButton owner) {
        this.owner = owner;
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
        setDirty(true);
    }

    /**
     * Public so the button can mark the layer for repaint.
     */
    @Override
    public void setDirty(boolean isDirty) {
        super.setDirty(isDirty);
    }

    @Override
    protected void paintLayer(Graphics2D g2, JXLayer<? extends JComponent> l) {
        super.paintLayer(g2, l);
        if (selectionEnabled && SlotSelection.selectionModel.isSelectedIndex(owner.getSlotNr())) {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setColor(UiTheme.RED);
            g2.setStroke(new BasicStroke(FRAME_WIDTH));
            int inset = (int) Math.ceil(FRAME_WIDTH / 2);
            g2.drawRoundRect(inset, inset, l.getWidth() - 2 * inset - 1, l.getHeight() - 2 * inset - 1, ARC, ARC);
        }
    }
}
