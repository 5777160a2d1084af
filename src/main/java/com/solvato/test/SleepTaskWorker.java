/*
 * Background task that sleeps three seconds off the event thread. Its done method, which
 * SwingWorker runs on the event dispatch thread, then shows "Task is done" in the progress dialog.
 */
package com.solvato.test;

import org.jdesktop.swingworker.SwingWorker;

import telvozo.TaskProgressDialog;

class SleepTaskWorker extends SwingWorker {
    final TaskProgressDialog dialog;

    final DialogTestPanel panel;

    SleepTaskWorker(DialogTestPanel panel, TaskProgressDialog dialog) {

        this.panel = panel;
        this.dialog = dialog;
    }

    protected Object doInBackground() throws Exception {

        Thread.sleep(3000);
        return null;
    }


    protected void done() {
        dialog.showMessage("Task is done");

    }
}
