package telvozo;

import org.jdesktop.swingx.MultiSplitLayout;

/**
 * The MultiSplitLayout of the split panes; its model is built from {@link LayoutSplit} nodes.
 */
public class SplitPaneLayout extends MultiSplitLayout {

	public SplitPaneLayout () {

		super();
	}
}
