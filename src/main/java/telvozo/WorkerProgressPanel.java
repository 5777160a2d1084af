/*
 * Shows a worker's progress in a panel with a message, a progress bar that starts indeterminate,
 * and a Cancel button. Events must be forwarded to onPropertyChange, since nothing here subscribes
 * to the worker. That method sets the maximum or value, ends the indeterminate phase, or runs the
 * completion callbacks once the worker reports it is done. Cancel only sets a flag that callers
 * read through isCancelled.
 */
package telvozo;

import java.beans.PropertyChangeEvent;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingworker.SwingWorker;

public class WorkerProgressPanel extends JPanel {

	private SwingWorker worker;

	private final String title, message;
	private JProgressBar progressBar;

	private boolean cancelled;
	/**
	 * Set by startWithCallbacks; while it is null, onDone runs nothing.
	 */
	private Runnable[] completionCallbacks;
	private boolean done;

	public WorkerProgressPanel(SwingWorker worker, String title, String message) {
		this.worker = worker;

		this.title = title;
		this.message = message;

		buildUi();
	}

	public void buildUi() {
		
		SettingsLabel messageLabel = new SettingsLabel(message);

		progressBar = new JProgressBar(JProgressBar.HORIZONTAL);
		progressBar.setIndeterminate(true);

		DialogButton cancelButton = new DialogButton("Cancel");
		LocaleResources.getInstance().localize(cancelButton, "general/jbutton[@id='cancel']");
		cancelButton.addActionListener(new WorkerProgressPanelCancelListener(this));

		setLayout(new MigLayout("", "[fill,grow][]", "[][]"));
		add(messageLabel, "");
		add(progressBar, "newline");
		add(cancelButton, "");
	}

	/**
	 * The callbacks are stored before execute, so they are in place before the worker can report
	 * completion.
	 */
	public SwingWorker startWithCallbacks(Runnable... completionCallbacks) {
		this.completionCallbacks = completionCallbacks;

		worker.execute();

		return worker;
	}

	public void onPropertyChange(PropertyChangeEvent event) {
		// evaluate progress events of the worker
		if ("progress_value".equals(event.getPropertyName())) {
			// The new value is cast to Integer, so progress_value and progress_max events must
			// carry an Integer.
			setProgressValue(((Integer) event.getNewValue()).intValue());
		} else if ("precalc_done".equals(event.getPropertyName())) {
			progressBar.setIndeterminate(false);
		} else if ("progress_max".equals(event.getPropertyName())) {
			setProgressMax(((Integer) event.getNewValue()).intValue());
		} else if ("task_done".equals(event.getPropertyName()) || ProgressEventChecker.isDone(event)) {
			// check for various ways how worker can be done
			onDone();
		}

	}

	/**
	 * Runs the callbacks in array order on the thread that delivered the event; each done event
	 * runs them again.
	 */
	protected void onDone() {
		done = true;
		if (completionCallbacks != null)
			for (Runnable c : completionCallbacks)
				c.run();
	}

	protected void onCancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setProgressMax(int maximum) {
		progressBar.setMaximum(maximum);
	}

	protected void setProgressValue(int value) {
		progressBar.setValue(value);
		// For example, value 7 with maximum 20 gives the text 7 / 20 items; JProgressBar shows it
		// only when string painting is on.
		progressBar.setString(value + " / " + progressBar.getMaximum() + " items");
	}

	/**
	 * Makes the panel visible before starting the worker; any callbacks from an earlier
	 * startWithCallbacks call stay in place.
	 */
	public void showAndRun() {
		setVisible(true);

		worker.execute();
	}

}
