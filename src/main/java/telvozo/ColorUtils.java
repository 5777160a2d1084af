package telvozo;

import java.awt.Color;

/**
 * Color helpers.
 */
public class ColorUtils {

	/**
	 * Scales red, green and blue by factor (clamped to 0..255) and keeps alpha: 0.7 gives a darker
	 * shade, 1.2 a lighter one. A null color gives null.
	 */
	public static Color derive (Color c, double factor) {

		if (c == null) {
			return null;
		}
		return new Color(scale(c.getRed(), factor), scale(c.getGreen(), factor), scale(c.getBlue(), factor), c.getAlpha());
	}

	private static int scale (int channel, double factor) {

		return (int) Math.max(0, Math.min(255, Math.round(channel * factor)));
	}
}
