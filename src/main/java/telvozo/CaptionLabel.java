package telvozo;

import java.awt.Font;

import javax.swing.JLabel;

/**
 * Bold caption label on the settings pages.
 */
public class CaptionLabel extends JLabel {

	public CaptionLabel () {

		setFont(getFont().deriveFont(Font.BOLD));
	}
}
