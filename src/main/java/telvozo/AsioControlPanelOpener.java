/*
 * Opens the ASIO control panel through SampleEngine; AsioPanelClickListener runs it on a thread of
 * its own, off the Swing event thread.
 */
package telvozo;

import com.solvato.model.audio.SampleEngine;

class AsioControlPanelOpener implements Runnable {

	final AsioPanelClickListener	owner;

	AsioControlPanelOpener (AsioPanelClickListener asioPanelClickListener) {

		owner = asioPanelClickListener;
	}

	@Override
	public void run () {

		SampleEngine.showAsioControlPanel();
	}
}
