/*
 * Handles a click on the dialog's reset button. When a reset callback is set, it marks the reset
 * as requested, disables the button, shows the stored detail text and then runs the callback on
 * the calling thread.
 */
package telvozo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

class ResetSearchAction extends AbstractAction {

	final HtmlProgressDialog dialog;

	ResetSearchAction(HtmlProgressDialog dialog, String text, Icon icon) {
		super(text, icon);
		
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		if (dialog.resetAction != null) {
			
			// disable button
			dialog.resetRequested = true;
			dialog.resetButton.setEnabled(false);
			
			// change label
			dialog.detailLabel.setText(dialog.detail);
			
			// run action
			dialog.resetAction.run();
		}
	}
	
}
