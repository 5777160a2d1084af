package com.solvato.test;

import telvozo.LabeledProgressDialog;

/**
 * Shows a LabeledProgressDialog tied to a WaitDialogDemoWorker, which sleeps for five seconds.
 */
public class WaitDialogDemo {
    

    public static void main(String[] args) {
        // First we create our SwingWorker. Of course,
        // you can also use an anonymous inner class here.
        WaitDialogDemoWorker w = new WaitDialogDemoWorker();

        // Now we finally create and show our wait dialog.
        // Notice that we can define the title and the
        // label at once.
        LabeledProgressDialog dlg =
                new LabeledProgressDialog(
                        w,                              // The Worker
                        "Waiting",                      // The Title
                        "Please wait...");              // The Label

        // show the wait dialog
        dlg.start(dlg::dispose);

    }


}
