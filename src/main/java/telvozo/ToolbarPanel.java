package telvozo;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Toolbar strip docked at the top or bottom of a frame. It paints a grey gradient while its frame
 * is the active window and a flat, lighter grey otherwise.
 */
public class ToolbarPanel extends JPanel {

	private static final Color	ACTIVE_TOP		= new Color(0xCFCFCF);
	private static final Color	ACTIVE_BOTTOM	= new Color(0xA5A5A5);
	private static final Color	INACTIVE		= new Color(0xE4E4E4);
	private static final Color	EDGE			= new Color(0x555555);

	private final JFrame		owner;

	public ToolbarPanel (JFrame owner) {

		this.owner = owner;
		setOpaque(true);
		owner.addWindowListener(new ActivationRepainter(this));
	}

	@Override
	protected void paintComponent (Graphics g) {

		Graphics2D g2 = (Graphics2D) g.create();
		if (owner.isActive()) {
			g2.setPaint(new GradientPaint(0, 0, ACTIVE_TOP, 0, getHeight(), ACTIVE_BOTTOM));
		} else {
			g2.setColor(INACTIVE);
		}
		g2.fillRect(0, 0, getWidth(), getHeight());

		// A dark edge on both sides separates the strip from the content, wherever it is docked.
		g2.setColor(EDGE);
		g2.drawLine(0, 0, getWidth(), 0);
		g2.drawLine(0, getHeight() - 1, getWidth(), getHeight() - 1);
		g2.dispose();
	}

	/** Repaints the toolbar when its frame gains or loses the active state. */
	private static class ActivationRepainter extends WindowAdapter {

		private final ToolbarPanel	toolbar;

		ActivationRepainter (ToolbarPanel toolbar) {

			this.toolbar = toolbar;
		}

		@Override
		public void windowActivated (WindowEvent e) {

			toolbar.repaint();
		}

		@Override
		public void windowDeactivated (WindowEvent e) {

			toolbar.repaint();
		}
	}
}
