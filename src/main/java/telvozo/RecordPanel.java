/*
 * Builds a dark panel holding one centred white title; fill with a centred column and row keeps it
 * in the middle at any size.
 */
package telvozo;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Panel of the record mode. It shows the mode's title.
 */
public class RecordPanel extends JPanel {

	public RecordPanel () {

		setBackground(new Color(0x282828));
		setLayout(new MigLayout("ins 10, fill", "[center]", "[center]"));
		JLabel title = new JLabel("Record", SwingConstants.CENTER);
		// The localized text replaces the fallback given above.
		LocaleResources.getInstance().applyText(title, "general/message[@id='record']");
		title.setForeground(Color.white);
		add(title);
	}
}
