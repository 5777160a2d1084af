// Stand-in for the Solvato audio engine's file chooser filter for audio files.
package com.solvato.model.audio;

/**
 * The descriptions of the engine's audio file filter (supported files, all files). Nothing in the
 * program shows the filter itself, so only the descriptions are kept.
 */
public class AudioFileFilter {

    private static String supportedFilesDescription;
    private static String allFilesDescription;

    public static void setSupportedFilesDescription(String description) {
        supportedFilesDescription = description;
    }

    public static void setAllFilesDescription(String description) {
        allFilesDescription = description;
    }
}
