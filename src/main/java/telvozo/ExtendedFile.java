package telvozo;

import java.io.File;

/**
 * A File that sample bank import and the preferences hand around as folders and bank files.
 */
public class ExtendedFile extends File {

	public ExtendedFile (String pathname) {

		super(pathname);
	}

	public ExtendedFile (String parent, String child) {

		super(parent, child);
	}
}
