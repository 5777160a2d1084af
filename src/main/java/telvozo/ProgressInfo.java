package telvozo;

/**
 * How far a task is: current of total units (HtmlProgressDialog.updateProgress shows it as a
 * percentage).
 */
public class ProgressInfo {

	private final long	current;

	private final long	total;

	public ProgressInfo (long current, long total) {

		this.current = current;
		this.total = total;
	}

	public long getCurrent () {

		return current;
	}

	public long getTotal () {

		return total;
	}
}
