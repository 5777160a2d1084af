package telvozo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.solvato.telvozo.main.MainFrame;
import com.solvato.telvozo.main.SampleBankManager;
import com.solvato.telvozo.main.SampleSlotButton;

/**
 * Key binding action: stops the sample of one slot (with its fade-out) if it is playing.
 */
public class StopSampleAction extends AbstractAction {

	private final int	slotNr;

	public StopSampleAction (int slotNr) {

		this.slotNr = slotNr;
	}

	@Override
	public void actionPerformed (ActionEvent e) {

		SampleSlotButton button = MainFrame.getInstance().getSlotPanel().getSlotPanel(slotNr);
		if (button != null && button.isSelected()) {
			SampleBankManager.getInstance().stopSlotWithFade(button.getSlot());
		}
	}
}
