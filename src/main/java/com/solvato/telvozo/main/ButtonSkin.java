package com.solvato.telvozo.main;

import java.awt.Color;

/**
 * The colours a skinned button paints with, taken from UiTheme when built.
 */
public class ButtonSkin {

    public final Color selectedBackground = UiTheme.HIGHLIGHT_COLOR;
    public final Color border = UiTheme.DARK_SHADE;
}
