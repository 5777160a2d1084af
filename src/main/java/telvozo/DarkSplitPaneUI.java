package telvozo;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane UI with a plain dark divider and no borders. A divider location that leaves the left
 * component no room (0 or -1, e.g. read from a split pane that was never shown) is replaced by a
 * default share of the width, so the left component never opens squeezed to its minimum.
 */
public class DarkSplitPaneUI extends BasicSplitPaneUI {

	private static final Color	DIVIDER_COLOR	= new Color(0x1e1e1e);
	/** Share of the width the left component gets by default, as the sidebar divider's 0.7. */
	private static final double	DEFAULT_LOCATION	= 0.7;

	@Override
	protected void installDefaults () {

		super.installDefaults();
		// The look and feel installs borders on both; the dark style has none.
		splitPane.setBorder(null);
		divider.setBorder(null);
	}

	/**
	 * A location at or left of the left component's minimum counts as unset and becomes the
	 * default share of the parent's width (once the parent has a width).
	 */
	@Override
	public void setDividerLocation (JSplitPane jc, int location) {

		if (location <= getMinimumDividerLocation(jc)) {
			int width = jc.getParent() == null ? 0 : jc.getParent().getWidth();
			int unset = width > 0 ? (int) (width * DEFAULT_LOCATION) : -1;
			if (unset != location) {
				jc.setDividerLocation(unset);
				// the UI reports its own squeezed layout without a new layout: ask for one
				jc.revalidate();
				return;
			}
		}
		super.setDividerLocation(jc, location);
	}

	@Override
	public BasicSplitPaneDivider createDefaultDivider () {

		return new BasicSplitPaneDivider(this) {

			@Override
			public void paint (Graphics g) {

				g.setColor(DIVIDER_COLOR);
				g.fillRect(0, 0, getWidth(), getHeight());
				super.paint(g);
			}
		};
	}
}
