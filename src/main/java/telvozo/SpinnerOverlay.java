package telvozo;

import javax.swing.JComponent;
import javax.swing.SwingConstants;

import org.jdesktop.swingx.JXBusyLabel;

/**
 * {@link ProgressOverlay} with a spinning busy indicator in place of the progress bar.
 */
public class SpinnerOverlay extends ProgressOverlay {

	public SpinnerOverlay (OverlayPanel owner) {

		super(owner, createSpinner());
	}

	private static JComponent createSpinner () {

		JXBusyLabel spinner = new JXBusyLabel();
		spinner.setHorizontalAlignment(SwingConstants.CENTER);
		spinner.setBusy(true);
		return spinner;
	}
}
