/*
 * Gives settings labels their own type; each constructor passes its arguments unchanged to the
 * matching JLabel constructor and adds no behaviour.
 */
package telvozo;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * Label of the settings pages and dialogs.
 */
public class SettingsLabel extends JLabel {

	public SettingsLabel () {

		super();
	}

	public SettingsLabel (String text) {

		super(text);
	}

	public SettingsLabel (Icon icon) {

		super(icon);
	}

	public SettingsLabel (Icon icon, int horizontalAlignment) {

		super(icon, horizontalAlignment);
	}

	public SettingsLabel (String text, int horizontalAlignment) {

		super(text, horizontalAlignment);
	}

	public SettingsLabel (String text, Icon icon, int horizontalAlignment) {

		super(text, icon, horizontalAlignment);
	}
}
