/*
 * Forwards a click on the task dialog's Cancel button to its onCancel method.
 */
package telvozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskDialogCancelListener implements ActionListener {

	final TaskProgressDialog dialog;

	TaskDialogCancelListener(TaskProgressDialog dialog) {

		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.onCancel();
	}
	
}
