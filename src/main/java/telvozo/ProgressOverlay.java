package telvozo;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

/**
 * Overlay for an {@link OverlayPanel}: darkens the panel, takes its mouse input and shows a box
 * with a message, an indeterminate progress bar and a Cancel button that removes the overlay.
 * Subclasses show another indicator in place of the bar.
 */
public class ProgressOverlay extends JPanel {

	private static final Color	VEIL	= new Color(0, 0, 0, 120);

	private final JLabel		messageLabel	= new SettingsLabel();

	public ProgressOverlay (OverlayPanel owner) {

		this(owner, createProgressBar());
	}

	protected ProgressOverlay (OverlayPanel owner, JComponent indicator) {

		setOpaque(false);
		// Mouse events are enabled, so clicks land here instead of on the panel below.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

		DialogButton cancelButton = new DialogButton("Cancel");
		LocaleResources.getInstance().localize(cancelButton, "general/jbutton[@id='cancel']");
		cancelButton.addActionListener(new CancelListener(owner, this));

		JPanel box = new JPanel(new MigLayout("", "[fill,grow][]", "[][]"));
		box.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
				BorderFactory.createEmptyBorder(10, 15, 10, 15)));
		box.add(messageLabel, "span");
		box.add(indicator, "newline, w 200::");
		box.add(cancelButton, "");

		setLayout(new GridBagLayout());
		add(box);
	}

	public void setMessage (String message) {

		messageLabel.setText(message);
	}

	@Override
	protected void paintComponent (Graphics g) {

		g.setColor(VEIL);
		g.fillRect(0, 0, getWidth(), getHeight());
	}

	private static JComponent createProgressBar () {

		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		return bar;
	}

	/** Removes the overlay from its panel. */
	private static class CancelListener implements ActionListener {

		private final OverlayPanel		owner;
		private final ProgressOverlay	overlay;

		CancelListener (OverlayPanel owner, ProgressOverlay overlay) {

			this.owner = owner;
			this.overlay = overlay;
		}

		@Override
		public void actionPerformed (ActionEvent e) {

			owner.setOverlayVisible(false, overlay);
		}
	}
}
