/*
 * Imports the first selected file as a sample bank in the background. Any throwable is logged and
 * yields null, which ImportCompletionTask reports as a failed import.
 */
package com.solvato.telvozo.main;

import java.io.File;
import java.util.logging.Level;

import org.jdesktop.swingworker.SwingWorker;

class ImportWorker extends SwingWorker {
    final File[] files;
    final MainFrame owner;

    ImportWorker(MainFrame owner, File[] files) {
        this.owner = owner;
        this.files = files;
    }

    protected Object doInBackground() {
        try {
            // Files after the first are ignored. An empty array throws here and is logged like any
            // other failure.
            return SampleBankManager.getInstance().importSbkzFile(files[0]);
        }
        catch (Throwable t) {
            owner.logger.log(Level.WARNING, "", t);
        }
        return null;
    }
}
