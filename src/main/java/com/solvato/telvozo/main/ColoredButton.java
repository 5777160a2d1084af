/*
 * A skinned button with a background colour and an accent colour, each paired with a shadow colour
 * derived from it. It also keeps an active flag that is only stored and read back. Every
 * constructor passes its arguments to the superclass and then runs init, which sets the default
 * colours.
 */
package com.solvato.telvozo.main;

import java.awt.Color;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.Icon;

import telvozo.SkinnedButton;

public class ColoredButton extends SkinnedButton  {

    private Color accentColor;
    private Color shadowColor;
    private Color accentShadowColor;
    private boolean active;

	public ColoredButton() {
		super();
		init();
	}

    /**
     * Runs after the superclass constructor, so the overridden setBackground below has already
     * been set up and derives the shadow colour from the default background.
     */
    protected void init() {
        setBackground(UiTheme.MUTED_TEXT);
        setAccentColor(UiTheme.DARK_SHADE);
        setForeground(Color.white);
        new ButtonSkin();
    }

    public ColoredButton(Icon icon) {
		super(icon);
		init();
	}

	public ColoredButton(String text) {
		super(text);
		init();
	}

	public ColoredButton(Action a) {
		super(a);
		init();
	}

	public ColoredButton(String text, Icon icon) {
		super(text, icon);
		init();
	}

    public Color getShadowColor() {
		return shadowColor;
	}

    public Color getAccentColor() {
        return accentColor;
    }

    public Color getAccentShadowColor() {
        return accentShadowColor;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
	 * Sets the background color of the button and derives the shadow color from it.
	 * @param color Color of type "Color".
	 */
	@Override
	public void setBackground(Color color) {
        // A null colour is ignored, so the previous background and shadow colour stay as they
        // were.
        if(color==null){
            return;
        }
		super.setBackground(color);
		// Each darker() call scales the RGB channels by 0.7 and keeps alpha, so three calls leave
		// about 34%: a channel of 200 becomes 140, then 98, then 68.
		shadowColor = color.darker().darker().darker();
	}

	/**
	 * Sets the default accent color.
	 * @param color Color of type "Color".
	 */
	public void setAccentColor(Color color) {
        if(color==null){
            return;
        }
		accentColor = color;
		// The accent shadow is derived the same way as the background shadow, and a null accent is
		// likewise ignored.
		accentShadowColor = color.darker().darker().darker();
	}

    @Override
    protected void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
    }
}
