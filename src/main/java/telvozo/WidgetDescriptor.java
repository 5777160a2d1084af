package telvozo;

/**
 * A widget an {@link IconTextItem} can show: a display name and an id to look it up by.
 */
public interface WidgetDescriptor {

	public String getName ();

	public String getWidgetID ();
}
