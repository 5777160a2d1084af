package telvozo;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Takes pictures of components and scales images.
 */
public class ImageUtils {

	/**
	 * Paints the component into a new image of its size; null when it has no size yet. Without
	 * alpha the image is opaque and first filled with the component's background.
	 */
	public static BufferedImage captureComponent (Component c, boolean alpha) {

		if (c.getWidth() <= 0 || c.getHeight() <= 0) {
			return null;
		}
		BufferedImage img = new BufferedImage(c.getWidth(), c.getHeight(), alpha ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		if (!alpha) {
			g.setColor(c.getBackground());
			g.fillRect(0, 0, c.getWidth(), c.getHeight());
		}
		c.paint(g);
		g.dispose();
		return img;
	}

	/** A copy of the image scaled to w x h (smoothed). */
	public static BufferedImage scaleImage (BufferedImage img, int w, int h) {

		BufferedImage scaled = new BufferedImage(w, h, img.getType());
		Graphics2D g = scaled.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
		g.drawImage(img, 0, 0, w, h, null);
		g.dispose();
		return scaled;
	}
}
