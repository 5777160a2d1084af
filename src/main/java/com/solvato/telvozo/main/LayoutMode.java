package com.solvato.telvozo.main;

/**
 * What the slot buttons show besides their picture: slot number and sample name, or only one of
 * them.
 */
public enum LayoutMode {
    LAYOUT_NUMBER_NAME,
    LAYOUT_NAME,
    LAYOUT_NUMBER
}
