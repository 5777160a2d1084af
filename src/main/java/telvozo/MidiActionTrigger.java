package telvozo;

import java.awt.event.ActionEvent;

import javax.swing.Action;

import com.solvato.telvozo.main.MainFrame;
import com.solvato.telvozo.main.SampleBankPanel;
import com.solvato.telvozo.midi.MidiManager;

/**
 * Runs a slot action, looked up by name in the slot panel's ActionMap, on the EDT. The note-on
 * velocity is set in the MidiManager for the action (playSlot scales the volume by it) and
 * cleared afterwards, so it never reaches a later play.
 */
class MidiActionTrigger implements Runnable {

	final String	actionName;

	final int		velocity;

	MidiActionTrigger (String actionName, int velocity) {

		this.actionName = actionName;
		this.velocity = velocity;
	}

	@Override
	public void run () {

		SampleBankPanel panel = MainFrame.getInstance().getSlotPanel();
		Action action = panel.getActionMap().get(actionName);
		if (action != null && action.isEnabled()) {
			MidiManager.getInstance().setNoteOnVelocity(velocity);
			action.actionPerformed(new ActionEvent(panel, ActionEvent.ACTION_PERFORMED, actionName));
			MidiManager.getInstance().setNoteOnVelocitySet(false);
		}
	}
}
