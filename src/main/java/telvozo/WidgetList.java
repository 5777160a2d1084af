package telvozo;

import java.util.ArrayList;

/**
 * The widgets an {@link IconTextItem} can show, looked up by id in selectWidget.
 */
public class WidgetList extends ArrayList<WidgetDescriptor> {
}
