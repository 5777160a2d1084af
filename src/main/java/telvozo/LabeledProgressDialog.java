/*
 * Shows a titled dialog with a message, an indeterminate progress bar and a cancel button for a
 * SwingWorker handed to the TaskBaseDialog parent. The button text comes from the static
 * cancelLabel, which all instances share. The button calls onCancel through
 * LabeledProgressDialogCancelListener.
 */
package telvozo;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingworker.SwingWorker;

public class LabeledProgressDialog extends TaskBaseDialog {

	private String title, message;
	/**
	 * Read only when buildUi creates the button, so changing it later leaves dialogs that were
	 * already built unchanged.
	 */
	public static String cancelLabel = "Cancel";

	public LabeledProgressDialog(SwingWorker worker, String title, String message) {
		super(worker);

		this.title = title;
		this.message = message;
		init();
	}

	public LabeledProgressDialog(SwingWorker worker, JFrame origin, String title, String message) {
		super(worker, origin);

		this.title = title;
		this.message = message;
		init();
	}

	public static void setCancelLabel(String cancelLabel) {
		LabeledProgressDialog.cancelLabel = cancelLabel;
	}

	@Override
	protected void buildUi() {
		setTitle(title);

		JPanel panel = new JPanel();
		SettingsLabel messageLabel = new SettingsLabel(message);
		// progressBar is not declared here, so it is inherited from TaskBaseDialog; it starts
		// indeterminate, with no range.
		progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
		progressBar.setIndeterminate(true);

		DialogButton cancelButton = new DialogButton(cancelLabel);
		cancelButton.addActionListener(new LabeledProgressDialogCancelListener(this));

		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		// One growing column; the rows hold message, bar and button, and push after the last row
		// takes any spare height.
		panel.setLayout(new MigLayout("", "[fill,grow]", "[][][]push"));
		panel.add(messageLabel, "wrap");
		panel.add(progressBar, "wrap");
		panel.add(cancelButton, "grow 0, align center");

		add(panel);
		pack();
	}

	@Override
	public void cancel() {
		// nothing to do
	}

	@Override
	public void ok() {
		
	}
	

}
