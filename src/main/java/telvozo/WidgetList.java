package telvozo;

import java.util.ArrayList;

/**
 * The widgets an {@link IconTextItem} offers in its popup, in display order.
 */
public class WidgetList extends ArrayList<WidgetDescriptor> {
}
