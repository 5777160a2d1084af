package telvozo;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

/**
 * Dark panel whose top and bottom edges fade to black over a given number of pixels.
 */
public class FadePanel extends JPanel {

	private static final Color	BACKGROUND	= new Color(0x262626);
	private static final Color	EDGE		= Color.BLACK;

	private final int			fadeSize;

	/** @param fadeSize height in pixels of the fade at each edge */
	public FadePanel (int fadeSize) {

		this.fadeSize = fadeSize;
		setBackground(BACKGROUND);
	}

	@Override
	protected void paintComponent (Graphics g) {

		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		int h = getHeight();
		g2.setPaint(new GradientPaint(0, 0, EDGE, 0, fadeSize, BACKGROUND));
		g2.fillRect(0, 0, getWidth(), fadeSize);
		g2.setPaint(new GradientPaint(0, h - fadeSize, BACKGROUND, 0, h, EDGE));
		g2.fillRect(0, h - fadeSize, getWidth(), fadeSize);
		g2.dispose();
	}
}
