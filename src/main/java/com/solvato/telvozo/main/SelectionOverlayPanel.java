package com.solvato.telvozo.main;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.RectanglePainter;

/**
 * This panel paints the selection border.
 */
class SelectionOverlayPanel extends JXPanel {

    private RectanglePainter painter;

    private Rectangle selection;
    private static final float OVERLAY_ALPHA = 0.33f;
    final SlotSelectionMouseListener owner;

    /**
     * Create a new panel.
     *
     * @param owner the SlotSelectionMouseListener instance which owns this panel
     */
    public SelectionOverlayPanel(SlotSelectionMouseListener owner) {
        // setAlpha draws the whole panel at 33% and fills it with the background, so the background
        // is clear: only the selection rectangle tints the slots beneath it.
        this.owner = owner;
        setOpaque(true);
        setBackground(new Color(0, 0, 0, 0));
        painter = new RectanglePainter();
        painter.setFillPaint(UiTheme.RED);
        setAlpha(OVERLAY_ALPHA);
    }

    /**
     * Set the selection to paint.
     *
     * @param selection the selection to paint.
     */
    public void setSelection(Rectangle selection) {
        this.selection = selection;
        repaint();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        if (selection != null) {
            // The painter draws at the origin, so the graphics is moved to the rectangle and moved
            // back afterwards. This leaves the context unchanged for later painting.
            g2d.translate(selection.x, selection.y); // Move to selection
            // position

            painter.paint(g2d, this, selection.width, selection.height);

            g2d.translate(-selection.x, -selection.y); // Move back
        }
    }

    /**
     * Clears the selection.
     */
    public void clearSelection() {
        // Null stops the rectangle being painted until the next setSelection.
        selection = null;
        repaint();
    }
}
