/*
 * Puts a TitledBorder with the given title around a given group border and paints through it. Its
 * insets are the titled border's insets widened by PADDING on every side, so the content sits
 * further from the frame.
 */
package telvozo;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Titled section border for Mac OS X: the Aqua group border with a title and extra inner padding.
 */
public class TitledBorderWrapper extends AbstractBorder {

	private static final int	PADDING	= 4;

	private final TitledBorder	border;

	public TitledBorderWrapper (String title, Border groupBorder) {

		border = new TitledBorder(groupBorder, title);
	}

	public void setTitle (String title) {

		border.setTitle(title);
	}

	@Override
	public void paintBorder (Component c, Graphics g, int x, int y, int width, int height) {

		border.paintBorder(c, g, x, y, width, height);
	}

	@Override
	public Insets getBorderInsets (Component c, Insets insets) {

		Insets inner = border.getBorderInsets(c);
		// E.g. inner insets 20, 6, 6, 6 give 24, 10, 10, 10; the insets object passed in is filled
		// and returned.
		insets.set(inner.top + PADDING, inner.left + PADDING, inner.bottom + PADDING, inner.right + PADDING);
		return insets;
	}
}
