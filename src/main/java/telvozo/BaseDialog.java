package telvozo;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * Base of the application's dialogs; each says what ok() and cancel() do.
 */
public abstract class BaseDialog extends JDialog {

	/**
	 * Set before a dialog is created. On a host with sheets the dialog would hang from its owner's
	 * title bar as a sheet; here it is placed there.
	 */
	private static boolean	showAsSheet	= false;

	public BaseDialog (Frame owner) {

		super(owner);
	}

	public static void setShowAsSheet (boolean sheet) {

		showAsSheet = sheet;
	}

	/**
	 * Centres the dialog on its owner, or on the screen without one. In sheet mode it sits at the
	 * top edge of the owner's content, horizontally centred.
	 */
	protected void placeOnOwner () {

		Window owner = getOwner();
		if (showAsSheet && owner != null && owner.isShowing()) {
			Point p = owner.getLocationOnScreen();
			setLocation(p.x + (owner.getWidth() - getWidth()) / 2, p.y + owner.getInsets().top);
		} else {
			setLocationRelativeTo(owner);
		}
	}

	public abstract void cancel ();

	public abstract void ok ();
}
