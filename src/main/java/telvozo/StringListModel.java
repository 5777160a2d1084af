package telvozo;

import javax.swing.DefaultComboBoxModel;

import com.solvato.model.audio.SampleEngine;

/**
 * Combo box model holding the names of the engine's sound cards.
 */
public class StringListModel extends DefaultComboBoxModel {

	public StringListModel (String[] items) {

		super(items);
	}

	/**
	 * Reloads the names from the engine, which lists the cards of the sound system set in the
	 * preferences (SoundSystemListener stores a new choice there at once). The selection is kept
	 * when the selected name is still in the list.
	 */
	public void update (String soundSystem) {

		Object selected = getSelectedItem();
		removeAllElements();
		for (String name : SampleEngine.getSoundcardNames()) {
			addElement(name);
		}
		if (selected != null && getIndexOf(selected) >= 0) {
			setSelectedItem(selected);
		}
	}
}
