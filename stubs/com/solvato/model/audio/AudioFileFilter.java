// Stand-in for the Solvato audio engine's file chooser filter for audio files.
package com.solvato.model.audio;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/** Shows folders and the audio files the engine loads, or with {@code allFiles} every file. */
public class AudioFileFilter extends FileFilter {

    private static final List<String> EXTENSIONS = Arrays.asList("wav", "aif", "aiff", "aifc", "au", "snd");

    private static String supportedFilesDescription = "Supported files";
    private static String allFilesDescription = "All files";

    private final boolean allFiles;

    public AudioFileFilter(boolean allFiles) {
        this.allFiles = allFiles;
    }

    public static synchronized void setSupportedFilesDescription(String description) {
        supportedFilesDescription = description;
    }

    public static synchronized void setAllFilesDescription(String description) {
        allFilesDescription = description;
    }

    @Override
    public boolean accept(File f) {
        if (allFiles || f.isDirectory()) {
            return true;
        }
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 && EXTENSIONS.contains(name.substring(dot + 1).toLowerCase());
    }

    @Override
    public String getDescription() {
        synchronized (AudioFileFilter.class) {
            return allFiles ? allFilesDescription : supportedFilesDescription + " (*." + String.join(", *.", EXTENSIONS) + ")";
        }
    }
}
