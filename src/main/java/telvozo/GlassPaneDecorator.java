package telvozo;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.swingx.JXPanel;

/**
 * Glass pane of a JXLayer that darkens the layer's view and shows a message on it. It fades in
 * and out by its alpha (Timing Framework); while faded out it is hidden. Creating it installs it as
 * the layer's glass pane.
 */
public class GlassPaneDecorator extends JXPanel {

	/** Duration of a fade, in ms. */
	protected static final int	FADE_MILLIS	= 400;

	private static final Color	VEIL		= new Color(0, 0, 0, 150);

	private String				message;
	private Animator			animator;

	public GlassPaneDecorator (JXLayer layer) {

		setOpaque(false);
		setAlpha(0f);
		setVisible(false);
		layer.setGlassPane(this);
	}

	/**
	 * Fades the pane in with the message on it. The callback runs once the pane is fully shown (or
	 * when a fade-out takes over before that).
	 */
	public void showMessage (String message, Runnable callback) {

		this.message = message;
		fadeTo(1f, FADE_MILLIS, callback);
	}

	/** Fades the pane out over the given time and hides it. */
	public void fadeOut (int millis) {

		fadeTo(0f, millis, null);
	}

	/** Fades from the current alpha to the target; a running fade is ended first. */
	protected void fadeTo (float target, int millis, Runnable callback) {

		if (animator != null && animator.isRunning()) {
			animator.stop();
		}
		setVisible(true);
		animator = new Animator(millis, new Fade(this, getAlpha(), target, callback));
		animator.start();
	}

	@Override
	protected void paintComponent (Graphics g) {

		super.paintComponent(g);
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setColor(VEIL);
		g2.fillRect(0, 0, getWidth(), getHeight());
		if (message != null) {
			g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
			g2.setFont(getFont().deriveFont(Font.BOLD, 24f));
			g2.setColor(Color.WHITE);
			FontMetrics fm = g2.getFontMetrics();
			g2.drawString(message, (getWidth() - fm.stringWidth(message)) / 2,
					(getHeight() - fm.getHeight()) / 2 + fm.getAscent());
		}
		g2.dispose();
	}

	/** One fade: steps the pane's alpha between two values, then hides a faded-out pane and runs the callback. */
	private static class Fade extends TimingTargetAdapter {

		private final GlassPaneDecorator	pane;
		private final float					from, to;
		private final Runnable				callback;

		Fade (GlassPaneDecorator pane, float from, float to, Runnable callback) {

			this.pane = pane;
			this.from = from;
			this.to = to;
			this.callback = callback;
		}

		@Override
		public void timingEvent (float fraction) {

			pane.setAlpha(from + (to - from) * fraction);
		}

		@Override
		public void end () {

			if (to == 0f) {
				pane.setVisible(false);
			}
			if (callback != null) {
				callback.run();
			}
		}
	}
}
