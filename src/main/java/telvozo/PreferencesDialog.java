/*
 * Builds a tabbed settings dialog whose three buttons all report to one listener, which tells them
 * apart by action command. Each page gets afterShow when its tab becomes visible, on first opening
 * and on every tab switch. Every way out runs cleanup on all pages before the window is disposed.
 */
package telvozo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * The modal preferences dialog: one tab per SettingsPage, with OK, Apply and Cancel. Every page is
 * built and loaded when the dialog opens; OK and Apply store the values of all pages, OK and
 * Cancel (or closing the window) end with cleanup.
 */
class PreferencesDialog extends JDialog implements ActionListener, ChangeListener {

	private static final String	OK		= "ok";

	private static final String	APPLY	= "apply";

	private static final String	CANCEL	= "cancel";

	private final SettingsPage[]	pages;

	private final JTabbedPane		tabs	= new JTabbedPane();

	PreferencesDialog (Frame owner, AppContext context) {

		super(owner, true);
		LocaleResources resources = LocaleResources.getInstance();
		setTitle(resources.getString("setup/title"));
		// The window's close box is handled in processWindowEvent, so it also goes through close()
		// and page cleanup.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		pages = new SettingsPage[] { new AudioSettingsPanel(context), new SupportSettingsPanel() };
		String[] titles = { resources.getString("setup/audio/title"), resources.getString("setup/extras/title") };
		for (int i = 0; i < pages.length; i++) {
			// init must run before loadSettings, which fills the components init builds; titles[i]
			// must match pages[i].
			pages[i].init();
			pages[i].loadSettings();
			tabs.addTab(titles[i], pages[i]);
		}
		// Added only after the tabs, so selecting the first tab while adding fires no afterShow
		// before the window opens.
		tabs.addChangeListener(this);

		JPanel buttons = new JPanel(new MigLayout("ins 10", "push[][][]", "[]"));
		buttons.add(createButton(OK, "general/jbutton[@id='ok']"), "sg btn");
		buttons.add(createButton(APPLY, "general/jbutton[@id='apply']"), "sg btn");
		buttons.add(createButton(CANCEL, "general/jbutton[@id='cancel']"), "sg btn");

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(tabs, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(owner);
	}

	private JButton createButton (String command, String path) {

		JButton button = new JButton();
		LocaleResources.getInstance().localize(button, path);
		button.setActionCommand(command);
		button.addActionListener(this);
		// The default button makes Enter act as OK.
		if (OK.equals(command)) {
			getRootPane().setDefaultButton(button);
		}
		return button;
	}

	@Override
	public void actionPerformed (ActionEvent e) {

		String command = e.getActionCommand();
		if (OK.equals(command)) {
			// Cancel only closes, so values stored earlier with Apply remain stored.
			applyChanges();
			close();
		} else if (APPLY.equals(command)) {
			applyChanges();
		} else if (CANCEL.equals(command)) {
			close();
		}
	}

	/** A page became visible by a tab change. */
	@Override
	public void stateChanged (ChangeEvent e) {

		((SettingsPage) tabs.getSelectedComponent()).afterShow();
	}

	@Override
	protected void processWindowEvent (WindowEvent e) {

		super.processWindowEvent(e);
		// No tab change happens for the first selected page, so it gets afterShow here.
		if (e.getID() == WindowEvent.WINDOW_OPENED) {
			((SettingsPage) tabs.getSelectedComponent()).afterShow();
		} else if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			close();
		}
	}

	private void applyChanges () {

		for (SettingsPage page : pages) {
			page.applyChanges();
		}
	}

	private void close () {

		for (SettingsPage page : pages) {
			// Every page is cleaned up, including pages never shown.
			page.cleanup();
		}
		dispose();
	}
}
