// Stand-in for the Solvato utility library's sample bank archive extractor (com.solvato.util.SbkzExtractor).
package com.solvato.util;

import java.io.File;

import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Expand;

/** Unpacks a .sbkz archive (a zip written by Ant's Zip task) with its folders. */
public class SbkzExtractor {

    /** Throws Ant's BuildException when the file is no readable archive. */
    public static void extract(File sbkz, File targetDir) {
        Expand expand = new Expand();
        expand.setProject(new Project());
        expand.setSrc(sbkz);
        expand.setDest(targetDir);
        expand.execute();
    }
}
