package telvozo;

import java.awt.Color;

import javax.swing.JRadioButton;

/**
 * A tab button in the dark header of a SettingsPage.
 */
public class SettingsRadioButton extends JRadioButton {

	public SettingsRadioButton (String text) {

		super(text);
		setOpaque(false);
		setFocusPainted(false);
		setForeground(Color.WHITE);
	}
}
