package telvozo;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts sample bank files (*.sbk), ignoring case.
 */
public class SampleBankFilenameFilter implements FilenameFilter {

	@Override
	public boolean accept (File dir, String name) {

		return name.toLowerCase().endsWith(".sbk");
	}
}
