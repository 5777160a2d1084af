package telvozo;

import javax.swing.JPanel;

/**
 * Content of an {@link AnimatedGlassPane}: laid out centred at its preferred size and faded in
 * and out with the pane. It is transparent, so the pane's darkened view shows around its
 * children. Subclasses add the children.
 */
public class GlassPaneContent extends JPanel {

	public GlassPaneContent () {

		setOpaque(false);
	}
}
