package telvozo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.solvato.telvozo.main.MainFrame;
import com.solvato.telvozo.main.SampleBankManager;
import com.solvato.telvozo.main.SampleSlotButton;

/**
 * Key binding action: plays the sample of one slot.
 */
public class PlaySampleAction extends AbstractAction {

	private final int	slotNr;

	public PlaySampleAction (int slotNr) {

		this.slotNr = slotNr;
	}

	@Override
	public void actionPerformed (ActionEvent e) {

		// Slot numbers past the loaded bank have no button and do nothing.
		SampleSlotButton button = MainFrame.getInstance().getSlotPanel().getSlotPanel(slotNr);
		if (button != null) {
			SampleBankManager.getInstance().playSlot(button.getSlot());
		}
	}
}
