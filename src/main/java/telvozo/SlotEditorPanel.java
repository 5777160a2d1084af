/*
 * Shows one bank slot in editable fields and writes the user's changes back to it. setSlot copies
 * the slot's values into the controls while the filling flag is set. The listeners act on the slot
 * that is shown at the time: Enter renames it, and a settled volume slider sends the volume to
 * SampleBankManager. Selecting the activate button queues the panel itself as a Runnable; run
 * opens the file chooser, loads the chosen file into that slot number, then refreshes the fields
 * and deselects the button.
 */
package telvozo;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import com.solvato.telvozo.main.MainFrame;
import com.solvato.telvozo.main.SampleBankManager;
import com.solvato.telvozo.main.SampleBankSlot;
import com.solvato.telvozo.main.SampleSlotButton;
import com.solvato.telvozo.main.SupportedFormats;
import com.solvato.telvozo.prefs.SystemPreferences;

/**
 * Edits one slot in the bank view: name (on Enter) and volume; shows file, loop and play mode.
 * Selecting the activate button loads a sample file into the slot. Active while it has a slot.
 */
public class SlotEditorPanel extends JPanel implements ActionListener, ChangeListener, ItemListener, Runnable {

	/**
	 * Parent window for the native file chooser that run opens.
	 */
	private final Frame			owner;
	private SampleBankSlot		slot;
	/**
	 * True only while setSlot writes values into the controls, so stateChanged ignores the change
	 * events that volumeSlider.setValue fires and does not send the shown value back to the
	 * manager as a user edit.
	 */
	private boolean				filling;
	private final JTextField	nameField	= new JTextField();
	private final JLabel		fileLabel	= new JLabel();
	/**
	 * Range 0 to 100, starting at 100, which is also the value setSlot shows when there is no
	 * slot.
	 */
	private final JSlider		volumeSlider	= new JSlider(0, 100, 100);
	private final JCheckBox		loopBox		= new JCheckBox();
	private final JLabel		playModeLabel	= new JLabel();
	/**
	 * Its selection is only a trigger: itemStateChanged reacts to SELECTED, and run always
	 * deselects it again, so each press causes one load.
	 */
	private final JToggleButton	activateButton	= new JToggleButton("Load sample...");

	public SlotEditorPanel (Frame owner) {

		this.owner = owner;
		setOpaque(false);
		// Two columns: the label column keeps its preferred width, and the editor column grows and
		// fills the rest.
		setLayout(new MigLayout("wrap 2, ins 4", "[][grow,fill]", ""));
		// No setter for loop exists on the slot, so it is shown only.
		loopBox.setEnabled(false);
		loopBox.setOpaque(false);
		BankView.addRow(this, "Name", "slot/jlabel[@id='name']", nameField);
		BankView.addRow(this, "File", "slot/jlabel[@id='file']", fileLabel);
		BankView.addRow(this, "Volume", "slot/jlabel[@id='volume']", volumeSlider);
		BankView.addRow(this, "Loop", "slot/jlabel[@id='loop']", loopBox);
		BankView.addRow(this, "Play mode", "slot/jlabel[@id='playmode']", playModeLabel);
		LocaleResources.getInstance().localize(activateButton, "slot/jbutton[@id='load_sample']");
		// Spans both columns, so the button has a row of its own below the fields.
		add(activateButton, "span 2");

		nameField.addActionListener(this);
		volumeSlider.addChangeListener(this);
		activateButton.addItemListener(this);
		// Starts empty and disabled; the listeners are already attached, and the filling flag
		// keeps this call from writing anything.
		setSlot(null);
	}

	public boolean isActive () {

		return slot != null;
	}

	public AbstractButton getActivateButton () {

		return activateButton;
	}

	public SampleBankSlot getSlot () {

		return slot;
	}

	/**
	 * Shows the slot's values; null empties and disables the editor.
	 */
	public void setSlot (SampleBankSlot slot) {

		this.slot = slot;
		filling = true;
		nameField.setText(slot == null ? "" : slot.getName());
		// Only the file's name is shown, e.g. "samples/a.wav" shows "a.wav"; a single space
		// instead of empty text keeps the label one line tall.
		fileLabel.setText(slot == null || slot.getSampleFile() == null ? " " : new File(slot.getSampleFile()).getName());
		volumeSlider.setValue(slot == null ? 100 : slot.getVolume());
		loopBox.setSelected(slot != null && slot.isLoop());
		playModeLabel.setText(slot == null ? " " : String.valueOf(slot.getPlayMode()));
		filling = false;
		// Enabling comes after the values are set; loopBox is left out because it stays disabled.
		nameField.setEnabled(slot != null);
		volumeSlider.setEnabled(slot != null);
		activateButton.setEnabled(slot != null);
	}

	/**
	 * Enter in the name field renames the slot and its button.
	 */
	@Override
	public void actionPerformed (ActionEvent e) {

		// Needs a slot; with none the field is disabled and cannot fire.
		slot.setName(nameField.getText());
		SampleSlotButton button = MainFrame.getInstance().getSlotPanel().getSlotPanel(slot.getSlotNr());
		// The button for that slot number is renamed only if it still holds this same slot object,
		// so a button showing another slot keeps its name.
		if (button != null && button.getSlot() == slot) {
			button.setSlotName(slot.getName());
		}
	}

	@Override
	public void stateChanged (ChangeEvent e) {

		// While the slider is being dragged the value is skipped; only the final value on release
		// is written.
		if (!filling && !volumeSlider.getValueIsAdjusting()) {
			SampleBankManager.getInstance().setSlotVolume(slot, volumeSlider.getValue());
		}
	}

	/**
	 * The file chooser opens after the current event, e.g. the slot press that selected the button.
	 */
	@Override
	public void itemStateChanged (ItemEvent e) {

		if (e.getStateChange() == ItemEvent.SELECTED) {
			SwingUtilities.invokeLater(this);
		}
	}

	@Override
	public void run () {

		// The slot can be cleared between the press and this run, and then no chooser opens.
		if (slot != null) {
			NativeFileChooser fc = new NativeFileChooser(owner, SystemPreferences.getInstance().getLastSampleFile(), false, false);
			fc.setFilters(SupportedFormats.getFileFilters());
			File[] files = fc.showOpenDialog();
			// Null or an empty array means the chooser was cancelled, and the slot is left
			// unchanged.
			if (files != null && files.length > 0) {
				MainFrame.getInstance().loadSampleIntoSlot(slot.getSlotNr(), files[0]);
				// The next chooser then opens at this file.
				SystemPreferences.getInstance().setLastSampleFile(files[0]);
				// Re-reads the slot so the fields show its values after the load, such as the new
				// file name.
				setSlot(slot);
			}
		}
		// Runs on both paths, cancelled or loaded, so the next selection fires SELECTED again; the
		// DESELECTED event this causes is ignored.
		activateButton.setSelected(false);
	}
}
