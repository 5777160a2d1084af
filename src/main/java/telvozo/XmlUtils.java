package telvozo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom.Attribute;
import org.jdom.Element;

/**
 * Finds JDOM elements by a simple path: child names separated by '/', each with an optional
 * <tt>[@attr='value']</tt> predicate, e.g. <tt>samplebank/dialog[@id='delete_samplebank']/title</tt>.
 */
public class XmlUtils {

	/** One path step: name, optional attribute name and value, then '/' or the end. */
	private static final Pattern	STEP	= Pattern.compile("\\G([^/\\[]+)(?:\\[@([^=\\]]+)='([^']*)'\\])?(?:/|$)");

	/** Returns the element at path below root, or null if root is null or a step is missing. */
	public static Element getElement (Element root, String path) {

		return find(root, path, null);
	}

	/**
	 * Like getElement, but the last step must also carry the given attribute, e.g. path
	 * <tt>general/message</tt> with <tt>id="play"</tt>.
	 */
	public static Element getElementByAttribute (Element root, String path, Attribute attr) {

		return find(root, path, attr);
	}

	private static Element find (Element root, String path, Attribute last) {

		if (root == null) {
			return null;
		}
		Element current = root;
		Matcher m = STEP.matcher(path);
		int end = 0;
		while (end < path.length() && m.find()) {
			end = m.end();
			String attrName = m.group(2);
			String attrValue = m.group(3);
			// on the last step the extra attribute applies, unless the step has a predicate of its own
			if (end == path.length() && last != null && attrName == null) {
				attrName = last.getName();
				attrValue = last.getValue();
			}
			current = child(current, m.group(1).trim(), attrName, attrValue);
			if (current == null) {
				return null;
			}
		}
		// a path that does not parse to its end names nothing
		return end == path.length() ? current : null;
	}

	/** First child of that name whose attribute (if given) has the value. */
	private static Element child (Element parent, String name, String attrName, String attrValue) {

		List children = parent.getChildren(name);
		for (Object o : children) {
			Element e = (Element) o;
			if (attrName == null || attrValue.equals(e.getAttributeValue(attrName.trim()))) {
				return e;
			}
		}
		return null;
	}
}
