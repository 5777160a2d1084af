package telvozo;

import java.util.logging.Logger;

/**
 * Logs how long a piece of work takes: start(label) logs the label, stop(label) the label with the
 * milliseconds since start. A disabled stopwatch logs nothing.
 */
public class Stopwatch {

	private static final Logger	logger	= Logger.getLogger(Stopwatch.class.getName());

	private final boolean		enabled;

	private long				startNanos;

	public Stopwatch () {

		this(true);
	}

	public Stopwatch (boolean enabled) {

		this.enabled = enabled;
	}

	public void start (String label) {

		startNanos = System.nanoTime();
		if (enabled) {
			logger.info(label);
		}
	}

	public void stop (String label) {

		if (enabled) {
			logger.info(label + ": " + (System.nanoTime() - startNanos) / 1000000 + " ms");
		}
	}
}
