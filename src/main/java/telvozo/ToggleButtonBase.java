package telvozo;

import javax.swing.JToggleButton;

/**
 * Base of the sample slot buttons.
 */
public class ToggleButtonBase extends JToggleButton {

	/** Flips the selection, which fires the item listeners. */
	public void toggle () {

		setSelected(!isSelected());
	}
}
