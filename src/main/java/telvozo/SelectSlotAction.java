package telvozo;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import com.solvato.telvozo.main.MainFrame;

/**
 * Key binding action: makes one slot the slot selection.
 */
public class SelectSlotAction extends AbstractAction {

	private final int	slotNr;

	public SelectSlotAction (int slotNr) {

		this.slotNr = slotNr;
	}

	@Override
	public void actionPerformed (ActionEvent e) {

		MainFrame.getInstance().selectSlotIndex(slotNr);
	}
}
