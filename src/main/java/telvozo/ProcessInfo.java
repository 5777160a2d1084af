package telvozo;

/**
 * Facts about the running process.
 */
public class ProcessInfo {

	/** The operating system's id of this process. */
	public static long getPid () {

		return ProcessHandle.current().pid();
	}
}
