package telvozo;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import com.solvato.telvozo.main.ButtonSkin;

/**
 * Toggle button that can paint itself with a flat skin instead of its UI delegate. A skinned
 * button also works without a delegate (setUI(null)): it then toggles on a left click itself.
 */
public class SkinnedButton extends JToggleButton {

	private ButtonSkin	skin;

	{
		// Without a UI delegate no mouse listener asks for mouse events: this makes them reach
		// processMouseEvent.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	public SkinnedButton () {

		super();
	}

	public SkinnedButton (Icon icon) {

		super(icon);
	}

	public SkinnedButton (String text) {

		super(text);
	}

	public SkinnedButton (Action a) {

		super(a);
	}

	public SkinnedButton (String text, Icon icon) {

		super(text, icon);
	}

	public void setIsSkinnedButton () {

		skin = new ButtonSkin();
		setOpaque(false);
		repaint();
	}

	@Override
	protected void paintComponent (Graphics g) {

		if (skin == null) {
			super.paintComponent(g);
			return;
		}
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g2.setColor(isSelected() || getModel().isPressed() ? skin.selectedBackground : getBackground());
		g2.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 6, 6);
		g2.setColor(skin.border);
		g2.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, 6, 6);
		// Icon, or else text, centred.
		if (getIcon() != null) {
			getIcon().paintIcon(this, g2, (getWidth() - getIcon().getIconWidth()) / 2, (getHeight() - getIcon().getIconHeight()) / 2);
		} else if (getText() != null) {
			g2.setColor(getForeground());
			g2.setFont(getFont());
			int w = g2.getFontMetrics().stringWidth(getText());
			g2.drawString(getText(), (getWidth() - w) / 2, (getHeight() + g2.getFontMetrics().getAscent()) / 2 - 2);
		}
		g2.dispose();
	}

	@Override
	protected void processMouseEvent (MouseEvent e) {

		super.processMouseEvent(e);
		// Without a UI delegate nothing else turns a click into a toggle.
		if (getUI() == null && e.getID() == MouseEvent.MOUSE_CLICKED && isEnabled() && SwingUtilities.isLeftMouseButton(e)) {
			doClick(0);
		}
	}

	@Override
	public Dimension getPreferredSize () {

		if (getUI() != null || isPreferredSizeSet()) {
			return super.getPreferredSize();
		}
		// Without a delegate: the icon plus a 4px margin on each side.
		if (getIcon() != null) {
			return new Dimension(getIcon().getIconWidth() + 8, getIcon().getIconHeight() + 8);
		}
		return new Dimension(24, 24);
	}
}
