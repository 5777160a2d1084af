package telvozo;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import org.jdesktop.swingx.painter.TextPainter;

/**
 * Title banner painter: fills the whole area with the fill paint and draws the text centred on it
 * in large bold white letters (the painter's font, or the component's, made bold at 36 pt).
 */
public class TitlePainter extends TextPainter {

	@Override
	protected void doPaint (Graphics2D g, Object component, int width, int height) {

		g.setPaint(getFillPaint());
		g.fillRect(0, 0, width, height);

		Font base = getFont() != null ? getFont() : g.getFont();
		g.setFont(base.deriveFont(Font.BOLD, 36f));
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		FontMetrics fm = g.getFontMetrics();
		String text = getText();
		int x = (width - fm.stringWidth(text)) / 2;
		int y = (height - fm.getHeight()) / 2 + fm.getAscent();
		g.setColor(Color.WHITE);
		g.drawString(text, x, y);
	}
}
