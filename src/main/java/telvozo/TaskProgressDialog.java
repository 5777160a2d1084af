/*
 * Shows a dialog with a message, an indeterminate progress bar and a Cancel button, plus an OK
 * button that starts hidden; both button texts are localized when built. showMessage turns it into
 * a plain message box by hiding bar and Cancel, showing OK and the new text, and packing again. OK
 * disposes the dialog, and Cancel goes to onCancel.
 */
package telvozo;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingworker.SwingWorker;

public class TaskProgressDialog extends TaskBaseDialog {

	private String title, message;
	private DialogButton cancelButton, okButton;
	private SettingsLabel messageLabel;
	
	public TaskProgressDialog(SwingWorker worker, String title, String message) {
		super(worker);

		this.title = title;
		this.message = message;
		
		init();
	}

	public TaskProgressDialog(SwingWorker worker, JFrame origin, String title, String message) {
		super(worker, origin);

		this.title = title;
		this.message = message;
		
		init();
	}

	@Override
	protected void buildUi() {
		setTitle(title);

		messageLabel = new SettingsLabel(message);

		progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
		progressBar.setIndeterminate(true);

		cancelButton = new DialogButton("Cancel");
		LocaleResources.getInstance().localize(cancelButton, "general/jbutton[@id='cancel']");
		cancelButton.addActionListener(new TaskDialogCancelListener(this));

		okButton = new DialogButton("OK");
		okButton.setVisible(false);
		LocaleResources.getInstance().localize(okButton, "general/jbutton[@id='ok']");
		okButton.addActionListener(new TaskDialogOkListener(this));

		// With hidemode 2, a hidden button shrinks to zero size and loses its gaps but keeps its
		// cell, so OK and Cancel stay side by side on the bar's row.
		setLayout(new MigLayout("hidemode 2", "[fill,grow][]", "[][]"));
		add(messageLabel, "");
		add(progressBar, "newline");
		add(cancelButton, "");
		add(okButton, "");

		pack();
	}

	@Override
	public void cancel() {
		// do nothing by default
	}

	@Override
	public void ok() {
		dispose();
	}

	public void showMessage(String text) {
		// Hidden while its content changes and shown again after pack, so the dialog reappears at
		// the size of the new layout.
		hide();

		progressBar.setVisible(false);
		cancelButton.setVisible(false);
		okButton.setVisible(true);
		
		messageLabel.setText(text);
		pack();

		show();
	}

}
