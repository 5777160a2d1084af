/*
 * Worker that only sleeps three seconds in the background and returns null; DialogTestPanel uses
 * it as the WorkerProgressPanel workload.
 */
package com.solvato.test;

import org.jdesktop.swingworker.SwingWorker;

class SleepWorker extends SwingWorker {
    final DialogTestPanel panel;
    SleepWorker(DialogTestPanel panel) {
        this.panel = panel;

    }
    protected Object doInBackground() throws Exception {

        Thread.sleep(3000);
        return null;
    }
}
