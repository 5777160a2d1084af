package telvozo;

import org.jdesktop.swingx.MultiSplitLayout;

/**
 * Split node of a MultiSplitLayout model. It names the layout whose model it joins; in SwingX
 * 1.6.5 a Split is a static class and needs no enclosing layout, so the node itself is a plain
 * Split.
 */
public class LayoutSplit extends MultiSplitLayout.Split {

	public LayoutSplit (MultiSplitLayout layout) {

		super();
	}
}
