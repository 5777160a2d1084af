package telvozo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JToggleButton;

/**
 * Toggle item showing an icon and a text. The text is the caption when one is set, otherwise the
 * name of the chosen widget. A click runs the item action; the popup gesture (right click) runs the
 * popup action.
 */
public class IconTextItem extends JToggleButton implements ActionListener {

	private String				captionText;
	private Action				itemAction;
	private Action				popupAction;
	private WidgetList			widgetList;
	private boolean				popupEnabled	= true;

	public IconTextItem () {

		setHorizontalAlignment(LEFT);
		setFocusPainted(false);
		addActionListener(this);
	}

	public void setCaptionText (String text) {

		captionText = text;
		setText(text);
	}

	/**
	 * The action run on every click; null runs nothing.
	 */
	public void setItemAction (Action action) {

		itemAction = action;
	}

	public void setWidgetList (WidgetList list) {

		widgetList = list;
	}

	/**
	 * Run on the popup gesture.
	 */
	public void setPopupAction (Action action) {

		popupAction = action;
	}

	/**
	 * Shows the widget's name unless a caption is set.
	 */
	public void setWidget (WidgetDescriptor w) {

		if (captionText == null) {
			setText(w.getName());
		}
	}

	public void setPopupEnabled (boolean enabled) {

		popupEnabled = enabled;
	}

	/**
	 * Shows the widget of the list whose getWidgetID is widgetId and selects this item. An unknown
	 * id changes nothing.
	 */
	public void selectWidget (String widgetId) {

		for (WidgetDescriptor w : widgetList) {
			if (widgetId.equals(w.getWidgetID())) {
				setWidget(w);
				setSelected(true);
				return;
			}
		}
	}

	@Override
	public void actionPerformed (ActionEvent e) {

		if (itemAction != null) {
			itemAction.actionPerformed(e);
		}
	}

	@Override
	protected void processMouseEvent (MouseEvent e) {

		if (e.isPopupTrigger() && popupEnabled) {
			if (popupAction != null) {
				popupAction.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "popup"));
			}
			return;
		}
		super.processMouseEvent(e);
	}
}
