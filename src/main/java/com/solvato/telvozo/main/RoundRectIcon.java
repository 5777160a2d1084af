/*
 * Fixed 20 by 20 icon that fills a rounded rectangle in the host component's background colour.
 */
package com.solvato.telvozo.main;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

public class RoundRectIcon implements Icon {

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(c.getBackground());
        // Corner arcs of 2 pixels round the corners only slightly.
        g2.fillRoundRect(0, 0, getIconWidth(), getIconHeight(), 2, 2);
    }

    public int getIconWidth() {
        return 20;
    }

    public int getIconHeight() {
        return 20;
    }

}
