/*
 * Each constructor forwards to the matching SettingsLabel constructor and then calls init, which
 * forces left alignment, a 10-pixel left inset and opaque painting.
 */
package telvozo;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Simple Label with left alignment and left padding.
 */
public class PaddedLabel extends SettingsLabel {

	public PaddedLabel() {
		init();
	}

	public PaddedLabel(Icon image) {
		super(image);
		init();
	}

	public PaddedLabel(String text) {
		super(text);
		init();
	}

	public PaddedLabel(Icon image, int horizontalAlignment) {
		super(image, horizontalAlignment);
		init();
	}

	public PaddedLabel(String text, int horizontalAlignment) {
		super(text, horizontalAlignment);
		init();
	}

	public PaddedLabel(String text, Icon icon, int horizontalAlignment) {
		super(text, icon, horizontalAlignment);
		init();
	}

	/**
	 * Runs after the super constructor, so the left alignment replaces any horizontalAlignment
	 * passed in; an override of init changes the result of all six constructors.
	 */
	protected void init() {
		setHorizontalAlignment(SwingConstants.LEFT);
		setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
		setOpaque(true);
	}
	
}
