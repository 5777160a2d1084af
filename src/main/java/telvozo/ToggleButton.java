package telvozo;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JButton;

/**
 * Button with an active/inactive state that its owner sets, e.g. connected or not. A click only
 * fires the action; the action listener decides whether the state changes. Active paints green,
 * inactive grey.
 */
public class ToggleButton extends JButton {

	private static final Color	ACTIVE		= new Color(0x6CC24A);
	private static final Color	INACTIVE	= new Color(0xC8C8C8);

	private boolean				active;

	public ToggleButton (String text) {

		super(text);
		// The UI paints only text and border; paintComponent fills the state colour below them.
		setContentAreaFilled(false);
	}

	public boolean isActive () {

		return active;
	}

	public void setActive (boolean active) {

		this.active = active;
		repaint();
	}

	@Override
	protected void paintComponent (Graphics g) {

		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		Color fill = active ? ACTIVE : INACTIVE;
		g2.setColor(getModel().isPressed() ? fill.darker() : fill);
		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 10, 10);
		g2.dispose();

		super.paintComponent(g);
	}
}
