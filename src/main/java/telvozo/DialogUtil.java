package telvozo;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Message and confirm dialogs. The confirm methods return JOptionPane's answer: 0 is yes/OK.
 * Without a parent argument the dialog belongs to the active window or the main frame.
 */
public class DialogUtil {

	public static int showConfirmDialog (Component parent, String message, String title, int optionType) {

		return JOptionPane.showConfirmDialog(parent, message, title, optionType);
	}

	public static int showConfirmDialog (String message, String title, int optionType) {

		return showConfirmDialog(ProgressEventChecker.getParentWindow(), message, title, optionType);
	}

	public static int showConfirm (String message, String title, int optionType) {

		return showConfirmDialog(message, title, optionType);
	}

	public static void showMessage (Component parent, String message, String title) {

		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showErrorMessage (Component parent, String message) {

		showErrorMessage(parent, message, "Error");
	}

	public static void showErrorMessage (Component parent, String message, String title) {

		JOptionPane.showMessageDialog(parent, message, title, JOptionPane.ERROR_MESSAGE);
	}

	public static void showErrorDialog (Component parent, String message, String title) {

		showErrorMessage(parent, message, title);
	}
}
