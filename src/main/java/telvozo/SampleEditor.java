package telvozo;

import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.solvato.telvozo.main.MainFrame;
import com.solvato.telvozo.main.SampleBank;
import com.solvato.telvozo.main.SampleBankManager;
import com.solvato.telvozo.main.SampleBankSlot;
import com.solvato.telvozo.main.SampleSlotButton;

/**
 * Editor window for a bank: a table of its slots. Name, file and volume can be edited; a change is
 * applied to the slot at once and loaded into the engine. Loop and play mode are shown only.
 */
public class SampleEditor extends AbstractTableModel {

	private static final String[]		COLUMNS	= { "#", "Name", "File", "Volume", "Loop", "Play mode" };
	private static final Class<?>[]		TYPES	= { Integer.class, String.class, String.class, Integer.class, Boolean.class, Integer.class };

	private final JDialog				dialog;
	private final ArrayList<SampleBankSlot>	slots	= new ArrayList<SampleBankSlot>();

	/**
	 * bank may be null; the table is then empty.
	 */
	public SampleEditor (Frame owner, SampleBank bank) {

		if (bank != null) {
			for (SampleBankSlot slot : bank.getSamples()) {
				if (slot != null) {
					slots.add(slot);
				}
			}
		}
		dialog = new JDialog(owner, bank != null ? bank.getName() : "", false);
		dialog.add(new JScrollPane(new JTable(this)));
		dialog.setSize(640, 400);
		dialog.setLocationRelativeTo(owner);
	}

	public void display (boolean visible) {

		if (visible) {
			dialog.setVisible(true);
		} else {
			dialog.dispose();
		}
	}

	@Override
	public int getRowCount () {

		return slots.size();
	}

	@Override
	public int getColumnCount () {

		return COLUMNS.length;
	}

	@Override
	public String getColumnName (int column) {

		return COLUMNS[column];
	}

	@Override
	public Class<?> getColumnClass (int column) {

		return TYPES[column];
	}

	@Override
	public boolean isCellEditable (int row, int column) {

		return column >= 1 && column <= 3;
	}

	@Override
	public Object getValueAt (int row, int column) {

		SampleBankSlot slot = slots.get(row);
		switch (column) {
			case 0:
				return slot.getSlotNr() + 1;
			case 1:
				return slot.getName();
			case 2:
				return slot.getSampleFile();
			case 3:
				return slot.getVolume();
			case 4:
				return slot.isLoop();
			default:
				return slot.getPlayMode();
		}
	}

	@Override
	public void setValueAt (Object value, int row, int column) {

		SampleBankSlot slot = slots.get(row);
		if (column == 1) {
			slot.setName((String) value);
			// The button's label follows the name of the slot it shows.
			SampleSlotButton button = MainFrame.getInstance().getSlotPanel().getSlotPanel(slot.getSlotNr());
			if (button != null && button.getSlot() == slot) {
				button.setSlotName(slot.getName());
			}
		} else if (column == 2) {
			String file = (String) value;
			slot.setSampleFile(file.length() == 0 ? null : file);
			SampleBankManager.getInstance().loadSlot(slot);
		} else if (column == 3) {
			SampleBankManager.getInstance().setSlotVolume(slot, (Integer) value);
		}
		MainFrame.getInstance().refreshSlot(slot);
		fireTableRowsUpdated(row, row);
	}
}
