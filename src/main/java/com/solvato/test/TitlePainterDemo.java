/*
 * Shows an 800x600 AppFrame whose content is this JXPanel. The panel's background painter is a
 * TitlePainter with a red fill and fixed text, installed before the panel is added and the frame
 * is shown.
 */
package com.solvato.test;

import java.awt.Color;

import javax.swing.WindowConstants;

import org.jdesktop.swingx.JXPanel;

import telvozo.AppFrame;
import telvozo.TitlePainter;

public class TitlePainterDemo extends JXPanel {

    private AppFrame frame;

	public TitlePainterDemo() {
        frame = new AppFrame("Test");
		frame.setSize(800, 600);
		frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

		installPainter();

        frame.add(this);
        
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	private void installPainter() {
        TitlePainter painter = new TitlePainter();
        // Passes opaque red as the painter's fill paint.
        painter.setFillPaint(new Color(0xff0000));

        painter.setText("DeckStudio 3.0");
        setBackgroundPainter(painter);

    }

	public static void main(String[] args) {
		new TitlePainterDemo();
	}
}
