package telvozo;

import java.awt.event.ActionListener;
import java.net.URL;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.jdom.Element;

import com.solvato.telvozo.prefs.LocaleXmlDocument;

/**
 * Localized texts, read from the locale XML through {@link LocaleXmlDocument}. Paths are those of
 * {@link XmlUtils}, e.g. <tt>samplebank/dialog[@id='delete_samplebank']/title</tt>.
 */
public class LocaleResources {

	/** The English locale on the classpath (language type 3). */
	public static final String		LOCALE_RESOURCE	= "/res/locale/en.xml";

	private static LocaleResources	instance;

	private Logger					logger			= Logger.getLogger(getClass().getName());

	/** Fetched on first use: LocaleXmlDocument's constructor asks for this instance. */
	private LocaleXmlDocument		document;

	public static synchronized LocaleResources getInstance () {

		if (instance == null) {
			instance = new LocaleResources();
		}
		return instance;
	}

	private LocaleResources () {
	}

	/** The locale document, loaded and validated on the first call. */
	private synchronized LocaleXmlDocument getDocument () {

		if (document == null) {
			document = LocaleXmlDocument.getInstance();
			URL url = LocaleResources.class.getResource(LOCALE_RESOURCE);
			if (!document.loadAndValidate(url)) {
				logger.warning("Locale " + url + " is missing or not of language type " + document.LANGUAGE_TYPE_SUPPORTED);
			}
		}
		return document;
	}

	private Element getElement (String path) {

		return getDocument().getElement(path);
	}

	/** The text of the element at path; the path itself if there is no such element. */
	public String getString (String path) {

		Element e = getElement(path);
		return e != null ? e.getTextTrim() : path;
	}

	/** Same as {@link #getString(String)}. */
	public String getMessage (String path) {

		return getString(path);
	}

	/** Same as {@link #getString(String)}. */
	public String getText (String path) {

		return getString(path);
	}

	/** The text at path, or null if there is no such element. */
	public LocalizedText getLocalizedText (String path) {

		Element e = getElement(path);
		return e != null ? new LocalizedText(e.getTextTrim()) : null;
	}

	/** Sets the label's text from the element where the XML has one. */
	public void configure (JLabel label, String elementPath) {

		String text = textOf(getElement(elementPath));
		if (text != null) {
			label.setText(text);
		}
	}

	/** Sets the button's text from the element, like {@link #configure(JLabel, String)}. */
	public void localize (AbstractButton button, String elementPath) {

		String text = textOf(getElement(elementPath));
		if (text != null) {
			button.setText(text);
		}
	}

	/** Same as {@link #configure(JLabel, String)}. */
	public void applyText (JLabel label, String path) {

		configure(label, path);
	}

	/**
	 * Fills menu from the element at path: each <tt>menuitem</tt> child becomes an item whose
	 * action command is its id and whose text is its "text" child; each <tt>separator</tt> child a
	 * separator.
	 */
	public void buildPopupMenu (String path, JPopupMenu menu, ActionListener listener) {

		for (Object o : getElement(path).getChildren()) {
			Element e = (Element) o;
			if ("separator".equals(e.getName())) {
				menu.addSeparator();
			} else if ("menuitem".equals(e.getName())) {
				JMenuItem item = new JMenuItem(textOf(e));
				item.setActionCommand(e.getAttributeValue("id"));
				item.addActionListener(listener);
				menu.add(item);
			}
		}
	}

	/** The menu's item with that action command, or null. */
	public JMenuItem findMenuItem (JPopupMenu menu, String actionCommand) {

		for (int i = 0; i < menu.getComponentCount(); i++) {
			if (menu.getComponent(i) instanceof JMenuItem) {
				JMenuItem item = (JMenuItem) menu.getComponent(i);
				if (actionCommand.equals(item.getActionCommand())) {
					return item;
				}
			}
		}
		return null;
	}

	/** Child "text", else the element's own text; null without an element. */
	private String textOf (Element e) {

		if (e == null) {
			return null;
		}
		String text = e.getChildTextTrim("text");
		return text != null ? text : e.getTextTrim();
	}
}
