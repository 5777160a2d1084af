/*
 * Forwards a click on the panel's Cancel button to onCancel, which only records the cancellation
 * in a flag.
 */
package telvozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class WorkerProgressPanelCancelListener implements ActionListener {

	final WorkerProgressPanel panel;

	WorkerProgressPanelCancelListener(WorkerProgressPanel panel) {

		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e) {
		panel.onCancel();
	}
	
}
