package telvozo;

import javax.swing.JFrame;

import com.solvato.telvozo.main.AbstractSampleBankPanel;
import com.solvato.telvozo.main.SampleBank;
import com.solvato.telvozo.main.SampleBankSlot;

/**
 * Application frame. The bank methods do nothing here; MainFrame overrides them with its own.
 */
public class AppFrame extends JFrame {

	public AppFrame () {

		super();
	}

	public AppFrame (String title) {

		super(title);
	}

	public void loadBank (SampleBank bank, Runnable... postrun) {

	}

	public void relayout () {

		getContentPane().invalidate();
		validate();
		repaint();
	}

	public void refreshSlot (SampleBankSlot slot) {

	}

	public AbstractSampleBankPanel getSlotGrid () {

		return null;
	}
}
