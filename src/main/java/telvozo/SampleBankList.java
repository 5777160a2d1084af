package telvozo;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import net.miginfocom.swing.MigLayout;

import com.solvato.telvozo.main.MainFrame;
import com.solvato.telvozo.main.SampleBank;
import com.solvato.telvozo.main.SampleBankManager;
import com.solvato.telvozo.prefs.SystemPreferences;

/**
 * A row with one choice per registered bank, in the edit panel's bank group. Selecting a choice
 * shows and activates its bank; the choice's value is the bank's index in this list.
 */
public class SampleBankList extends JComponent implements ItemListener {

	private final JPanel				items;
	private final ArrayList<SampleBank>	banks	= new ArrayList<SampleBank>();
	private DropdownChoice				selected;
	/** Set while a selection is made by the program, which loads no bank or a bank directly. */
	private boolean						quiet;

	public SampleBankList () {

		setLayout(new BorderLayout());
		items = new JPanel(new MigLayout("ins 2 8 2 8, gap 2", "", "[]"));
		items.setOpaque(false);
		JScrollPane scroll = new JScrollPane(items, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scroll.setOpaque(false);
		scroll.getViewport().setOpaque(false);
		scroll.setBorder(null);
		add(scroll);
	}

	/**
	 * Lists the registered banks and shows the bank used last, if it is one of them; otherwise the
	 * slot grid shows its "no bank" message.
	 */
	public void init () {

		File last = new File(SystemPreferences.getInstance().getSamplePlayerLastSampleBank()).getAbsoluteFile();
		DropdownChoice lastChoice = null;
		for (Object o : new ArrayList<Object>(SampleBankManager.getInstance().getBankList())) {
			SampleBank bank = (SampleBank) o;
			DropdownChoice choice = addBank(bank);
			if (bank.getFile() != null && bank.getFile().getAbsoluteFile().equals(last)) {
				lastChoice = choice;
			}
		}
		if (lastChoice != null) {
			quiet = true;
			lastChoice.setSelected(true);
			quiet = false;
			// At startup nothing plays and the layout is not saved yet, so no confirmation.
			SampleBank bank = banks.get(lastChoice.getValue());
			MainFrame.getInstance().loadBank(bank);
			SampleBankManager.getInstance().activateBank(bank);
		} else {
			MainFrame.getInstance().refreshSlots();
		}
	}

	/**
	 * Stores the bank of the selected choice as the bank used last.
	 */
	public void saveState () {

		if (selected != null) {
			SampleBank bank = banks.get(selected.getValue());
			if (bank.getFile() != null) {
				SystemPreferences.getInstance().setSamplePlayerLastSampleBank(bank.getFile());
			}
		}
	}

	/**
	 * Takes the selected choice out of the list, e.g. when its bank was deleted.
	 */
	public void removeSelected () {

		if (selected != null) {
			MainFrame.getInstance().getEditPanel().getBankGroup().remove(selected);
			items.remove(selected);
			items.revalidate();
			items.repaint();
			selected = null;
		}
	}

	public DropdownChoice addBank (SampleBank bank) {

		DropdownChoice choice = new DropdownChoice(banks.size());
		banks.add(bank);
		choice.setCaption(bank.getName());
		choice.addItemListener(this);
		MainFrame.getInstance().getEditPanel().getBankGroup().add(choice);
		items.add(choice);
		revalidate();
		return choice;
	}

	/**
	 * A newly selected choice gets the check mark and its bank is loaded through
	 * MainFrame.addSampleBank. If that is refused (a playing bank is not to be interrupted), the
	 * previous choice is selected again.
	 */
	@Override
	public void itemStateChanged (ItemEvent e) {

		DropdownChoice choice = (DropdownChoice) e.getItem();
		if (e.getStateChange() != ItemEvent.SELECTED) {
			choice.setSelected(false, null);
			return;
		}
		choice.setSelected(true, null);
		DropdownChoice previous = selected;
		selected = choice;
		if (quiet) {
			return;
		}
		SampleBank bank = banks.get(choice.getValue());
		if (MainFrame.getInstance().addSampleBank(bank)) {
			SampleBankManager.getInstance().activateBank(bank);
		} else {
			quiet = true;
			if (previous != null) {
				previous.setSelected(true);
			} else {
				MainFrame.getInstance().getEditPanel().getBankGroup().clearSelection();
				selected = null;
			}
			quiet = false;
		}
	}
}
