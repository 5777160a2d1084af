/*
 * Shows the dialog's detail label while the pointer is over the reset button and brings the hint
 * back on exit, unless a reset has been requested, in which case the detail stays shown.
 */
package telvozo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class HoverMouseAdapter extends MouseAdapter {

	final HtmlProgressDialog dialog;

	HoverMouseAdapter(HtmlProgressDialog dialog) {
		
		this.dialog = dialog;
	}

	@Override
	public void mouseEntered(MouseEvent me) {
		dialog.setDetailVisible(true);
	}
	
	@Override
	public void mouseExited(MouseEvent me) {
		if (!dialog.resetRequested) {
			dialog.setDetailVisible(false);
		}
	}
	
}
