package com.solvato.telvozo.main;

/**
 * The sample banks shipped with the program, imported on the first start after installation.
 * Paths are relative to the working (installation) folder.
 */
public enum DefaultBank {
    DEFAULT_4X4("data/banks/default_4x4.sbkz");

    /** The .sbkz archive. */
    public final String path;

    DefaultBank(String path) {
        this.path = path;
    }

    /** In import order: the first one imported becomes the selected bank. */
    public static DefaultBank[] getAll() {
        return values();
    }
}
