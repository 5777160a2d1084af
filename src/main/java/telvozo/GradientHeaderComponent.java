/*
 * Paints a header strip in a fixed dark palette. Two vertical gradients split at mid-height, three
 * shadow lines sit under the top edge, two highlight lines sit above the bottom edge, and an edge
 * line is drawn on the first and last rows. The preferred size is a height of 25 with a width of
 * -1.
 */
package telvozo;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;

public class GradientHeaderComponent extends JComponent {

	/**
	 * Static, so every instance shares this value, and getPreferredSize reads it on each call.
	 */
	private static int preferredHeight = 25;
	
	private static Color topGradientStart = new Color(0x393939);
	private static Color topGradientEnd = new Color(0x2E2E2E);
	private static Color bottomGradientStart = new Color(0x232323);
	private static Color bottomGradientEnd = new Color(0x282828);
	private static Color edgeColor = new Color(0x171717);

	private static Color topShadow1 = new Color(0x292929);
	private static Color topShadow2 = new Color(0x353535);
	private static Color topShadow3 = new Color(0x383838);

	private static Color bottomHighlight1 = new Color(0x2C2C2C);
	private static Color bottomHighlight2 = new Color(0x363636);

	@Override
	public Dimension getPreferredSize() {
		return new Dimension(-1, preferredHeight);
	}

	@Override
	protected void paintComponent(Graphics g) {

		// Paints on a copy of the Graphics, so the paint and colors set below do not carry over to
		// the caller's context; dispose at the end releases the copy.
		Graphics2D g2 = (Graphics2D) g.create();
		// Row where the two gradients meet; at the preferred height of 25, midY is 12.
		int midY = getHeight() / 2;

		g2.setPaint(new GradientPaint(0, 0, topGradientStart, 0, midY, topGradientEnd));
		g2.fillRect(0, 0, getWidth(), midY);

		// The fill starts at midY but its gradient starts one row lower, so row midY gets the
		// start color; the fill height of getHeight() runs past the bottom and is clipped.
		g2.setPaint(new GradientPaint(0, midY + 1, bottomGradientStart, 0, getHeight(), bottomGradientEnd));
		g2.fillRect(0, midY, getWidth(), getHeight());

		// Shadows fill rows 1-3 under the top edge. The highlights go on height-3 and height-2.
		g2.setColor(topShadow1);
		g2.drawLine(0, 1, getWidth(), 1);
		g2.setColor(topShadow2);
		g2.drawLine(0, 2, getWidth(), 2);
		g2.setColor(topShadow3);
		g2.drawLine(0, 3, getWidth(), 3);

		g2.setColor(bottomHighlight1);
		g2.drawLine(0, getHeight() - 3, getWidth(), getHeight() - 3);
		g2.setColor(bottomHighlight2);
		g2.drawLine(0, getHeight() - 2, getWidth(), getHeight() - 2);

		// Drawn last so the edge color covers the first and last rows over everything before; at
		// height 25 these are rows 0 and 24, with the highlights on rows 22 and 23.
		g2.setColor(edgeColor);
		g2.drawLine(0, 0, getWidth(), 0);
		g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);

		g2.dispose();
	}
	
}
