package telvozo;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one file type: folders and files ending in "." + extension (any case).
 */
public class FileTypeFilter extends FileFilter {

	private final String	description;

	private final String	extension;

	public FileTypeFilter (String description, String extension) {

		this.description = description;
		this.extension = extension;
	}

	/** The extension without the dot, e.g. "sbkz". */
	public String getExtension () {

		return extension;
	}

	@Override
	public boolean accept (File f) {

		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	@Override
	public String getDescription () {

		return description + " (*." + extension + ")";
	}
}
