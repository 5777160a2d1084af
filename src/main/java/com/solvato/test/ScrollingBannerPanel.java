package com.solvato.test;

import java.awt.Graphics;

import javax.swing.JPanel;

/**
 * The banner surface: every paint is drawn by the owning frame's paintBanner.
 */
class ScrollingBannerPanel extends JPanel {

    final ScrollingBannerFrame owner;

    ScrollingBannerPanel(ScrollingBannerFrame owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(Graphics g) {
        owner.paintBanner(g);
    }
}
