package telvozo;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/**
 * File name extensions, always without the dot; null when a name has none.
 */
public class FileExtensions {

	/** "song.mp3" gives "mp3"; "song" and "song." give null. */
	public static String getExtension (String fileName) {

		String ext = FilenameUtils.getExtension(fileName);
		return ext.isEmpty() ? null : ext;
	}

	public static String getExtension (File file) {

		return getExtension(file.getName());
	}

	public static String getFileExtension (File file) {

		return getExtension(file);
	}
}
