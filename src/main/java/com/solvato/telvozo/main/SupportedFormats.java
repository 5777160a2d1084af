package com.solvato.telvozo.main;

import telvozo.FileTypeFilter;

/**
 * The audio file types the engine loads.
 */
public class SupportedFormats {

    public static FileTypeFilter[] getFileFilters() {
        return new FileTypeFilter[]{
                new FileTypeFilter("WAVE", "wav"),
                new FileTypeFilter("AIFF", "aif"),
                new FileTypeFilter("AIFF", "aiff"),
                new FileTypeFilter("AU", "au")};
    }
}
