package telvozo;

import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JFrame;
import javax.swing.JProgressBar;

import org.jdesktop.swingworker.SwingWorker;

/**
 * Modeless dialog that runs a worker and shows its progress. It stays open when the worker ends:
 * the worker's done() and the callbacks given to start decide what happens next.
 */
public abstract class TaskBaseDialog extends BaseDialog {

	/** Created by the subclass in buildUi(). */
	protected JProgressBar	progressBar;

	private SwingWorker		worker;

	private boolean			cancelable	= true;

	public TaskBaseDialog (SwingWorker worker) {

		this(worker, null);
	}

	public TaskBaseDialog (SwingWorker worker, JFrame origin) {

		super(origin);
		this.worker = worker;
		// Closing is handled in processWindowEvent.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	protected abstract void buildUi ();

	/** Called by subclasses once their fields are set. */
	protected void init () {

		buildUi();
		pack();
		placeOnOwner();
	}

	public void setTask (SwingWorker worker) {

		this.worker = worker;
	}

	public void setCancelable (boolean cancelable) {

		this.cancelable = cancelable;
	}

	/**
	 * Shows the dialog and executes the worker. Returns at once; onDone runs on the event thread
	 * after the worker's done().
	 */
	public void start (Runnable... onDone) {

		worker.addPropertyChangeListener(new WorkerListener(onDone));
		setVisible(true);
		worker.execute();
	}

	/** Cancels the worker, then cancel(). Does nothing while the dialog is not cancelable. */
	protected void onCancel () {

		if (!cancelable) {
			return;
		}
		worker.cancel(true);
		cancel();
	}

	/**
	 * The close button cancels a running worker (if cancelable) and closes the dialog once the
	 * worker is no longer running.
	 */
	@Override
	protected void processWindowEvent (WindowEvent e) {

		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			if (!worker.isDone()) {
				onCancel();
			}
			if (worker.isDone()) {
				dispose();
			}
		}
	}

	/** Moves the bar with the worker's progress and runs the callbacks when it is done. */
	private class WorkerListener implements PropertyChangeListener {

		private final Runnable[]	onDone;

		WorkerListener (Runnable[] onDone) {

			this.onDone = onDone;
		}

		public void propertyChange (PropertyChangeEvent e) {

			// SwingWorker delivers its property changes on the event thread.
			if ("progress".equals(e.getPropertyName())) {
				progressBar.setIndeterminate(false);
				progressBar.setValue(((Integer) e.getNewValue()).intValue());
			} else if (ProgressEventChecker.isDone(e)) {
				progressBar.setIndeterminate(false);
				progressBar.setValue(progressBar.getMaximum());
				for (Runnable r : onDone) {
					r.run();
				}
			}
		}
	}
}
