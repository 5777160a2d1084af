/*
 * A transparent panel with an "ok" button. On its first paint it renders a 1500x1500 shadow image
 * into frame.image and an ARGB alpha halftone into frame.buffer. After that, every paint just
 * draws frame.image at the origin. Because of the early return on a non-null frame.image, the
 * timer's repaints reuse the rendered image instead of drawing it again. paintComponent reads only
 * frame.image, not frame.buffer.
 */
package com.solvato.test;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JButton;
import javax.swing.JPanel;

class ShadowPanel extends JPanel {

    final RepaintTimerFrame frame;

        // We are only interested in drawing the shadows here
        private void renderImages() {
            // The images live on the frame, not the panel, so once frame.image is set, later calls
            // return at once.
            if(frame.image != null) {
                return;
            }


            int shadowSize = 100;
            int gap = 30;

            int maxWidth = 1500;
            int maxHeight = 1500;


            // With 1500x1500, the center is cx = cy = 750.
            int cy = maxHeight / 2;
            int cx = maxWidth / 2;


            Graphics2D g2d = null;
            // Component.createImage returns null while the panel is not displayable; then
            // frame.image stays null and the next paint tries again.
            frame.image = createImage(maxWidth, maxHeight);
            System.out.println("vImg = " + frame.image);

            if (frame.image != null) {
                g2d = (Graphics2D) frame.image.getGraphics();
                System.out.println("g2d = " + g2d);
            }
            if(g2d == null) {
                return;
            }

            g2d.setColor(Color.red);
            g2d.fillRoundRect(650, 15, 100, 100, 10, 10);


            // Set tyhe rendering hints

            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);

            g2d.setBackground(new Color(0x222222));
            // clearRect fills the whole image with the dark background colour set just above, so
            // drawing starts from a uniform base.
            g2d.clearRect(0, 0, maxWidth, maxHeight);

            // Horizontal shadow fill
            g2d.setPaint(new GradientPaint(cx + gap + 1, 0, new Color(0x3fffffff, true), maxWidth, 0, new Color(0xffffff, true)));
            // The gradient runs from alpha 0x3f white at x = 781 (750 + 30 + 1) to fully
            // transparent white at x = 1500.
            g2d.fillRect(cx + gap + 1, 0, maxWidth, maxHeight);

            // Shadow gap
            if (gap > 0) {
                g2d.setColor(Color.black);
                // Fills a black band 30 pixels wide, from x = 750 to 779.
                g2d.fillRect(cx, 0, gap, maxHeight);
            }

            // Vertikales fill
            // Erste Hälfte
            g2d.setPaint(new GradientPaint(
                    0, 0, new Color(0xffffff, true),
                    0, maxHeight / 2, new Color(0x3fffffff, true)
            ));
            // In the top half, alpha rises from 0 at y = 0 to 0x3f at y = 750, painted over the
            // horizontal fill.
            g2d.fillRect(0, 0, maxWidth, maxHeight / 2);

            // Zweite Hälfte
            g2d.setPaint(new GradientPaint(
                    0, maxHeight, new Color(0xffffff, true),
                    0, maxHeight / 2, new Color(0x3fffffff, true)
            ));
            // Mirrors the top half: alpha 0 at y = 1500 rises to 0x3f at y = 750.
            g2d.fillRect(0, cy, maxWidth, maxHeight / 2);

            g2d.dispose();




            // Create Alpha-Halftone

            frame.buffer = new BufferedImage(maxWidth, maxHeight, BufferedImage.TYPE_INT_ARGB);

            // Create a graphics context on this buffered image.
            Graphics2D g2 = (Graphics2D) frame.buffer.getGraphics();
            // The buffer is cleared with a fully transparent colour, so areas that are never
            // painted stay see-through.
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
            g2.setBackground(new Color(0x00000000, true));

            // Clear background
            g2.clearRect(0, 0, maxWidth, maxHeight);

            // Calculate shadow alpha halftone border size for horizontal
            int hSize = Math.min(maxHeight, cx);
            // hSize = min(1500, 750) = 750, so the left gradient fades from opaque black at x = 0
            // to transparent at x = 750.
            g2.setPaint(new GradientPaint(0, 0, new Color(0xff000000, true), hSize, 0, new Color(0x00000000, true)));
            g2.fillRect(0, 0, hSize, maxHeight);

            // Right shadow
            g2.setPaint(new GradientPaint(maxWidth - hSize, 0, new Color(0x00000000, true), maxWidth, 0, new Color(0xff000000, true)));
            g2.fillRect(maxWidth - hSize, 0, maxHeight, maxHeight);

            // Alpha Halftone

            // Left
            double alpha = 255;
            int offset = 0;
            double alphaDecrease = 0.3d;

            // alpha is multiplied by 0.3 each pass: 255, 76.5, 22.95, 6.885, 2.0655, 0.61965.
            // These round to 255, 77, 23, 7, 2 and 1, and the next value, 0.186, rounds to 0 and
            // ends the loop after six one-pixel lines per side.
            while(Math.round(alpha) > 0) {
                 // The cast binds before the shift, and the shift binds before the OR, so the
                 // rounded alpha lands in the top byte over opaque-RGB white. The left lines go
                 // outward from x = 749.
                 g2.setColor(new Color(0xffffff | (int) Math.round(alpha) << 24, true));
                 g2.fillRect(cx - 1 - offset, 0, 1, maxHeight);

                 // The right lines start at x = 780, just past the black band, with half the
                 // alpha: 128, 38, 11, 3, 1 and then 0.
                 g2.setColor(new Color(0xffffff | (int) Math.round(alpha * 0.5) << 24, true));
                 g2.fillRect(cx + gap + offset, 0, 1, maxHeight);

                offset++;
                alpha = alpha * alphaDecrease;

            }


            g2.dispose();
            System.out.println("paint");
    }

    public ShadowPanel(RepaintTimerFrame frame) {
        super();
        this.frame = frame;
        setOpaque(false);
        // The button is added under JPanel's default FlowLayout and is painted over the shadow
        // image.
        add(new JButton("ok"));
    }


    @Override
        protected void paintComponent(Graphics g) {

            // Image draw
            renderImages();

            // Draws the cached image at the origin on every repaint, with no observer.
            g.drawImage(frame.image, 0, 0, null);


        }
}
