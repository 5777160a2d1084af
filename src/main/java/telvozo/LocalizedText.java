package telvozo;

/**
 * A text read from the locale XML.
 */
public class LocalizedText {

	public String	text;

	public LocalizedText (String text) {

		this.text = text;
	}
}
