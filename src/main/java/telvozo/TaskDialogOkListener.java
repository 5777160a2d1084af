/*
 * Forwards a click on the OK button to ok, which disposes the task dialog.
 */
package telvozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TaskDialogOkListener implements ActionListener {

	final TaskProgressDialog dialog;

	TaskDialogOkListener(TaskProgressDialog dialog) {

		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		dialog.ok();
	}
	
}
