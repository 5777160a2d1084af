package telvozo;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane UI with a plain dark divider and no borders.
 */
public class DarkSplitPaneUI extends BasicSplitPaneUI {

	private static final Color	DIVIDER_COLOR	= new Color(0x1e1e1e);

	@Override
	protected void installDefaults () {

		super.installDefaults();
		// The look and feel installs borders on both; the dark style has none.
		splitPane.setBorder(null);
		divider.setBorder(null);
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
