package telvozo;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JFrame;

import com.solvato.telvozo.main.AbstractSampleBankPanel;
import com.solvato.telvozo.main.SampleBank;
import com.solvato.telvozo.main.SampleBankSlot;

/**
 * Application frame. The base versions of the bank methods work on the first slot grid found in
 * the content pane; MainFrame overrides them with its own.
 */
public class AppFrame extends JFrame {

	public AppFrame () {

		super();
	}

	public AppFrame (String title) {

		super(title);
	}

	/**
	 * Builds the bank's slots in the slot grid; postrun runs once they are built. Does nothing
	 * without a bank or a grid.
	 */
	public void loadBank (SampleBank bank, Runnable... postrun) {

		AbstractSampleBankPanel grid = getSlotGrid();
		if (bank != null && grid != null) {
			grid.loadBank(bank, bank.getCols(), bank.getRows(), bank.getSlotSpace(), postrun);
		}
	}

	public void relayout () {

		getContentPane().invalidate();
		validate();
		repaint();
	}

	/**
	 * Repaints the slot grid, which shows the slot.
	 */
	public void refreshSlot (SampleBankSlot slot) {

		AbstractSampleBankPanel grid = getSlotGrid();
		if (grid != null) {
			grid.repaint();
		}
	}

	/**
	 * The first slot grid in the content pane, or null.
	 */
	public AbstractSampleBankPanel getSlotGrid () {

		return findSlotGrid(getContentPane());
	}

	private static AbstractSampleBankPanel findSlotGrid (Container parent) {

		for (Component c : parent.getComponents()) {
			if (c instanceof AbstractSampleBankPanel) {
				return (AbstractSampleBankPanel) c;
			}
			if (c instanceof Container) {
				AbstractSampleBankPanel grid = findSlotGrid((Container) c);
				if (grid != null) {
					return grid;
				}
			}
		}
		return null;
	}
}
