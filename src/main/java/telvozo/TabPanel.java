package telvozo;

import java.util.EventListener;

import javax.swing.JPanel;

/**
 * One tab of a SettingsPage, shown by SettingsPage.showTab; the page sets its layout and fills it.
 */
public class TabPanel extends JPanel {

	/**
	 * @param page the page that shows this tab
	 * @param listener the page's change or action listener (not used by the tab itself)
	 */
	public TabPanel (SettingsPage page, EventListener listener) {

		setOpaque(false);
	}
}
