/*
 * Handles links in the dialog's message editor. Only an activated link whose description is
 * exactly cmd:headlineTask() runs the dialog's headline action, and only if one is set; hover
 * events and other links are ignored.
 */
package telvozo;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

class HeadlineHyperlinkListener implements HyperlinkListener {

	final HtmlProgressDialog dialog;

	HeadlineHyperlinkListener(HtmlProgressDialog dialog) {

		this.dialog = dialog;
	}

	public void hyperlinkUpdate(HyperlinkEvent evt) {
		if (HyperlinkEvent.EventType.ACTIVATED.equals(evt.getEventType())) {
			
			if (evt.getDescription().equals("cmd:headlineTask()")) {
				if (dialog.headlineAction != null)
					dialog.headlineAction.run();
			}
			
		}
	}
	
}
