package telvozo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * One page of the preferences dialog: a header with the page's tab buttons and a content area
 * that shows one TabPanel at a time.
 */
public abstract class SettingsPage extends JPanel {

	private boolean	initialized	= false;

	private JPanel	contentPanel;

	/**
	 * Stores the page's values; returns true if a setting has changed.
	 */
	public abstract boolean applyChanges ();

	/** Called when the dialog closes; discards edits that were not applied. */
	public abstract void cleanup ();

	/** Fills the page's components from the preferences; needs init() to have run. */
	public abstract void loadSettings ();

	/** Called each time the page has become visible in the dialog. */
	public abstract void afterShow ();

	/**
	 * The header that holds the tab buttons; subclasses add their buttons to it.
	 */
	protected GradientHeaderComponent createButtonPanel () {

		GradientHeaderComponent header = new GradientHeaderComponent();
		header.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 1));
		return header;
	}

	/**
	 * Builds the page: the header from createButtonPanel() on top, the (empty) tab area below.
	 */
	protected void init () {

		setLayout(new BorderLayout());
		contentPanel = new JPanel(new BorderLayout());
		contentPanel.setOpaque(false);
		contentPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(createButtonPanel(), BorderLayout.NORTH);
		add(contentPanel, BorderLayout.CENTER);
		initialized = true;
	}

	/** True once init() has built the page. */
	public boolean isInitialized () {

		return initialized;
	}

	/**
	 * Replaces the tab shown in the content area; the window grows when the tab needs more room.
	 */
	void showTab (TabPanel tab) {

		contentPanel.removeAll();
		contentPanel.add(tab, BorderLayout.CENTER);
		contentPanel.revalidate();
		contentPanel.repaint();
		Window window = SwingUtilities.getWindowAncestor(this);
		if (window != null) {
			Dimension size = window.getPreferredSize();
			window.setSize(Math.max(size.width, window.getWidth()), Math.max(size.height, window.getHeight()));
		}
	}
}
