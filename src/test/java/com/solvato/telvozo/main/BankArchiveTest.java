/*
 * Tests bank handling end to end against a single started application that all the tests share.
 * Each test builds its own bank archive in the temporary directory with archive(), then drives the
 * program the way a user does: through the start arguments, the file choosers and the option
 * panes. await waits for the asynchronous results. tidy runs after each test and closes the
 * dialogs it left open, stops playback and returns to play mode, so no test depends on another's
 * windows. removeBanks runs at the end and deletes every file with the t3 prefix from the bank
 * directory.
 */
package com.solvato.telvozo.main;

import static com.solvato.test.UiTestSupport.answer;
import static com.solvato.test.UiTestSupport.await;
import static com.solvato.test.UiTestSupport.edt;
import static com.solvato.test.UiTestSupport.find;
import static com.solvato.test.UiTestSupport.showing;
import static com.solvato.test.UiTestSupport.wav;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvato.model.audio.SampleEngine;
import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import telvozo.LocaleResources;
import telvozo.SampleBankAliasRegistry;
import telvozo.SampleBankList;
import telvozo.TaskProgressDialog;

/**
 * Banks: importing .sbkz banks (start argument, file chooser, name
 * clash, failures), the first start after installation, showing and activating a bank, export,
 * delete, the state kept across a restart, and the default bank writer.
 */
class BankArchiveTest {

    /**
     * One directory for the whole class; each test uses different archive names, so their files do
     * not collide.
     */
    @TempDir
    static Path tmp;
    static MainFrame frame;
    static SampleBankManager mgr;
    static File bankDir;

    @BeforeAll
    static void start() throws Exception {
        frame = StartTest.startedApp();
        mgr = SampleBankManager.getInstance();
        // Absolute, so it compares equal to the absolute parent directories of imported bank
        // files.
        bankDir = SystemPreferences.getInstance().getDefaultSampleBankDirectory().getAbsoluteFile();
    }

    /** Closes what a test left open; play mode, nothing playing. */
    @AfterEach
    void tidy() throws Exception {
        edt(() -> {
            for (Window w : Window.getWindows()) {
                // Closes only progress dialogs, option panes and file choosers; the main frame
                // stays open.
                if (w != frame && w.isShowing() && (w instanceof TaskProgressDialog || find(w, JOptionPane.class) != null || find(w, JFileChooser.class) != null)) {
                    w.dispose();
                }
            }
            // Stops playback so that a playing bank does not bring up the replace question in a
            // later test.
            mgr.stopSelectedSlots();
            frame.setMode(Mode.MODE_PLAY);
            return null;
        });
    }

    @AfterAll
    static void removeBanks() {
        for (File f : FileUtils.listFiles(bankDir, null, true)) {
            // Every name these tests create starts with "t3", e.g. t3imp.sbk and
            // samples/t3imp0.wav; the listing is recursive, so the samples and images subfolders
            // are included.
            if (f.getName().startsWith("t3")) {
                f.delete();
            }
        }
        // Makes the registry forget the bank files that were just deleted.
        BankRegistry.getInstance().reload();
    }

    @Test
    void importFromStartArgumentAndChooserWithNameClash() throws Exception {
        File sbkz = archive("t3imp");
        // The archive is passed as if it were a launch argument; the finally block clears it so
        // that later runStartupTasks calls do not import it again.
        Start.args = new String[] {sbkz.getPath()};
        try {
            edt(() -> { frame.runStartupTasks(); return null; });
        } finally {
            Start.args = new String[0];
        }
        File bankFile = new File(bankDir, "t3imp.sbk");
        // The bank name is "T3 " plus the archive base, as archive() sets it.
        await(() -> listed("T3 t3imp"));
        assertNull(edt(() -> showing(TaskProgressDialog.class)), "progress dialog closed");
        SampleBankSlot slot = mgr.readBankFile(bankFile).getSamples().get(0);
        // The archive stores relative paths such as "samples/t3imp0.wav"; the imported bank holds
        // them resolved against the bank directory.
        assertEquals(new File(bankDir, "samples/t3imp0.wav").getPath(), slot.getSampleFile());
        assertEquals(new File(bankDir, "images/t3imp.png").getPath(), slot.getSampleImage());
        assertTrue(registered(bankFile));

        // invokeLater instead of edt, because the chooser blocks the event task until choose()
        // approves it from this thread.
        SwingUtilities.invokeLater(frame::chooseAndImportBank);
        choose(sbkz);
        // Importing the same archive again clashes with t3imp.sbk, so the new bank gets a suffix
        // of an underscore, eight digits, an underscore and six digits.
        await(() -> listed("T3 t3imp_\\d{8}_\\d{6}"));
        File[] renamed = bankDir.listFiles((d, n) -> n.matches("t3imp_\\d{8}_\\d{6}\\.sbk"));
        // Exactly one renamed file, so the first bank keeps its plain name.
        assertEquals(1, renamed.length);
        assertTrue(registered(renamed[0]));
    }

    @Test
    void failedImportsAreRefusedAndReported() throws Exception {
        File txt = tmp.resolve("t3.txt").toFile();
        Files.writeString(txt.toPath(), "no bank");
        // A plain text file is not an archive and throws.
        assertThrows(InvalidBankException.class, () -> mgr.importSbkzFile(txt));

        File noBank = tmp.resolve("t3nobank").toFile();
        new File(noBank, "samples").mkdirs();
        wav(new File(noBank, "samples/t3x.wav"), 100);
        // An archive with samples but no .sbk file imports nothing.
        assertNull(mgr.importSbkzFile(zip(noBank, tmp.resolve("t3nobank.sbkz").toFile())));

        File bad = new File(bankDir, "t3bad.sbk");
        // Truncated XML that cannot be read as a bank.
        Files.writeString(bad.toPath(), "<samplebank><cols>");
        assertNull(mgr.readBankFile(bad));
        BankRegistry.getInstance().reload();
        assertFalse(registered(bad));

        File badDir = tmp.resolve("t3badzip").toFile();
        badDir.mkdirs();
        Files.writeString(new File(badDir, "t3bad2.sbk").toPath(), "<samplebank><cols>");
        File badZip = zip(badDir, tmp.resolve("t3bad2.sbkz").toFile());
        assertNull(mgr.importSbkzFile(badZip), "an unreadable bank file fails the import");
        edt(() -> { frame.importBanks(badZip); return null; });
        String text = LocaleResources.getInstance().getMessage("samplebank/message[@id='no_succ_import']")
                .replace("{samplebank}", "?").replace("{location}", badZip.getAbsolutePath());
        // The failure report fills the bank placeholder with "?" and the location with the
        // archive's absolute path.
        await(() -> dialogSays(text));
    }

    @Test
    void firstStartAfterInstallationImportsTheDefaultBank() throws Exception {
        // An empty umif.ini dated five seconds back is what this test sets up as the first start
        // after installation; the file is removed afterwards only if it did not exist before.
        File ini = new File("umif.ini");
        boolean existed = ini.exists();
        // Banks registered before the start, so the awaited bank has to be a newly imported one.
        Set<File> before = new HashSet<File>();
        for (SampleBank b : BankRegistry.getInstance()) {
            before.add(b.getFile().getAbsoluteFile());
        }
        Files.writeString(ini.toPath(), "");
        ini.setLastModified(System.currentTimeMillis() - 5000);
        try {
            edt(() -> { frame.runStartupTasks(); return null; });
            assertEquals(Mode.MODE_BANKS, frame.getMode());
            SampleBank bank = await(() -> {
                SampleBank b = mgr.getCurrentBank();
                // Accepts only a current bank that is new and whose name starts with "Default
                // 4x4"; await returns it once found.
                return b != null && !before.contains(b.getFile().getAbsoluteFile()) && b.getName().startsWith("Default 4x4") ? b : null;
            });
            assertEquals(bankDir, bank.getFile().getAbsoluteFile().getParentFile());
            assertTrue(registered(bank.getFile()));
            AbstractButton chosen = edt(() -> frame.getEditPanel().getBankGroup().getSelectedButton());
            assertEquals(bank.getName(), chosen.getText());
        } finally {
            if (!existed) {
                ini.delete();
            }
        }
    }

    @Test
    void choosingABankShowsAndActivatesIt() throws Exception {
        SampleBank bank = show("t3show");
        edt(() -> {
            ArrayList<SampleSlotButton> buttons = frame.getSlotPanel().getSlotList();
            // The 2x2 bank gives four slot buttons.
            assertEquals(4, buttons.size());
            SampleSlot ui = buttons.get(0).getSlot().getSampleButtonUI();
            assertEquals("Tone 0", ui.nameLabel.getText());
            // Slot 0 was given RED in archive().
            assertEquals(Color.RED, ui.nameLabel.getForeground());
            assertTrue(hasLabel(frame.getBankView(), bank.getName()), "bank view");
            // The key map entry from archive() binds control F2 to play_sample_1.
            assertEquals("play_sample_1", frame.getSlotPanel().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW)
                    .get(KeyStroke.getKeyStroke("control pressed F2")));
            return null;
        });
        // The WAV lengths are 1000 / (i + 1) ms: 1000 for slot 0 and 500 for slot 1.
        assertEquals(1000, SampleEngine.getLength(0));
        assertEquals(500, bank.getSamples().get(1).getLength());
    }

    @Test
    void replacingAPlayingBankAsksFirst() throws Exception {
        SampleBank playing = show("t3play");
        SampleBank other = mgr.importSbkzFile(archive("t3other"));
        edt(() -> { mgr.playSlot(playing.getSamples().get(0)); return null; });
        // A FutureTask because addSampleBank waits on a modal question and returns whether it
        // replaced the bank; answering NO makes it return false and keeps the playing bank.
        FutureTask<Boolean> add = new FutureTask<Boolean>(() -> frame.addSampleBank(other));
        SwingUtilities.invokeLater(add);
        answer(JOptionPane.NO_OPTION);
        assertFalse(add.get(20, TimeUnit.SECONDS));
        assertSame(playing, mgr.getCurrentBank());
    }

    @Test
    void exportWritesAnArchiveThatImportsAgainAndAsksBeforeOverwriting() throws Exception {
        SampleBank bank = show("t3exp");
        File target = tmp.resolve("t3exp_out.sbkz").toFile();
        SwingUtilities.invokeLater(frame::exportBank);
        choose(target);
        await(() -> dialogSays(exportMessage("succ_export", bank, target)));
        Set<String> entries = new HashSet<String>();
        try (ZipFile zip = new ZipFile(target)) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                entries.add(e.getName());
            }
        }
        // Entry names are relative: the bank file, both samples and the image.
        assertTrue(entries.containsAll(Set.of("t3exp.sbk", "samples/t3exp0.wav", "samples/t3exp1.wav", "images/t3exp.png")), entries.toString());
        // Closes the success dialog before the archive is imported again.
        tidy();
        SampleBank again = mgr.importSbkzFile(target);
        // All four slot names survive the round trip, including those of the two slots without a
        // file.
        for (int i = 0; i < 4; i++) {
            assertEquals(bank.getSamples().get(i).getName(), again.getSamples().get(i).getName());
        }
        assertTrue(again.getSamples().get(1).isSampleFileExists());

        // The second export targets the existing file; answering NO must leave its modification
        // time unchanged and report no_succ_export.
        long written = target.lastModified();
        SwingUtilities.invokeLater(frame::exportBank);
        choose(target);
        answer(JOptionPane.NO_OPTION);
        await(() -> dialogSays(exportMessage("no_succ_export", bank, target)));
        assertEquals(written, target.lastModified());
    }

    @Test
    void deleteRemovesTheBankFileOrSaysItCouldNot() throws Exception {
        SampleBank bank = show("t3del");
        SwingUtilities.invokeLater(frame::confirmDeleteBank);
        answer(JOptionPane.YES_OPTION);
        await(() -> !bank.getFile().exists());
        // The bank leaves the list, the registry and the transport, and is no longer current.
        assertFalse(edt(() -> listed("T3 t3del")));
        assertFalse(edt(() -> hasLabel(frame.getTransportBar(), "t3del")), "transport");
        assertNull(mgr.getCurrentBank());
        assertFalse(registered(bank.getFile()));
        // With no bank left, the slot panel holds only one label.
        assertTrue(edt(() -> frame.getSlotPanel().getComponentCount() == 1 && frame.getSlotPanel().getComponent(0) instanceof JLabel), "no bank message");
        SampleBank gone = show("t3del2");
        // The file is removed outside the program, so deleting the bank fails; the report is a
        // DEFAULT_OPTION pane, which tells it apart from the YES/NO question.
        gone.getFile().delete();
        SwingUtilities.invokeLater(frame::confirmDeleteBank);
        answer(JOptionPane.YES_OPTION);
        JOptionPane message = await(() -> {
            JOptionPane p = showing(JOptionPane.class);
            return p != null && p.getOptionType() == JOptionPane.DEFAULT_OPTION ? p : null;
        });
        assertTrue(String.valueOf(message.getMessage()).contains(gone.getFile().getName()));
    }

    @Test
    void quitSavesBankAndLayoutAndTheNextStartOpensIt() throws Exception {
        SampleBank bank = show("t3state");
        bank.getSamples().get(1).setName("Renamed");
        int volume = edt(() -> frame.getTransportBar().getSlider().getValue());
        // Always differs from the current volume: 40, or 41 when the volume is already 40.
        int changed = volume == 40 ? 41 : 40;
        // What exit(false) saves before it quits.
        edt(() -> {
            frame.getTransportBar().getSlider().setValue(changed);
            frame.saveLastSampleBank();
            frame.saveLayoutState();
        });
        assertEquals(bank.getFile().getAbsolutePath(), SystemPreferences.getInstance().getSamplePlayerLastSampleBank());
        // Reads back the preferences as stored.
        Properties stored = PreferencesTest.storedPreferences();
        // Puts the old volume back at once, so later tests see it.
        edt(() -> frame.getTransportBar().getSlider().setValue(volume));
        assertEquals(String.valueOf(changed), stored.getProperty("transport.volume"));
        assertEquals(String.valueOf(frame.getMode().index), stored.getProperty(SystemPreferences.KEY_GUI_MODE));
        // WindowRegistry stores bounds under "window." plus the window's class name.
        assertNotNull(stored.getProperty("window." + MainFrame.class.getName()), "window bounds");
        // The next start: a new bank list restores the last bank (its choices leave the group after).
        edt(() -> {
            Set<AbstractButton> old = new HashSet<AbstractButton>(Collections.list(frame.getEditPanel().getBankGroup().getElements()));
            // Clears the current bank first, so a current bank afterwards can only come from init
            // restoring it.
            mgr.setCurrentBank(null);
            new SampleBankList().init();
            for (AbstractButton b : Collections.list(frame.getEditPanel().getBankGroup().getElements())) {
                if (!old.contains(b)) {
                    frame.getEditPanel().getBankGroup().remove(b);
                }
            }
            return null;
        });
        SampleBank opened = mgr.getCurrentBank();
        assertEquals(bank.getFile().getAbsoluteFile(), opened.getFile().getAbsoluteFile());
        // The rename made before saving was written into the bank file.
        assertEquals("Renamed", opened.getSamples().get(1).getName());
        await(() -> hasLabel(frame.getTransportBar(), bank.getName()) && frame.getSlotPanel().isVisible());
    }

    @Test
    void defaultBankWriterWritesTheDefault4x4Bank() throws Exception {
        File dir = new File("data/samples");
        boolean existed = dir.exists();
        try {
            // Writes default_4x4.sbk into data/samples under the working directory; the folder is
            // deleted afterwards if it did not exist before.
            SampleBankManager.main(new String[0]);
            SampleBank bank = mgr.readBankFile(new File(dir, "default_4x4.sbk"));
            assertEquals(16, bank.getSamples().size());
            assertEquals(4, bank.getCols());
            assertEquals(4, bank.getRows());
            assertEquals("[ALARM] Alarms 8", bank.getSamples().get(0).getName());
            assertEquals(Color.red, bank.getSamples().get(0).getForegroundColor());
            assertEquals("play_sample_0", bank.getKeyMap().get("control pressed F1"));
        } finally {
            if (!existed) {
                FileUtils.deleteDirectory(dir);
            }
        }
    }

    @Test
    void twoQuickChoicesBuildOnlyTheLastBanksGrid() throws Exception {
        SampleBank first = mgr.importSbkzFile(archive("t3quick1"));
        SampleBank last = mgr.importSbkzFile(archive("t3quick2"));
        // Both clicks run in one event task, so the second bank is chosen before the first bank's
        // grid is built.
        edt(() -> { frame.getSampleBankList().addBank(first).doClick(); frame.getSampleBankList().addBank(last).doClick(); return null; });
        await(() -> hasLabel(frame.getTransportBar(), last.getName()) && frame.getSlotPanel().isVisible());
        await(() -> mgr.readBankFile(last.getFile()) != null && mgr.readBankFile(last.getFile()).getPreviewImageObj() != null);
        assertSame(last, mgr.getCurrentBank());
        // Four components, the 2x2 grid of the last bank only.
        assertEquals(4, (int) edt(() -> frame.getSlotPanel().getComponentCount()));
    }

    @Test
    void bankListRowShowsNamesWholeBesideItsScrollBar() throws Exception {
        SampleBank bank = mgr.importSbkzFile(archive("t3list"));
        bank.setName("T3 t3list_20260101_000000 with a long name");
        JViewport view = edt(() -> find(frame.getSampleBankList(), JViewport.class));
        JComponent items = (JComponent) view.getView();
        // The row as at a first start: the window laid out with no name in it.
        Component[] listed = edt(() -> items.getComponents());
        edt(() -> {
            items.removeAll();
            frame.setMode(Mode.MODE_BANKS);
        });
        // Waits until the empty list is exactly as tall as the visible area of the viewport.
        await(() -> items.getPreferredSize().height == view.getExtentSize().height);
        edt(() -> {
            for (int i = 0; i < 4; i++) {
                frame.getSampleBankList().addBank(bank);
            }
        });
        // After four long-named rows are added, the list's preferred height must again equal the
        // viewport's visible height.
        await(() -> items.getPreferredSize().height == view.getExtentSize().height);
        edt(() -> Arrays.stream(listed).forEach(items::add));
    }

    @Test
    void macExportSheetYesOverwritesTheArchive() throws Exception {
        SampleBank bank = show("t3mac");
        File target = tmp.resolve("t3mac_out.sbkz").toFile();
        // An older archive already sits at the target, so the export has to overwrite it.
        Files.copy(archive("t3old").toPath(), target.toPath());
        String os = System.getProperty("os.name");
        // The reported OS name is changed for this export and restored in finally.
        System.setProperty("os.name", "Mac OS X");
        try {
            SwingUtilities.invokeLater(frame::exportBank);
            choose(target);
            answer(JOptionPane.YES_OPTION);
            await(() -> dialogSays(exportMessage("succ_export", bank, target)));
        } finally {
            System.setProperty("os.name", os);
        }
        try (ZipFile zip = new ZipFile(target)) {
            // t3mac1.wav exists only in the new export, which proves the old archive was replaced.
            assertTrue(zip.getEntry("samples/t3mac1.wav") != null);
        }
    }

    // ---- the program's ways in, as a user takes them

    /** Imports the archive as ImportCompletionTask does and chooses the bank in the bank list. */
    static SampleBank show(String base) throws Exception {
        SampleBank bank = mgr.importSbkzFile(archive(base));
        // addBank returns the bank's button, and clicking it chooses the bank as a user does.
        edt(() -> { frame.getSampleBankList().addBank(bank).doClick(); return null; });
        await(() -> mgr.getCurrentBank() == bank && hasLabel(frame.getTransportBar(), bank.getName()) && frame.getSlotPanel().isVisible());
        // The preview is captured and saved with the bank.
        await(() -> {
            SampleBank saved = mgr.readBankFile(bank.getFile());
            return saved != null && saved.getPreviewImageObj() != null;
        });
        return bank;
    }

    static void choose(File file) throws Exception {
        // Waits for the chooser to appear, then selects and approves the file on the event thread.
        JFileChooser fc = await(() -> showing(JFileChooser.class));
        edt(() -> { fc.setSelectedFile(file); fc.approveSelection(); return null; });
    }

    static String exportMessage(String id, SampleBank bank, File target) {
        // Fills the placeholders with the bank name and the absolute target path, as the program
        // does.
        return LocaleResources.getInstance().getMessage("samplebank/message[@id='" + id + "']")
                .replace("{samplebank}", bank.getName()).replace("{location}", target.getAbsolutePath());
    }

    static boolean dialogSays(String text) {
        TaskProgressDialog d = showing(TaskProgressDialog.class);
        return d != null && hasLabel(d, text);
    }

    static boolean listed(String nameRegex) {
        // Matches the button text against a regular expression, e.g. "T3 t3imp_\d{8}_\d{6}".
        return find(frame.getSampleBankList(), AbstractButton.class, b -> b.getText().matches(nameRegex)) != null;
    }

    static boolean registered(File file) {
        BankRegistry registry = BankRegistry.getInstance();
        // Holds the registry's lock for the whole loop, so code that synchronizes on the registry
        // waits until the check ends.
        synchronized (registry) {
            for (SampleBank b : registry) {
                // Both sides are made absolute, so relative and absolute paths to the same file
                // match.
                if (b.getFile().getAbsoluteFile().equals(file.getAbsoluteFile())) {
                    return true;
                }
            }
        }
        return false;
    }

    // ---- test data: a bank as a user makes it

    /** A .sbkz with samples/, images/ and BASE.sbk: 2x2, two WAVs (1000 and 500 ms), an image, a key. */
    static File archive(String base) throws Exception {
        File dir = tmp.resolve(base).toFile();
        new File(dir, "samples").mkdirs();
        new File(dir, "images").mkdirs();
        SampleBank bank = new SampleBank("T3 " + base);
        bank.setCols(2);
        bank.setRows(2);
        ArrayList<SampleBankSlot> slots = new ArrayList<SampleBankSlot>();
        // A 2x2 bank needs four slots; only the first two get files, names and colours.
        for (int i = 0; i < 4; i++) {
            slots.add(new SampleBankSlot(bank, i));
        }
        for (int i = 0; i < 2; i++) {
            // Slot 0 gets 1000 ms and slot 1 gets 500 ms.
            wav(new File(dir, "samples/" + base + i + ".wav"), 1000 / (i + 1));
            // Relative paths, which the import resolves against the bank directory.
            slots.get(i).setSampleFile("samples/" + base + i + ".wav");
            slots.get(i).setName("Tone " + i);
            slots.get(i).setForegroundColor(i == 0 ? Color.RED : Color.GREEN);
        }
        // A blank 8x8 PNG is enough to stand for the slot image.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "images/" + base + ".png"));
        slots.get(0).setSampleImage("images/" + base + ".png");
        bank.setSamples(slots);
        bank.getKeyMap().put("control pressed F2", "play_sample_1");
        // Saved next to samples/ and images/ as BASE.sbk, so the archive has the layout an import
        // expects.
        SampleBankAliasRegistry.getInstance().save(bank, new File(dir, base + ".sbk"));
        return zip(dir, tmp.resolve(base + ".sbkz").toFile());
    }

    static File zip(File dir, File target) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(target))) {
            for (File f : FileUtils.listFiles(dir, null, true)) {
                // Entry names relative to dir with '/' as separator, also where the file system
                // uses '\'.
                out.putNextEntry(new ZipEntry(dir.toPath().relativize(f.toPath()).toString().replace('\\', '/')));
                out.write(Files.readAllBytes(f.toPath()));
            }
        }
        return target;
    }

    static boolean hasLabel(Component root, String text) {
        // String.valueOf turns a null label text into "null", and contains allows the text to be
        // part of a longer label.
        return find(root, JLabel.class, l -> String.valueOf(l.getText()).contains(text)) != null;
    }
}
