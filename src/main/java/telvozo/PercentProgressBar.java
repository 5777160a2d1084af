package telvozo;

import javax.swing.JProgressBar;

/**
 * Horizontal progress bar that shows its value as a percentage.
 */
public class PercentProgressBar extends JProgressBar {

	public PercentProgressBar (int min, int max) {

		super(min, max);
		setStringPainted(true);
	}
}
