package telvozo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JCheckBox;

/**
 * Check box drawn as an on/off switch with white text, for the dark panels.
 */
public class ToggleCheckBox extends JCheckBox {

	public ToggleCheckBox (String text) {

		super(text);
		setIcon(new SwitchIcon());
		setOpaque(false);
		setForeground(Color.WHITE);
	}

	/** The switch: a pill whose knob sits right on a green track when selected, left on grey otherwise. */
	private static class SwitchIcon implements Icon {

		private static final int	WIDTH	= 34;
		private static final int	HEIGHT	= 18;

		@Override
		public void paintIcon (Component c, Graphics g, int x, int y) {

			boolean on = ((AbstractButton) c).isSelected();
			Graphics2D g2 = (Graphics2D) g.create();
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g2.setColor(on ? new Color(0x4CB050) : new Color(0x777777));
			g2.fillRoundRect(x, y, WIDTH, HEIGHT, HEIGHT, HEIGHT);
			g2.setColor(Color.WHITE);
			int knobX = on ? x + WIDTH - HEIGHT + 2 : x + 2;
			g2.fillOval(knobX, y + 2, HEIGHT - 4, HEIGHT - 4);
			g2.dispose();
		}

		@Override
		public int getIconWidth () {

			return WIDTH;
		}

		@Override
		public int getIconHeight () {

			return HEIGHT;
		}
	}
}
