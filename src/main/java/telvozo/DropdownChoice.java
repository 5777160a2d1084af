/*
 * Menu item carrying an int value that shows the shared check icon and an item action while
 * selected, and neither while deselected. Its text starts as the placeholder "-- Choose --", and
 * setCaption sets separate caption text.
 */
package telvozo;

import javax.swing.Action;
import javax.swing.Icon;

public class DropdownChoice extends IconTextItem
{
    /**
     * One CheckIcon instance is shared by every DropdownChoice.
     */
    private static Icon checkedIcon = new CheckIcon();
    private Icon defaultIcon;
    private int value;

    public DropdownChoice(int value)
    {
        this.value = value;
        defaultIcon = getIcon();
        setText("-- Choose --");
    }

    public void setCaption(String caption)
    {
        setCaptionText(caption);
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int aValue)
    {
        value = aValue;
    }

    public void setSelected(boolean selected, Action action)
    {
        if (selected)
        {
            setIcon(checkedIcon);
            setItemAction(action);
        }
        else
        {
            setIcon(null);
            setItemAction(null);
        }
    }
}
