/*
 * Exports the current sample bank to a chosen file off the event thread and reports the outcome to
 * the user. doInBackground runs the manager's export and turns any throwable into a logged FALSE.
 * done then reads that Boolean and shows a localized success or failure message through the
 * progress dialog. Both messages name the current bank and the target path.
 */
package com.solvato.telvozo.main;

import java.io.File;
import java.util.concurrent.ExecutionException;
import java.util.logging.Level;

import javax.swing.UIManager;

import org.jdesktop.swingworker.SwingWorker;

import telvozo.LocaleResources;
import telvozo.TaskProgressDialog;

class ExportWorker extends SwingWorker {
    final File file;
    final TaskProgressDialog callback;
    final MainFrame owner;

    ExportWorker(MainFrame owner, File file, TaskProgressDialog callback) {
        this.owner = owner;
        this.file = file;
        this.callback = callback;
    }

    /**
     * done() casts this result to Boolean. A failure is logged and reported as a failed export.
     */
    protected Object doInBackground() {
        try {
            return SampleBankManager.getInstance().exportCurrentBank(file);
        }
        catch (Throwable t) {
            owner.logger.log(Level.WARNING, "", t);
        }
        return Boolean.FALSE;
    }

    /**
     * Both branches fill the same placeholders, {samplebank} with the current bank's name and
     * {location} with the file's absolute path; only the message id differs.
     */
    protected void done() {
        try {
            Boolean success = (Boolean) get();
            String text;
            // The first %s takes the OptionPane.css UI value, the second the message, which the
            // div wraps at 300 pixels wide.
            final String htmlTemplate = "<html>%s<div style=\"width: 300px;\">%s</div></html>";
            if (success.booleanValue()) {
                //Put out succesful Exported
                text = LocaleResources.getInstance().getMessage("samplebank/message[@id='succ_export']");
                text = text.replace("{samplebank}", SampleBankManager.getInstance().getCurrentBank().getName());
                text = text.replace("{location}", file.getAbsolutePath());
            }
            else {
                // Put out No Succes Exported
                text = LocaleResources.getInstance().getMessage("samplebank/message[@id='no_succ_export']");
                text = text.replace("{samplebank}", SampleBankManager.getInstance().getCurrentBank().getName());
                text = text.replace("{location}", file.getAbsolutePath());
            }
            text = String.format(htmlTemplate, UIManager.getString("OptionPane.css"), text);
            callback.showMessage(text);
        }
        catch (InterruptedException ex) {
            owner.logger.log(Level.WARNING, "", ex);
        }
        catch (ExecutionException ex) {
            owner.logger.log(Level.WARNING, "", ex);
        }
    }
}
