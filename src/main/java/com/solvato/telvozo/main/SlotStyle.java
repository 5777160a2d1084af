package com.solvato.telvozo.main;

/**
 * Style settings shared by every slot renderer.
 */
public class SlotStyle {

    /**
     * Font size of the slot names; 0 or less keeps the size of each slot's own font.
     */
    public static int fontSize;
}
