package telvozo;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.Icon;

/**
 * A 12x12 check mark, drawn in the component's foreground colour.
 */
public class CheckIcon implements Icon {

	private static final int	SIZE	= 12;

	@Override
	public void paintIcon (Component c, Graphics g, int x, int y) {

		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(c != null ? c.getForeground() : Color.black);
		g2.setStroke(new BasicStroke(2f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		// Short stroke down to the lower third, then the long stroke up to the top right.
		g2.drawLine(x + 2, y + 6, x + 5, y + 9);
		g2.drawLine(x + 5, y + 9, x + 10, y + 2);
		g2.dispose();
	}

	@Override
	public int getIconWidth () {

		return SIZE;
	}

	@Override
	public int getIconHeight () {

		return SIZE;
	}
}
