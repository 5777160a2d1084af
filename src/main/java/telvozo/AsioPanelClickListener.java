/*
 * Each mouse click on the ASIO link starts a new thread running AsioControlPanelOpener, one thread
 * per click, so the Swing event thread stays free.
 */
package telvozo;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AsioPanelClickListener extends MouseAdapter {

	final AudioSettingsPanel	owner;

	AsioPanelClickListener (AudioSettingsPanel audioSettingsPanel) {

		owner = audioSettingsPanel;
	}

	@Override
	public void mouseClicked (MouseEvent e) {

		new Thread(new AsioControlPanelOpener(this)).start();
	}
}
