package telvozo;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.apache.commons.io.FileUtils;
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
			URL url = findLocale();
			if (url == null) {
				logger.warning("Locale " + LOCALE_RESOURCE + " not found");
			} else if (!document.loadAndValidate(url)) {
				logger.warning("Locale " + url + " is missing or not of language type " + document.LANGUAGE_TYPE_SUPPORTED);
			}
		}
		return document;
	}

	/**
	 * The locale as a file: URL, as LocaleXmlDocument reads it as a file. Inside a jar it is first
	 * copied to a temporary file.
	 */
	private URL findLocale () {

		URL url = LocaleResources.class.getResource(LOCALE_RESOURCE);
		if (url == null || "file".equals(url.getProtocol())) {
			return url;
		}
		try {
			File copy = File.createTempFile("locale", ".xml");
			copy.deleteOnExit();
			FileUtils.copyURLToFile(url, copy);
			return copy.toURI().toURL();
		} catch (IOException e) {
			logger.log(Level.WARNING, "Couldn't copy locale " + url, e);
			return null;
		}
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

	/** Sets text (child "text" or "label") and tooltip (child "tooltip") where the XML has them. */
	public void configure (JLabel label, String elementPath) {

		Element e = getElement(elementPath);
		String text = textOf(e);
		if (text != null) {
			label.setText(text);
		}
		applyTooltip(label, e);
	}

	/** Sets the button's text and tooltip from the element, like {@link #configure(JLabel, String)}. */
	public void localize (AbstractButton button, String elementPath) {

		Element e = getElement(elementPath);
		String text = textOf(e);
		if (text != null) {
			button.setText(text);
		}
		applyTooltip(button, e);
	}

	/** Sets the label's text from the element at path; the label stays as it is without one. */
	public void applyText (JLabel label, String path) {

		String text = textOf(getElement(path));
		if (text != null) {
			label.setText(text);
		}
	}

	/**
	 * Fills menu from the element at path: each <tt>menuitem</tt> child becomes an item whose
	 * action command is its id and whose text is its "text" child; each <tt>separator</tt> child a
	 * separator.
	 */
	public void buildPopupMenu (String path, JPopupMenu menu, ActionListener listener) {

		Element root = getElement(path);
		if (root == null) {
			logger.warning("No menu at " + path);
			return;
		}
		for (Object o : root.getChildren()) {
			Element e = (Element) o;
			if ("separator".equals(e.getName())) {
				menu.addSeparator();
			} else if ("menuitem".equals(e.getName())) {
				JMenuItem item = new JMenuItem(textOf(e));
				item.setActionCommand(e.getAttributeValue("id"));
				applyTooltip(item, e);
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

	/** Child "text", else child "label", else the element's own text; null without an element. */
	private String textOf (Element e) {

		if (e == null) {
			return null;
		}
		String text = e.getChildTextTrim("text");
		if (text == null) {
			text = e.getChildTextTrim("label");
		}
		return text != null ? text : e.getTextTrim();
	}

	private void applyTooltip (JComponent c, Element e) {

		if (e != null && e.getChild("tooltip") != null) {
			c.setToolTipText(e.getChildTextTrim("tooltip"));
		}
	}
}
