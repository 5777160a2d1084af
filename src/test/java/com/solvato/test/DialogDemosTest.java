/*
 * Each test starts a demo and waits for its dialog by scanning the application's windows for a
 * showing dialog of the given type and title. It then checks the dialog's bar, label and button
 * with find, reading them on the event thread. The progress test closes the panel's window in
 * finally. The wait-dialog test only waits until its dialog is no longer displayable.
 */
package com.solvato.test;

import static com.solvato.test.UiTestSupport.await;
import static com.solvato.test.UiTestSupport.click;
import static com.solvato.test.UiTestSupport.disposeWindow;
import static com.solvato.test.UiTestSupport.edt;
import static com.solvato.test.UiTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JProgressBar;

import org.junit.jupiter.api.Test;

import telvozo.DialogButton;
import telvozo.LabeledProgressDialog;
import telvozo.TaskProgressDialog;

/**
 * The dialog demos: DialogTestPanel's "Test2" progress dialog turns into the message
 * "Task is done" when its worker ends, and OK closes it; WaitDialogDemo's wait dialog shows while
 * its worker sleeps, then goes.
 */
class DialogDemosTest {

    /** The showing dialog of the type with the title, or null. */
    private static <T extends Dialog> T showing(Class<T> type, String title) {
        // Window.getWindows() can include hidden or disposed windows, so isShowing narrows the
        // scan to the dialog on screen; when two match, the first one listed wins.
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing() && title.equals(type.cast(w).getTitle())) {
                return type.cast(w);
            }
        }
        return null;
    }

    @Test
    void progressDialogTurnsIntoItsMessage() throws Exception {
        DialogTestPanel panel = edt(DialogTestPanel::new);
        try {
            click(panel, "Test2");
            // Run through edt because it reads window state that belongs to the event thread.
            TaskProgressDialog dialog = edt(() -> showing(TaskProgressDialog.class, "Waiting.."));
            assertNotNull(dialog, "progress dialog shown");
            assertNotNull(edt(() -> find(dialog, JProgressBar.class, JProgressBar::isVisible)), "bar while working");
            // await polls every 20 ms until both parts hold. isShowing is part of the check, so a
            // dialog that closed by itself ends in a timeout rather than a pass.
            await(() -> dialog.isShowing()
                    && find(dialog, JLabel.class, l -> "Task is done".equals(l.getText())) != null);
            assertTrue(edt(() -> find(dialog, JProgressBar.class, JProgressBar::isVisible) == null), "bar gone");
            edt(() -> {
                // The first visible DialogButton is taken as OK. If none is visible, find gives
                // null and the click throws inside edt, which rethrows it here.
                find(dialog, DialogButton.class, DialogButton::isVisible).doClick();
                return null;
            });
            // False only once the dialog has been disposed; merely hiding it would still leave it
            // displayable.
            assertFalse(edt(dialog::isDisplayable), "OK closes the dialog");
        } finally {
            disposeWindow(panel);
        }
    }

    @Test
    void waitDialogShowsWhileTheWorkerSleepsThenGoes() throws Exception {
        // main runs on the test thread and the dialog may appear later, so the next line polls for
        // it instead of looking once.
        WaitDialogDemo.main(new String[0]);
        await(() -> showing(LabeledProgressDialog.class, "Waiting") != null);
        LabeledProgressDialog dialog = edt(() -> showing(LabeledProgressDialog.class, "Waiting"));
        // The clock starts when the test first sees the dialog, so part of the worker's sleep (5
        // s, by the assertion message) may already be over. The 2000 ms bound leaves room for
        // that.
        long shown = System.currentTimeMillis();
        await(() -> !dialog.isDisplayable());
        assertTrue(System.currentTimeMillis() - shown > 2000, "shown while the worker sleeps (5 s)");
    }
}
