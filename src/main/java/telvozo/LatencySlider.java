package telvozo;

import javax.swing.JSlider;

/**
 * Latency slider that the mouse wheel moves by the minor tick spacing.
 */
public class LatencySlider extends JSlider {

	public LatencySlider (int orientation) {

		super(orientation);
	}

	/** The model keeps the value within minimum and maximum. */
	public void increaseValueByMinorTickSpacing () {

		setValue(getValue() + getMinorTickSpacing());
	}

	public void decreaseValueByMinorTickSpacing () {

		setValue(getValue() - getMinorTickSpacing());
	}
}
