package telvozo;

import javax.swing.JButton;

/**
 * Button of the dialogs' button rows (OK, Cancel).
 */
public class DialogButton extends JButton {

	public DialogButton (String text) {

		super(text);
	}
}
