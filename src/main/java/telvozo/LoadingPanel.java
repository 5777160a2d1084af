package telvozo;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.swingx.JXPanel;

/**
 * Panel wrapped in a JXLayer whose glass pane shows a loading text on request. Layouts take the
 * layer ({@link #getViewComponent()}), not the panel.
 */
public class LoadingPanel extends JXPanel {

	private final JXLayer<JComponent>	layer;
	private final JLabel				loadingLabel;

	public LoadingPanel () {

		layer = new JXLayer<JComponent>(this);
		loadingLabel = new JLabel("", SwingConstants.CENTER);
		loadingLabel.setVisible(false);
		JPanel glassPane = layer.getGlassPane();
		glassPane.setLayout(new BorderLayout());
		glassPane.add(loadingLabel, BorderLayout.CENTER);
	}

	/**
	 * Hook for subclasses to set up their content; the constructor does not call it.
	 */
	protected void initPanel () {

		// nothing to set up here
	}

	/** Shows or hides the loading text over the panel. */
	public void setLoading (boolean loading) {

		loadingLabel.setVisible(loading);
	}

	public void setLoadingText (String text) {

		loadingLabel.setText(text);
	}

	public void setLoadingTextColor (Color color) {

		loadingLabel.setForeground(color);
	}

	/** The layer wrapping this panel; its glass pane may be replaced for a while. */
	public JXLayer<JComponent> getRootContainer () {

		return layer;
	}

	/** The component to put into layouts: the layer wrapping this panel. */
	public JComponent getViewComponent () {

		return layer;
	}
}
