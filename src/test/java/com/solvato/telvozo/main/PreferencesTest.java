/*
 * Drives the running program's preferences dialog, support report, activation window, purchase and
 * website actions, shutdown tasks, global hot keys and log reporter window. Most tests start the
 * program through StartTest.startedApp and reach windows and controls by searching component trees
 * with findAll. Each test sets the preferences it changes back in a finally block.
 * storedPreferences reads the preferences file itself, so tests can check what was written to disk
 * as well as what the getters return.
 */
package com.solvato.telvozo.main;

import static com.solvato.test.UiTestSupport.answer;
import static com.solvato.test.UiTestSupport.await;
import static com.solvato.test.UiTestSupport.edt;
import static com.solvato.test.UiTestSupport.findAll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvato.app.FilePreferencesFactory;
import com.solvato.model.audio.SampleEngine;
import com.solvato.telvozo.prefs.AppInfo;
import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicReference;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import org.junit.jupiter.api.Test;

import telvozo.ActivationWindow;
import telvozo.AudioSettingsPanel;
import telvozo.EmailPanel;
import telvozo.LatencySlider;
import telvozo.LocaleResources;
import telvozo.LogReporterPanel;
import telvozo.SettingsRadioButton;
import telvozo.SpinnerField;
import telvozo.SupportSettingsPanel;

/**
 * The preferences dialog (audio page, support page and report), activation, purchase and website,
 * the tasks run at shutdown, global hot keys and the log reporter window.
 */
class PreferencesTest {

    /**
     * The shared SystemPreferences instance; the tests change its values and reset them in finally
     * blocks.
     */
    private final SystemPreferences prefs = SystemPreferences.getInstance();

    @Test
    void preferencesDialogAppliesOnlyChangedAudioValues() throws Exception {
        StartTest.startedApp();
        int latency = prefs.audio_getLatency();
        // The new latency always differs from the current one: 50 becomes 60, and any other value
        // becomes 50.
        int other = latency == 50 ? 60 : 50;
        JDialog dialog = openPreferences();
        try {
            AudioSettingsPanel audio = findAll(dialog, AudioSettingsPanel.class).get(0);
            String[] cards = SampleEngine.getSoundcardNames();
            // One combo box in the audio page must list exactly the engine's sound cards, with the
            // same first entry.
            assertTrue(edt(() -> findAll(audio, JComboBox.class).stream().anyMatch(
                    c -> c.getItemCount() == cards.length && cards[0].equals(c.getItemAt(0)))), "sound cards listed");
            // Clicks the audio page's second settings radio button before the latency slider is
            // looked up.
            edt(() -> { findAll(audio, SettingsRadioButton.class).get(1).doClick(); return null; });
            LatencySlider slider = findAll(audio, LatencySlider.class).get(0);
            assertEquals(Arrays.asList(2, 100), Arrays.asList(slider.getMinimum(), slider.getMaximum()));
            // Calling applyChanges without an edit returns false; after the slider changes it
            // returns true. The change reaches both the getter and the preferences file on disk.
            assertFalse(edt(audio::applyChanges), "apply without an edit reports no change");
            edt(() -> { slider.setValue(other); return null; });
            // The slider's enclosing panel carries a TitledBorder whose title shows the selected
            // value in ms.
            String title = ((TitledBorder) ((JComponent) slider.getParent()).getBorder()).getTitle();
            assertTrue(title.contains(other + " ms"), title);
            assertTrue(edt(audio::applyChanges), "apply after an edit reports a change");
            assertEquals(other, prefs.audio_getLatency());
            assertEquals(String.valueOf(other), storedPreferences().getProperty(SystemPreferences.KEY_LATENCY));
        } finally {
            prefs.audio_setLatency(latency);
            close(dialog);
        }
    }

    @Test
    void supportReportIsStoredAndRemembersEmail() throws Exception {
        StartTest.startedApp();
        String email = prefs.getUserEmail();
        int latency = prefs.audio_getLatency();
        File mailbox = new File(prefs.getApplicationDataDirectory(), "support");
        // Lists the support folder's files before sending, so the new report can be found as the
        // difference afterwards. If the folder does not exist yet, the list starts empty.
        List<File> before = mailbox.exists() ? Arrays.asList(mailbox.listFiles()) : new ArrayList<File>();
        List<File> reports = new ArrayList<File>();
        JDialog dialog = openPreferences();
        try {
            EmailPanel panel = findAll(dialog, EmailPanel.class).get(0);
            // Changed after the support tab was built: the report names the value at sending.
            prefs.audio_setLatency(latency == 50 ? 60 : 50);
            edt(() -> {
                panel.setEmail("t6@example.org");
                panel.setPurchaseId("P-42");
                findAll(panel, JTextArea.class).get(0).setText("no sound");
                // Clicking the default button sends the report. The e-mail entered here is
                // expected to be stored as the user's e-mail.
                panel.getDefaultButton().doClick();
                return null;
            });
            reports.addAll(Arrays.asList(mailbox.listFiles()));
            reports.removeAll(before);
            assertEquals(1, reports.size(), "one report stored");
            String text = new String(Files.readAllBytes(reports.get(0).toPath()), StandardCharsets.UTF_8);
            // Each expected line ends in "\n", so a longer value that merely starts with the
            // expected number would not match.
            assertTrue(text.contains("no sound") && text.contains("latency (ms): " + prefs.audio_getLatency() + "\n")
                    && text.contains("sound system: " + prefs.audio_getSoundSystem() + "\n"), text);
            assertEquals("t6@example.org", prefs.getUserEmail(), "stored after sending");
            SupportSettingsPanel support = findAll(dialog, SupportSettingsPanel.class).get(0);
            edt(() -> { findAll(support, SettingsRadioButton.class).get(1).doClick(); return null; });
            // After the support page's second radio button is chosen, the first spinner shows the
            // streaming file length preference.
            assertEquals(prefs.getStreamingFileLength(), findAll(support, SpinnerField.class).get(0).getIntValue(), "additional file length");
        } finally {
            prefs.setUserEmail(email);
            prefs.audio_setLatency(latency);
            close(dialog);
            // Only the reports this test created are deleted; files that were there before are
            // left.
            for (File f : reports) {
                f.delete();
            }
        }
    }

    @Test
    void logReporterWindowHoldsEmailPanel() throws Exception {
        LogReporterPanel reporter = edt(() -> new LogReporterPanel("Report"));
        Window window = SwingUtilities.getWindowAncestor(reporter);
        try {
            assertTrue(window.isShowing());
            EmailPanel panel = findAll(reporter, EmailPanel.class).get(0);
            // The EmailPanel's default button is also the default button of the reporter window's
            // root pane.
            assertEquals(panel.getDefaultButton(), SwingUtilities.getRootPane(reporter).getDefaultButton());
        } finally {
            edt(() -> { window.dispose(); return null; });
        }
    }

    @Test
    void activationIsRefusedAndDemoModeStays() throws Exception {
        MainFrame frame = StartTest.startedApp();
        edt(() -> { popupItem(MainPopupMenu.ACTIVATE).doClick(); return null; });
        ActivationWindow window = ActivationWindow.getInstance(frame);
        try {
            assertTrue(window.isShowing());
            // The expected status text comes from the locale resources by its message id. The
            // check looks for a label whose text equals it exactly.
            String refused = LocaleResources.getInstance().getString("activation/messages/message[@id='activation_refused']");
            List<JTextField> fields = findAll(window, JTextField.class);
            String status = edt(() -> {
                fields.get(0).setText("ACT-1234");
                fields.get(1).setText("P-42");
                // Fills the two text fields, then clicks the button whose action command is
                // "activate" in the same EDT task. The label search then sees the status set by
                // that click.
                findAll(window, JButton.class).stream().filter(b -> "activate".equals(b.getActionCommand())).findFirst().get().doClick();
                return findAll(window, JLabel.class).stream().map(JLabel::getText).filter(refused::equals).findFirst().orElse(null);
            });
            assertEquals(refused, status);
            assertTrue(Start.demoMode, "still demo mode");
        } finally {
            edt(() -> { window.setVisible(false); return null; });
        }
    }

    @Test
    void purchaseAndWebsiteHandTheUrlOn() throws Exception {
        MainFrame frame = StartTest.startedApp();
        List<String> logged = new ArrayList<String>();
        // Collects the message of every record logged to the logger named below, so the test can
        // see which URLs were opened.
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                logged.add(r.getMessage());
            }
            public void flush() {
            }
            public void close() {
            }
        };
        Logger logger = Logger.getLogger("telvozo.AppRestarter");
        logger.addHandler(handler);
        try {
            edt(() -> { frame.openWebsiteUrl(); return null; });
            // The purchase dialog runs via invokeLater, so it does not block an edt call. answer
            // then replies YES to the option pane.
            SwingUtilities.invokeLater(MainFrame::showPurchaseDialog);
            answer(JOptionPane.YES_OPTION);
            await(() -> logged.contains("Opening http://www.vendor.example"));
            // Opening the website logs the preference's website address.
            assertTrue(logged.contains("Opening " + prefs.getWebsite()), logged.toString());
        } finally {
            logger.removeHandler(handler);
        }
    }

    @Test
    void shutdownRunsQueuedTasks() throws Exception {
        int[] runs = {0};
        Runnable task = () -> runs[0]++;
        Start.addShutdownTasks(task);
        try {
            // The shutdown hook thread's run is called directly on this thread, so the queued task
            // runs synchronously. The finally block removes the task again.
            new ShutdownHookThread(null).run();
        } finally {
            Start.shutdownTasks.remove(task);
        }
        // The task must have run exactly once; a second run would give 2.
        assertEquals(1, runs[0], "queued task ran once");
    }

    @Test
    void globalHotKeyRunsTheBoundSlotAction() throws Exception {
        MainFrame frame = StartTest.startedApp();
        SampleBankPanel slots = frame.getSlotPanel();
        KeyStroke key = KeyStroke.getKeyStroke("control pressed F12");
        AtomicReference<Boolean> onEdt = new AtomicReference<Boolean>();
        edt(() -> {
            // Binds a probe action to ctrl+F12 in the slot panel's WHEN_IN_FOCUSED_WINDOW input
            // map. The action records whether it ran on the EDT.
            slots.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, "t6_probe");
            slots.getActionMap().put("t6_probe", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    onEdt.set(SwingUtilities.isEventDispatchThread());
                }
            });
            return null;
        });
        try {
            // The handler is called from the test thread with the keystroke's text as command. The
            // edt call that follows lets the work queued on the EDT run before onEdt is read.
            new HotKeyHandler().actionPerformed(new ActionEvent(this, 0, "control pressed F12"));
            edt(() -> null);
            assertEquals(Boolean.TRUE, onEdt.get(), "bound action ran on the EDT");
        } finally {
            edt(() -> {
                slots.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(key);
                slots.getActionMap().remove("t6_probe");
                return null;
            });
        }
    }

    /** Clicks the popup's preferences entry and waits for the modal dialog. */
    private static JDialog openPreferences() throws Exception {
        // The click is queued with invokeLater because the modal dialog would block until closed.
        // The await then polls all windows for a showing JDialog that contains an
        // AudioSettingsPanel.
        SwingUtilities.invokeLater(() -> popupItem(MainPopupMenu.PREFERENCES).doClick());
        return await(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && !findAll(w, AudioSettingsPanel.class).isEmpty()) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    private static javax.swing.JMenuItem popupItem(String command) {
        // Builds a new MainPopupMenu each time and looks the item up by its command.
        return LocaleResources.getInstance().findMenuItem(new MainPopupMenu(), command);
    }

    private static void close(JDialog dialog) throws Exception {
        edt(() -> {
            // Closes the dialog through the button whose action command is "cancel".
            findAll(dialog, JButton.class).stream().filter(b -> "cancel".equals(b.getActionCommand())).findFirst().get().doClick();
            return null;
        });
    }

    static Properties storedPreferences() throws Exception {
        Properties p = new Properties();
        // Reads the preferences file that FilePreferencesFactory names for this application, as
        // XML properties.
        try (InputStream in = new FileInputStream(FilePreferencesFactory.getPreferencesFile(AppInfo.getInstance()))) {
            p.loadFromXML(in);
        }
        return p;
    }
}
