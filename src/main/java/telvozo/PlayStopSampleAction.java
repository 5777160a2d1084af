package telvozo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.solvato.telvozo.main.MainFrame;
import com.solvato.telvozo.main.SampleBankManager;
import com.solvato.telvozo.main.SampleSlotButton;

/**
 * Key binding action: stops the sample of one slot if it is playing, else plays it.
 */
public class PlayStopSampleAction extends AbstractAction {

	private final int	slotNr;

	public PlayStopSampleAction (int slotNr) {

		this.slotNr = slotNr;
	}

	@Override
	public void actionPerformed (ActionEvent e) {

		SampleSlotButton button = MainFrame.getInstance().getSlotPanel().getSlotPanel(slotNr);
		if (button == null) {
			return;
		}
		if (button.isSelected()) {
			SampleBankManager.getInstance().stopSlotWithFade(button.getSlot());
		} else {
			SampleBankManager.getInstance().playSlot(button.getSlot());
		}
	}
}
