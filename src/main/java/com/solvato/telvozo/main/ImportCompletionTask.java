/*
 * Finishes an import once its worker is done. If the worker's result is a SampleBank, the progress
 * dialog is closed with ok and the bank is added to the main frame's bank list. Otherwise a
 * localized import-failure message is shown that names the first file's path.
 */
package com.solvato.telvozo.main;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import org.jdesktop.swingworker.SwingWorker;

import telvozo.LocaleResources;
import telvozo.TaskProgressDialog;

class ImportCompletionTask implements Runnable {
    final SwingWorker worker;
    final TaskProgressDialog callback;
    final File[] files;
    final MainFrame owner;

    ImportCompletionTask(MainFrame owner, SwingWorker worker, TaskProgressDialog callback, File[] files) {
        this.owner = owner;
        this.worker = worker;
        this.callback = callback;
        this.files = files;
    }

    public void run() {
        SampleBank bank = null;
        try {
            // get() waits for the worker's result. A null or non-bank result leaves bank null, as
            // do both caught exceptions, so all of these end in the failure branch.
            Object obj = worker.get();
            if (obj instanceof SampleBank) {
                bank = (SampleBank) obj;
            }
        }
        catch (InterruptedException ex) {
            owner.logger.log(Level.WARNING, "", ex);
        }
        catch (ExecutionException ex) {
            owner.logger.log(Level.WARNING, "", ex);
        }
        if (bank != null) {

            //New Bankfile successfully imported
            callback.ok();
            owner.getSampleBankList().addBank(bank);

        }
        else {
            String text = LocaleResources.getInstance().getMessage("samplebank/message[@id='no_succ_import']");
            // No bank name exists after a failure, so {samplebank} becomes a question mark. files
            // needs at least one entry for the next line.
            text = text.replace("{samplebank}", "?");
            text = text.replace("{location}", files[0].getAbsolutePath());
            callback.showMessage(text);
        }
    }
}
