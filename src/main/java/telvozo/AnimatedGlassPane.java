package telvozo;

import java.awt.Dimension;

import org.jdesktop.jxlayer.JXLayer;

/**
 * Glass pane that fades in and out with a {@link GlassPaneContent} centred on the darkened view.
 */
public class AnimatedGlassPane extends GlassPaneDecorator {

	private final GlassPaneContent	content;

	public AnimatedGlassPane (JXLayer layer, GlassPaneContent content) {

		super(layer);
		this.content = content;
		setLayout(null);
		add(content);
	}

	public void fadeIn () {

		fadeTo(1f, FADE_MILLIS, null);
	}

	public void fadeOut () {

		fadeOut(FADE_MILLIS);
	}

	@Override
	public void doLayout () {

		Dimension size = content.getPreferredSize();
		content.setBounds((getWidth() - size.width) / 2, (getHeight() - size.height) / 2, size.width, size.height);
	}
}
