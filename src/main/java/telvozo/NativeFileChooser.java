package telvozo;

import java.awt.Component;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Open/save file dialog. Where the host has no native chooser it is a JFileChooser. The show
 * methods return null when the user cancels.
 */
public class NativeFileChooser {

	private final Component		owner;

	private final JFileChooser	chooser;

	private File				selectedFile;

	/**
	 * @param startDir folder to start in; a file selects its folder, null the home folder
	 * @param save a save dialog, otherwise an open dialog
	 * @param multiSelection several files may be chosen (open dialog)
	 */
	public NativeFileChooser (Component owner, File startDir, boolean save, boolean multiSelection) {

		this.owner = owner;
		chooser = new JFileChooser(startDir);
		chooser.setDialogType(save ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
		chooser.setMultiSelectionEnabled(multiSelection);
	}

	/** The first filter is selected. */
	public void setFilters (FileTypeFilter[] filters) {

		for (FileTypeFilter filter : filters) {
			chooser.addChoosableFileFilter(filter);
		}
		chooser.setFileFilter(filters[0]);
	}

	public void setFileName (String name) {

		chooser.setSelectedFile(new File(chooser.getCurrentDirectory(), name));
	}

	public void setDialogTitle (String title) {

		chooser.setDialogTitle(title);
	}

	public void setDirectorySelection (boolean directories) {

		chooser.setFileSelectionMode(directories ? JFileChooser.DIRECTORIES_ONLY : JFileChooser.FILES_ONLY);
	}

	/**
	 * The file to save to; when a type filter is selected and the name lacks its extension, the
	 * extension is added.
	 */
	public File showSaveDialog () {

		selectedFile = null;
		if (chooser.showSaveDialog(owner) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		File file = chooser.getSelectedFile();
		if (chooser.getFileFilter() instanceof FileTypeFilter && !chooser.getFileFilter().accept(file)) {
			file = new File(file.getPath() + "." + ((FileTypeFilter) chooser.getFileFilter()).getExtension());
		}
		selectedFile = file;
		return selectedFile;
	}

	/** The file of the last save dialog, or null. */
	public File getSelectedFile () {

		return selectedFile;
	}

	public File[] showOpenDialog () {

		if (chooser.showOpenDialog(owner) != JFileChooser.APPROVE_OPTION) {
			return null;
		}
		return chooser.isMultiSelectionEnabled() ? chooser.getSelectedFiles() : new File[] { chooser.getSelectedFile() };
	}
}
