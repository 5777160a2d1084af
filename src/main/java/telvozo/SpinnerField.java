package telvozo;

import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

/**
 * Number spinner with typed getters.
 */
public class SpinnerField extends JSpinner {

	public SpinnerField () {

		super();
	}

	public SpinnerField (SpinnerModel model) {

		super(model);
	}

	public double getDoubleValue () {

		return ((Number) getValue()).doubleValue();
	}

	public int getIntValue () {

		return ((Number) getValue()).intValue();
	}

	/**
	 * The text field of the current editor; setModel replaces the editor.
	 */
	public JFormattedTextField getTextField () {

		return ((JSpinner.DefaultEditor) getEditor()).getTextField();
	}
}
