package telvozo;

import javax.swing.JComboBox;

/**
 * Combo box used on the settings pages.
 */
public class SettingsComboBox extends JComboBox {

	public SettingsComboBox () {

		super();
	}

	public SettingsComboBox (Object[] items) {

		super(items);
	}

	/**
	 * An index stored in the preferences that the list no longer has (a removed sound card, or
	 * no card at all) selects nothing instead of throwing.
	 */
	@Override
	public void setSelectedIndex (int index) {

		super.setSelectedIndex(index < getItemCount() ? index : -1);
	}
}
