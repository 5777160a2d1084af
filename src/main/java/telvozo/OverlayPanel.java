package telvozo;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.jdesktop.jxlayer.JXLayer;

/**
 * Panel that can lay an overlay ({@link ProgressOverlay}, {@link SpinnerOverlay}) over itself.
 * Add {@link #getLayeredComponent()} to the window instead of the panel: it holds the panel with
 * a glass pane above it, where the overlays go.
 */
public class OverlayPanel extends JPanel {

	private final JXLayer<JComponent>	layer;
	private final JPanel				overlayPane;

	public OverlayPanel () {

		overlayPane = new JPanel(new BorderLayout());
		overlayPane.setOpaque(false);
		layer = new JXLayer<JComponent>(this);
		layer.setGlassPane(overlayPane);
	}

	/** The layer holding this panel with the overlays above it. */
	public Component getLayeredComponent () {

		return layer;
	}

	/** Shows the overlay over the whole panel, in place of the one shown before, or removes it. */
	public void setOverlayVisible (boolean visible, ProgressOverlay overlay) {

		if (visible) {
			overlayPane.removeAll();
			overlayPane.add(overlay, BorderLayout.CENTER);
		} else {
			overlayPane.remove(overlay);
		}
		overlayPane.revalidate();
		overlayPane.repaint();
	}
}
