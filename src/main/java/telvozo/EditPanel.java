package telvozo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

import com.solvato.telvozo.main.MainFrame;
import com.solvato.telvozo.main.SampleBankManager;
import com.solvato.telvozo.main.SampleBankSlot;

/**
 * Sidebar of the banks mode: the bank commands of the main window, and the slot being edited. It
 * also keeps the group of the bank list's choices.
 */
public class EditPanel extends JPanel implements ActionListener {

	private final ItemButtonGroup	bankGroup	= new ItemButtonGroup();
	private final JLabel			slotLabel;

	public EditPanel () {

		setBackground(new Color(0x282828));
		setLayout(new MigLayout("wrap 1, ins 10", "[grow,fill]", ""));

		JLabel title = new JLabel("Banks");
		LocaleResources.getInstance().applyText(title, "general/message[@id='banks']");
		title.setForeground(Color.white);
		add(title);

		addCommand("import", "Import sample bank", "samplebank/message[@id='import_samplebank']");
		addCommand("export", "Export sample bank", "samplebank/message[@id='export_samplebank']");
		addCommand("delete", "Delete sample bank", "samplebank/dialog[@id='delete_samplebank']/title");
		addCommand("load_samples", "Load samples", "fileChooser/dialog[@id='load_samples_in_current_bank']/message");
		addCommand("editor", "Sample editor", "samplebank/jbutton[@id='editor']");

		slotLabel = new JLabel(" ");
		slotLabel.setForeground(Color.lightGray);
		add(slotLabel, "gaptop 10");
	}

	/**
	 * The locale text at textPath replaces text where the locale has one.
	 */
	private void addCommand (String command, String text, String textPath) {

		JButton b = new JButton(text);
		LocaleResources.getInstance().localize(b, textPath);
		b.setActionCommand(command);
		b.addActionListener(this);
		add(b);
	}

	/**
	 * Shows the slot's number and name; null shows none.
	 */
	public void setSlot (SampleBankSlot slot) {

		slotLabel.setText(slot == null ? " " : (slot.getSlotNr() + 1) + ": " + slot.getName());
	}

	public ItemButtonGroup getBankGroup () {

		return bankGroup;
	}

	/**
	 * Import works always; the other commands need a current bank.
	 */
	@Override
	public void actionPerformed (ActionEvent e) {

		String command = e.getActionCommand();
		MainFrame frame = MainFrame.getInstance();
		if (command.equals("import")) {
			frame.chooseAndImportBank();
		} else if (SampleBankManager.getInstance().getCurrentBank() == null) {
			return;
		} else if (command.equals("export")) {
			frame.exportBank();
		} else if (command.equals("delete")) {
			frame.confirmDeleteBank();
		} else if (command.equals("load_samples")) {
			frame.loadSamplesIntoBank();
		} else if (command.equals("editor")) {
			frame.openEditor();
		}
	}
}
