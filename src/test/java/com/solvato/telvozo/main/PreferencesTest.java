package com.solvato.telvozo.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvato.app.FilePreferencesFactory;
import com.solvato.model.audio.SampleEngine;
import com.solvato.telvozo.prefs.AppInfo;
import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.Component;
import java.awt.Container;
import java.awt.Desktop;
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
import java.util.concurrent.Callable;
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
 * Jobs 12, 14, 15, 16, 19 and 22: saving on quit, the preferences dialog (audio page, support
 * page and report), activation, purchase and website, global hot keys and the log reporter window.
 */
class PreferencesTest {

    private final SystemPreferences prefs = SystemPreferences.getInstance();

    @Test
    void preferencesDialogAppliesOnlyChangedAudioValues() throws Exception {
        StartTest.startedApp();
        int latency = prefs.audio_getLatency();
        int other = latency == 50 ? 60 : 50;
        JDialog dialog = openPreferences();
        try {
            AudioSettingsPanel audio = find(dialog, AudioSettingsPanel.class).get(0);
            String[] cards = SampleEngine.getSoundcardNames();
            assertTrue(onEdt(() -> find(audio, JComboBox.class).stream().anyMatch(
                    c -> c.getItemCount() == cards.length && cards[0].equals(c.getItemAt(0)))), "sound cards listed");
            onEdt(() -> { find(audio, SettingsRadioButton.class).get(1).doClick(); return null; });
            LatencySlider slider = find(audio, LatencySlider.class).get(0);
            assertEquals(Arrays.asList(2, 100), Arrays.asList(slider.getMinimum(), slider.getMaximum()));
            assertFalse(onEdt(audio::applyChanges), "apply without an edit reports no change");
            onEdt(() -> { slider.setValue(other); return null; });
            String title = ((TitledBorder) ((JComponent) slider.getParent()).getBorder()).getTitle();
            assertTrue(title.contains(other + " ms"), title);
            assertTrue(onEdt(audio::applyChanges), "apply after an edit reports a change");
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
        File mailbox = new File(prefs.getApplicationDataDirectory(), "support");
        List<File> before = mailbox.exists() ? Arrays.asList(mailbox.listFiles()) : new ArrayList<File>();
        List<File> reports = new ArrayList<File>();
        JDialog dialog = openPreferences();
        try {
            EmailPanel panel = find(dialog, EmailPanel.class).get(0);
            onEdt(() -> {
                panel.setEmail("t6@example.org");
                panel.setPurchaseId("P-42");
                find(panel, JTextArea.class).get(0).setText("no sound");
                panel.getDefaultButton().doClick();
                return null;
            });
            reports.addAll(Arrays.asList(mailbox.listFiles()));
            reports.removeAll(before);
            assertEquals(1, reports.size(), "one report stored");
            String text = new String(Files.readAllBytes(reports.get(0).toPath()), StandardCharsets.UTF_8);
            assertTrue(text.contains("From: t6@example.org") && text.contains("Purchase ID: P-42")
                    && text.contains("no sound") && text.contains("sound system:"), text);
            assertEquals("t6@example.org", prefs.getUserEmail(), "stored after sending");
            SupportSettingsPanel support = find(dialog, SupportSettingsPanel.class).get(0);
            onEdt(() -> { find(support, SettingsRadioButton.class).get(1).doClick(); return null; });
            assertEquals(prefs.getStreamingFileLength(), find(support, SpinnerField.class).get(0).getIntValue(), "additional file length");
        } finally {
            prefs.setUserEMail(email);
            close(dialog);
            for (File f : reports) {
                f.delete();
            }
        }
    }

    @Test
    void logReporterWindowHoldsEmailPanel() throws Exception {
        LogReporterPanel reporter = onEdt(() -> new LogReporterPanel("Report"));
        Window window = SwingUtilities.getWindowAncestor(reporter);
        try {
            assertTrue(window.isShowing());
            EmailPanel panel = find(reporter, EmailPanel.class).get(0);
            assertEquals(panel.getDefaultButton(), SwingUtilities.getRootPane(reporter).getDefaultButton());
        } finally {
            onEdt(() -> { window.dispose(); return null; });
        }
    }

    @Test
    void activationIsRefusedAndDemoModeStays() throws Exception {
        MainFrame frame = StartTest.startedApp();
        onEdt(() -> { popupItem(MainPopupMenu.ACTIVATE).doClick(); return null; });
        ActivationWindow window = ActivationWindow.getInstance(frame);
        try {
            assertTrue(window.isShowing());
            String refused = LocaleResources.getInstance().getString("activation/messages/message[@id='activation_refused']");
            List<JTextField> fields = find(window, JTextField.class);
            String status = onEdt(() -> {
                fields.get(0).setText("ACT-1234");
                fields.get(1).setText("P-42");
                find(window, JButton.class).stream().filter(b -> "activate".equals(b.getActionCommand())).findFirst().get().doClick();
                return find(window, JLabel.class).stream().map(JLabel::getText).filter(refused::equals).findFirst().orElse(null);
            });
            assertEquals(refused, status);
            assertTrue(Start.demoMode, "still demo mode");
            assertFalse(SampleEngine.hasFeature(4), "no licensed feature");
        } finally {
            onEdt(() -> { window.setVisible(false); return null; });
        }
    }

    @Test
    void purchaseAndWebsiteHandTheUrlOn() throws Exception {
        MainFrame frame = StartTest.startedApp();
        List<String> logged = new ArrayList<String>();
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
            onEdt(() -> { frame.openWebsiteUrl(); return null; });
            SwingUtilities.invokeLater(MainFrame::showPurchaseDialog);
            JOptionPane pane = waitFor(() -> {
                for (Window w : Window.getWindows()) {
                    if (w.isShowing() && w instanceof JDialog && !find(w, JOptionPane.class).isEmpty()) {
                        return find(w, JOptionPane.class).get(0);
                    }
                }
                return null;
            });
            onEdt(() -> { pane.setValue(Integer.valueOf(JOptionPane.YES_OPTION)); return null; });
            onEdt(() -> null);
            boolean browser = Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE);
            assertTrue(browser || logged.toString().contains(prefs.getWebsite()) && logged.toString().contains("www.vendor.example"),
                    logged.toString());
        } finally {
            logger.removeHandler(handler);
        }
    }

    @Test
    void quitSavesStateAndShutdownRunsQueuedTasks() throws Exception {
        MainFrame frame = StartTest.startedApp();
        int volume = frame.getTransportBar().getSlider().getValue();
        onEdt(() -> {
            frame.getTransportBar().getSlider().setValue(volume == 40 ? 41 : 40);
            frame.saveLastSampleBank();
            frame.saveLayoutState();
            return null;
        });
        Properties stored = storedPreferences();
        try {
            assertEquals(String.valueOf(volume == 40 ? 41 : 40), stored.getProperty("transport.volume"));
            assertEquals(String.valueOf(frame.getMode().index), stored.getProperty(SystemPreferences.KEY_GUI_MODE));
            assertNotNull(stored.getProperty("window." + MainFrame.class.getName()), "window bounds");
        } finally {
            onEdt(() -> { frame.getTransportBar().getSlider().setValue(volume); return null; });
        }
        int[] runs = {0};
        Runnable task = () -> runs[0]++;
        Start.addStartupTasks(task);
        try {
            new ShutdownHookThread(null).run();
        } finally {
            Start.startupTasks.remove(task);
        }
        assertEquals(1, runs[0], "queued task ran once");
    }

    @Test
    void globalHotKeyRunsTheBoundSlotAction() throws Exception {
        MainFrame frame = StartTest.startedApp();
        SampleBankPanel slots = frame.getSlotPanel();
        KeyStroke key = KeyStroke.getKeyStroke("control pressed F12");
        AtomicReference<Boolean> onEdt = new AtomicReference<Boolean>();
        onEdt(() -> {
            slots.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(key, "t6_probe");
            slots.getActionMap().put("t6_probe", new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    onEdt.set(SwingUtilities.isEventDispatchThread());
                }
            });
            return null;
        });
        try {
            new HotKeyHandler().actionPerformed(new ActionEvent(this, 0, "control pressed F12"));
            onEdt(() -> null);
            assertEquals(Boolean.TRUE, onEdt.get(), "bound action ran on the EDT");
        } finally {
            onEdt(() -> {
                slots.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).remove(key);
                slots.getActionMap().remove("t6_probe");
                return null;
            });
        }
    }

    @Test
    void supportReportNamesTheLatencyAtSending() throws Exception {
        StartTest.startedApp();
        int latency = prefs.audio_getLatency();
        AtomicReference<File> report = new AtomicReference<File>();
        JDialog dialog = openPreferences();
        try {
            EmailPanel panel = find(dialog, EmailPanel.class).get(0);
            prefs.audio_setLatency(latency == 50 ? 60 : 50);
            onEdt(() -> {
                panel.addPropertyChangeListener("after sending", e -> report.set((File) e.getNewValue()));
                panel.getDefaultButton().doClick();
                return null;
            });
            String text = new String(Files.readAllBytes(report.get().toPath()), StandardCharsets.UTF_8);
            assertTrue(text.contains("latency (ms): " + (latency == 50 ? 60 : 50)), text);
        } finally {
            prefs.audio_setLatency(latency);
            close(dialog);
            if (report.get() != null) {
                report.get().delete();
            }
        }
    }

    /** Clicks the popup's preferences entry and waits for the modal dialog. */
    private static JDialog openPreferences() throws Exception {
        SwingUtilities.invokeLater(() -> popupItem(MainPopupMenu.PREFERENCES).doClick());
        return waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isShowing() && w instanceof JDialog && !find(w, AudioSettingsPanel.class).isEmpty()) {
                    return (JDialog) w;
                }
            }
            return null;
        });
    }

    private static javax.swing.JMenuItem popupItem(String command) {
        return LocaleResources.getInstance().findMenuItem(new MainPopupMenu(), command);
    }

    private static void close(JDialog dialog) throws Exception {
        onEdt(() -> {
            find(dialog, JButton.class).stream().filter(b -> "cancel".equals(b.getActionCommand())).findFirst().get().doClick();
            return null;
        });
    }

    private static Properties storedPreferences() throws Exception {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(FilePreferencesFactory.getPreferencesFile(AppInfo.getInstance()))) {
            p.loadFromXML(in);
        }
        return p;
    }

    private static <T> T onEdt(Callable<T> c) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(c.call());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    private static <T> T waitFor(Callable<T> c) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        T t = c.call();
        while (t == null && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            t = c.call();
        }
        assertNotNull(t, "shown in time");
        return t;
    }

    private static <T> List<T> find(Component c, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c)) {
            found.add(type.cast(c));
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
