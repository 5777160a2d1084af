package telvozo;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.Border;

import com.solvato.util.HC_OS;

/**
 * Titled section borders: the Aqua group border on Mac OS X, an etched titled border elsewhere.
 * Either result has setTitle (TitledBorder or TitledBorderWrapper).
 */
public class MacBorderFactory {

	/**
	 * @param owner the component that gets the border
	 */
	public static Border createBorder (String title, JComponent owner) {

		if (HC_OS.isMacOSX()) {
			return new TitledBorderWrapper(title, UIManager.getBorder("TitledBorder.aquaVariant"));
		}
		return BorderFactory.createTitledBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(4, 6, 4, 6)), title);
	}
}
