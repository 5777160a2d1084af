package telvozo;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.font.TextAttribute;
import java.util.Collections;

import javax.swing.JLabel;

/**
 * Label that looks like a link: underlined, link coloured, hand cursor. Clicks go to the mouse
 * listeners its user adds.
 */
public class LinkLabel extends JLabel {

	public LinkLabel () {

		setForeground(new Color(0x3d7fd6));
		setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
		setFont(getFont().deriveFont(Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON)));
	}
}
