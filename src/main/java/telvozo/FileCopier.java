package telvozo;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

/**
 * Copies single files; a failure is logged, not thrown.
 */
public class FileCopier {

	private static Logger	logger	= Logger.getLogger(FileCopier.class.getName());

	/** Copies src to dst, keeping the modification date. */
	public static void copy (File src, File dst) {

		try {
			FileUtils.copyFile(src, dst);
		} catch (IOException e) {
			logger.log(Level.WARNING, "Could not copy " + src + " to " + dst, e);
		}
	}
}
