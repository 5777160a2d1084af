/*
 * Forwards a click on the labeled dialog's cancel button to its onCancel method.
 */
package telvozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LabeledProgressDialogCancelListener implements ActionListener {

	final LabeledProgressDialog dialog;

	LabeledProgressDialogCancelListener(LabeledProgressDialog dialog) {

		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onCancel();
	}

}
