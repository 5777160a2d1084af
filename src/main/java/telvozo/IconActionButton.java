package telvozo;

import javax.swing.JButton;

/**
 * Flat button that shows only the icon of its action.
 */
public class IconActionButton extends JButton {

	public IconActionButton () {

		setHideActionText(true);
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusable(false);
	}
}
