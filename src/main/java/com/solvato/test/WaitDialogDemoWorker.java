/*
 * A SwingWorker whose background step sleeps 5000 ms and then returns true.
 */
package com.solvato.test;

import org.jdesktop.swingworker.SwingWorker;

final class WaitDialogDemoWorker extends SwingWorker {
    @Override
    protected Object doInBackground() throws Exception {
        // Sleep for 5 seconds
        Thread.sleep(5000);
        return true;
    }
}
