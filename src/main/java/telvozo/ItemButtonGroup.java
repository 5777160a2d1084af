package telvozo;

import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * Button group for {@link IconTextItem}s: at most one of them is selected.
 */
public class ItemButtonGroup extends ButtonGroup {

	public void add (IconTextItem item) {

		super.add(item);
	}

	/**
	 * The selected item, or null when none is selected.
	 */
	public AbstractButton getSelectedButton () {

		for (Enumeration<AbstractButton> e = getElements(); e.hasMoreElements();) {
			AbstractButton b = e.nextElement();
			if (b.isSelected()) {
				return b;
			}
		}
		return null;
	}
}
