package telvozo;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts sample bank archives (*.sbkz), ignoring case.
 */
public class SampleBankZipFilter implements FilenameFilter {

	@Override
	public boolean accept (File dir, String name) {

		return name.toLowerCase().endsWith(".sbkz");
	}
}
