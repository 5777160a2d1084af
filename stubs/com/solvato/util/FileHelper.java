// Stand-in for the Solvato utility library's file helper (com.solvato.util.FileHelper).
package com.solvato.util;

import java.io.File;

/** File name helpers. */
public class FileHelper {

    /** The extension without the dot ("sbkz"), or null when the name has none. */
    public static String getExtension(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && dot < name.length() - 1 ? name.substring(dot + 1) : null;
    }
}
