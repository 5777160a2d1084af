/*
 * Manages sample banks and playback of their slots through the native SampleEngine. It reads,
 * saves, imports and exports bank files, and activates one bank at a time as the current bank.
 * Activating a bank loads every slot into the engine and pushes the bank's key and MIDI maps to
 * the UI and the MIDI receiver. Play and stop work per slot number: each playing slot has a Swing
 * timer kept in slotTimers, an optional fade Animator kept in slotAnimators, and an effective
 * volume in slotVolumes that can differ from the slot's stored volume. A snapshot of the current
 * bank can be saved and restored later.
 */
package com.solvato.telvozo.main;

import ch.randelshofer.quaqua.JSheet;

import com.solvato.model.audio.SampleEngine;
import com.solvato.telvozo.midi.MidiManager;
import com.solvato.telvozo.prefs.SystemPreferences;
import com.solvato.util.HC_OS;
import com.solvato.util.SbkzExtractor;

import java.awt.Color;
import java.awt.Font;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.Deflater;

import javax.sound.midi.Receiver;
import javax.swing.JOptionPane;
import javax.swing.Timer;

import lombok.SneakyThrows;

import org.apache.commons.io.FileUtils;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.taskdefs.Delete;
import org.apache.tools.ant.taskdefs.Move;
import org.apache.tools.ant.taskdefs.Zip;
import org.apache.tools.ant.types.FileSet;
import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.Animator.Direction;

import telvozo.DialogUtil;
import telvozo.ExtendedFile;
import telvozo.FileCopier;
import telvozo.FileExtensions;
import telvozo.LocaleResources;
import telvozo.MidiReceiver;
import telvozo.SampleBankAliasRegistry;
import telvozo.SampleBankFilenameFilter;
import telvozo.SampleBankZipFilter;
import telvozo.Stopwatch;
import telvozo.VersionComparator;

/**
 * Beinhaltet die Logik fuer die Verwaltung der SampleBanks.
 */
public class SampleBankManager {
    public static final int STATE_STOPPED = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;
    public static final int STATE_FADING = 3;

    /**
     * Lazily created by getInstance; the field is public, so code assigning it directly bypasses
     * the synchronized creation.
     */
    public static SampleBankManager instance = null;
    private static Logger log = Logger.getLogger(SampleBankManager.class.getName());

    private HashMap slotSettings = new HashMap();

    /**
     * Effective volume per slot number as last sent to the engine. It can differ from the slot's
     * stored volume, for example after MIDI velocity scaling or during a fade, and getSlotVolume
     * reads it first.
     */
    private HashMap slotVolumes = new HashMap();

    /**
     * The bank whose slots are loaded in the engine. Most methods read it without a null check, so
     * they need a bank to have been activated first.
     */
    private SampleBank currentBank;

    // Timer der Sampleplayer
    private HashMap slotTimers;

    /**
     * Fetched once when the singleton is built and reused for streaming length, silence threshold
     * and last-bank settings.
     */
    private SystemPreferences preferences = SystemPreferences.getInstance();

    // Liste von SampleSlots der aktuellen SampleBank.
    private ArrayList slots;

    /**
     * Running fade animator per slot object, not per slot number. Each new fade replaces the
     * previous entry, so only the latest fade for a slot can be found and stopped.
     */
    private HashMap slotAnimators = new HashMap();

    /**
     * Filled by saveBankSnapshot and read back by restoreBankSnapshot. The maps are cloned apart
     * from the bank so the restored bank gets its own key and MIDI maps.
     */
    private HashMap savedKeyMap;
    private HashMap savedMidiMap;
    private SampleBank savedBank;

    private static int FADE_IN_MS = 1000;  // dauer der einblendung in ms
    private static int FADE_OUT_MS = 500;  // dauer der ausblendung in ms


    /**
     * Synchronized so two threads calling at once cannot create two managers.
     */
    public static synchronized SampleBankManager getInstance() {
        if (instance == null) {
            instance = new SampleBankManager();
        }
        return instance;
    }

    /**
     * Strips every occurrence of "." plus the extension from the name, not only the trailing one.
     * A file whose extension helper returns null keeps its full name, and a null file gives null.
     */
    public static String getBaseName(File file) {
        if (file == null) {
            return null;
        }

        String baseName = file.getName();
        String fileExtension = FileExtensions.getExtension(baseName);
        if (fileExtension != null) {
            baseName = baseName.replace("." + fileExtension, "");
        }

        return baseName;
    }

    /**
     * Starts with an empty timer map of capacity 16, so getSlotTimer and cancelSlotTimer find
     * nothing instead of failing before any bank is activated.
     */
    private SampleBankManager() {
        // neuer timer
        initSlotTimers(16);
    }

    /**
     * Replaces the map outright, so any timer still in the old map can no longer be reached.
     * Callers must stop them first, as activateBank does.
     */
    public void initSlotTimers(int size) {
        slotTimers = new HashMap(size);
    }

    /**
     * Returns the registry object itself as the list, so callers see later reloads and
     * registrations.
     */
    public ArrayList getBankList() {
        return BankRegistry.getInstance();
    }

    /**
     * The file is stored as the last used bank only when reading succeeded, so a broken file never
     * becomes the bank reopened next time.
     */
    public void openSampleBank(ExtendedFile file) {
        SampleBank bank = readBankFile(file);
        if (bank != null) {
            activateBank(bank);
            preferences.setSamplePlayerLastSampleBank(file);
        }
    }

    /**
     * Loading goes through the alias registry, which maps the serialized form to SampleBank. Any
     * exception is logged and not rethrown, so callers only see a null or the bank.
     */
    public SampleBank readBankFile(File file) {
        SampleBank bank = null;
        try {
            log.info("read sample bank " + file);
            bank = (SampleBank) SampleBankAliasRegistry.getInstance().load(file);

            if (bank == null) {
                return null;
            }


            // Remembers where the bank came from; saveCurrentBank and exportBankZip later depend
            // on getFile being set.
            bank.setFile(file);
        } catch (Exception ex) {
            log.log(Level.WARNING, "", ex);
        }
        return bank;
    }

    /**
     * A null bank only clears the current bank, leaving the engine slots and timers as they are.
     */
    public void activateBank(SampleBank sampleBank) {
        if (sampleBank == null) {
            this.currentBank = sampleBank;
            return;
        }
        Stopwatch stopwatch = new Stopwatch();
        stopwatch.start("use SB start");
        ArrayList slotList = sampleBank.getSamples();
        // Replaces the timer map with one sized to this bank's slot count. Timers from the
        // previous map are stopped first, as they can no longer be reached through getSlotTimer
        // or cancelSlotTimer.
        for (Object nr : slotTimers.keySet()) {
            cancelSlotTimer((Integer) nr);
        }
        initSlotTimers(slotList.size());

        // alle samples des boards laden
        Stopwatch stopwatch_load = new Stopwatch();
        stopwatch_load.start("load bank start");
        // Passing false lets loadSlotFile reuse each slot's stored length when its file has not
        // changed since the last load.
        for (SampleBankSlot slot : (ArrayList<SampleBankSlot>) slotList) {
            loadSlotFile(slot, false);
        }
        stopwatch_load.stop("load bank stop");

        // keymap der bank zu keyhook-keymap pushen
        MainFrame.getInstance().applyKeyMap(sampleBank.getKeyMap());

        // midimap zu midi-empfaenger bekannt machen
        Receiver receiver = MidiManager.getInstance().getReceiver();
        if (receiver != null && receiver instanceof MidiReceiver) {
            ((MidiReceiver) receiver).refreshMidiMap();
        }

        // The bank becomes current only after all slots are loaded, so during loading
        // getCurrentBank still returns the previous bank.
        this.currentBank = sampleBank;

        stopwatch.stop("use SB stop");
    }

    /**
     * laedt die aktuell gewaehlte samplebank neu.
     */
    public void reloadCurrentBank() {
        // Runs the full activation again on the same object, including stopping all timers and
        // reloading every file.
        activateBank(currentBank);
    }

    public void loadSlot(SampleBankSlot slot) {
        // Passing true forces the play length to be measured again from the loaded file.
        loadSlotFile(slot, true);
    }

    /**
     * Versucht die Datei des Slots zu laden und aktualisiert anschliessend den Slot.
     */
    public void loadSlotFile(final SampleBankSlot slot, boolean ignorePlaylength) {
        // keine datei gesetzt
        if (slot.getSampleFile() == null) {
            // An empty slot still frees its engine slot, so an earlier sample does not keep
            // playing under it.
            SampleEngine.clearSlot(slot.getSlotNr());

            // trotzdem slot neu zeichnen
            EventBus.getInstance().dispatch(new Event(slot, 4));
            return;
        }

        // load sample
        boolean use_streaming = false;
        boolean startPreparationThread = true;

        // datei mit eventuellem relativen pfad
        final String abs_filename = slot.getSampleFileAbsolutePath();
        File sample_file_obj = null;
        if(abs_filename != null) {
            sample_file_obj = new File(abs_filename);
        }

        // An unchanged or missing file keeps its stored length. It streams when that length is
        // unknown (negative) or above the streaming preference times 1000: with a preference of
        // 60, a stored length of 90000 streams and 30000 does not. Only a file that exists and
        // changed since the last load, or a slot without a resolvable path, falls into the else
        // branch and has its length measured again.
        if (sample_file_obj != null && (!sample_file_obj.exists() || sample_file_obj.lastModified() == slot.getLastFileModification())) {
            if (slot.getLength() < 0
                    || slot.getLength() > preferences.getStreamingFileLength() * 1000) {
                use_streaming = true;
            }
            startPreparationThread = false;
        } else {
            ignorePlaylength = true;
        }

        // gewaehlte datei laden
        long result = SampleEngine.loadFile(slot.getSlotNr(), slot.getSampleFileAbsolutePath(), use_streaming);

        // Any result other than 1 leaves the slot untouched and sends no UI event.
        if (result != 1L) {
            return;
        }

        // playlaenge aktualisieren, falls noetig
        if (ignorePlaylength || slot.getLength() <= 0) {
            long file_length = SampleEngine.getLength(slot.getSlotNr());
            slot.setLength(file_length);

            // if file was correctly loaded,
            // remember last modification
            if (sample_file_obj != null && sample_file_obj.isFile()) {
                slot.setLastFileModification(sample_file_obj.lastModified());
            }
        }

        // schleifen-attribut des sampleslots setzen
        SampleEngine.setLoop(slot.getSlotNr(), slot.isLoop());

        // Volume goes to the engine times 100, the same scale applySlotVolume uses.
        SampleEngine.setVolume(slot.getSlotNr(), slot.getVolume() * 100);


        // geschwindigkeit in prozent setzen (100 = normal)
        SampleEngine.setSpeed(slot.getSlotNr(), 100d + slot.getSpeed());

        // falls silence-wert sich aendert
        if (slot.getLastSilenceThreshold() != preferences.audio_getSilenceDetectionThreshold()) {
            startPreparationThread = true;
            slot.setLastSilenceThreshold(preferences.audio_getSilenceDetectionThreshold());
        }

        // datei im hintergrund auswerten
        if (startPreparationThread) {
            // The analysis runs on its own thread, so loading a bank does not wait for it.
            new Thread(new PlaybackRunnable(this, slot)).start();
        }

        // setze default-bild falls noch keins ausgewaehlt
        // oder es auf <cover> steht
        if (slot.getSampleImage() == null
                || slot.getSampleImage().equals("<cover>")) {
            // gibt es ein cover?
            if (slot.getCover() != null) {
                slot.setSampleImage("<cover>");
            } else {
                slot.setSampleImage(DefaultImages.DEFAULT_SAMPLE_IMAGE);
            }
        }

        // update button with new values
        EventBus.getInstance().dispatch(new Event(slot, 3));
    }

    private SampleBankSlot getSlotAt(int index) {
        return currentBank.getSamples().get(index);
    }

    /**
     * Laesst das Sample des uebergebenen Slots starten.
     */
    public void playSlot(SampleBankSlot slot) {
        // laufende ausblendung abbrechen, sonst lautstaerke setzen
        Animator fadeAnimator = getSlotAnimator(slot);
        // Stopping a running fade-out here keeps its current level, so restarting a fading slot
        // does not jump back to full volume.
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.stop();
        } else {
            applySlotVolume(slot, slot.getVolume());
        }

        // MIDI-Velocity von 1-127 mit Slot-Velocity verrechnen
        if (VersionComparator.compare(SystemPreferences.getInstance().getAppVersion(), "2.1.0") >= 0) {
            if (MidiManager.getInstance().isNoteOnVelocitySet()) {
                if (MidiManager.getInstance().getNoteOnVelocity() > 0 && MidiManager.getInstance().getNoteOnVelocity() < 128) {
                    applySlotVolume(slot, MidiManager.getInstance().getNoteOnVelocity() * slot.getVolume() / 127);
                    MidiManager.getInstance().setNoteOnVelocitySet(false); // Noteon-Volume löschen
                }
            }
        }

        // slot-button selektieren
        SampleSlotButton slotButton = (SampleSlotButton) MainFrame.getInstance().getSlotPanel().getSlotList().get(slot.getSlotNr());
        if (!slotButton.isSelected()) {
            ((SampleSlotButton) MainFrame.getInstance().getSlotPanel().getSlotList().get(slot.getSlotNr())).setSelected(true, true);
        }

        // starte sampleplayer
        long result = 0;
        // Same lock as applySlotVolume, so pausing and volume changes reach the engine one at a
        // time.
        synchronized (this) {
            result = SampleEngine.setPaused(slot.getSlotNr(), false);
        }

        // bei silence detection an den beginn des signals springen
        if (slot.isUseSilenceDetection()) {
            // The jump comes after unpausing, so the sample starts at the stored start of the
            // signal instead of position 0.
            SampleEngine.setPosition(slot.getSlotNr(), slot.getSilenceBeginning());
        }

        // sample erfolgreich gestartet?
        if (result == 1L) {
            // einblendung aktiv?
            if (slot.isFadeInOnStart()) {
                // true tells the listener to report when this fade ends; the animator is stored so
                // a later stop or play can cancel it.
                FadeAnimationListener fadeListener = new FadeAnimationListener(slot, Direction.FORWARD, true);
                Animator fadeAnimation = new Animator(SampleBankManager.FADE_IN_MS, fadeListener);
                fadeAnimation.setStartDirection(Direction.FORWARD);
                fadeAnimation.setStartFraction(0.0f);
                fadeAnimation.start();
                putSlotAnimator(slot, fadeAnimation);
            }

            startPlaybackTimer(slot);
        }
    }

    /**
     * Replaces any existing timer for the slot number. The old timer is stopped before the new one
     * starts and is handed to the new listener, and the new timer fires every 55 ms.
     */
    private void startPlaybackTimer(final SampleBankSlot slot) {
        // skip if timers are not initialized
        if (slotTimers == null) {
            return;
        }

        // stoppe ggf. alten timer
        Timer oldTimer = getSlotTimer(slot.getSlotNr());
        if (oldTimer != null) {
            oldTimer.stop();
        }
        // timer starten
        ActionListener action = new SlotPlaybackTimer(this, slot, oldTimer);
        Timer timer = new Timer(55, action);

        setSlotTimer(slot.getSlotNr(), timer);
        timer.start();
    }

    /**
     * Keyed by slot number, so a later timer for the same number overwrites the earlier one.
     */
    private void setSlotTimer(int nr, Timer timer) {
        slotTimers.put(nr, timer);
    }

    public Timer getSlotTimer(int nr) {
        return (Timer) slotTimers.get(nr);
    }

    /**
     * Erzeugt die Default-SampleBank.
     */
    public void resetToDefaultBank() {
        // Builds a default bank and discards it; neither the current bank nor any file changes.
        createDefaultBank();
    }

    /**
     * @return SampleBank
     */
    public SampleBank createDefaultBank() {
        SampleBank sampleBank = new SampleBank("Default 4x4");

        sampleBank.setCols(4);
        sampleBank.setRows(4);
        sampleBank.setSlotSpace(20);
        sampleBank.setLabelFontSize(14);
        sampleBank.setNrFontSize(26);
        sampleBank.setDescription("default TelvoZo samples");

        ArrayList sampleSlots = new ArrayList();

        String samplesDir = SystemPreferences.getInstance().getDefaultSamplesDirectory().getAbsolutePath();

        SampleBankSlot alarmSample0 = new SampleBankSlot(sampleBank, 0);
        alarmSample0.setForegroundColor(Color.red);
        alarmSample0.setSampleFile(samplesDir.concat(File.separator).concat("1_alarm_alarms_8.mp3"));
        alarmSample0.setName("[ALARM] Alarms 8");
        sampleSlots.add(alarmSample0);

        SampleBankSlot alarmSample1 = new SampleBankSlot(sampleBank, 1);
        alarmSample1.setForegroundColor(Color.red);
        alarmSample1.setSampleFile(samplesDir.concat(File.separator).concat("2_alarm_sfxsphereall.mp3"));
        alarmSample1.setName("[ALARM] sfxsphereall");
        sampleSlots.add(alarmSample1);

        SampleBankSlot sirenSample0 = new SampleBankSlot(sampleBank, 2);
        sirenSample0.setForegroundColor(Color.green);
        sirenSample0.setSampleFile(samplesDir.concat(File.separator).concat("3_siren_gashorn.mp3"));
        sirenSample0.setName("[SIREN] gashorn");
        sampleSlots.add(sirenSample0);

        SampleBankSlot applauseSample0 = new SampleBankSlot(sampleBank, 3);
        applauseSample0.setForegroundColor(Color.blue);
        applauseSample0.setSampleFile(samplesDir.concat(File.separator).concat("4_applause_all.mp3"));
        applauseSample0.setName("[APPLAUSE] all");
        sampleSlots.add(applauseSample0);

        SampleBankSlot applauseSample1 = new SampleBankSlot(sampleBank, 4);
        applauseSample1.setForegroundColor(Color.blue);
        applauseSample1.setSampleFile(samplesDir.concat(File.separator).concat("5_applause_live8_03.mp3"));
        applauseSample1.setName("[APPLAUSE] live");
        sampleSlots.add(applauseSample1);

        SampleBankSlot applauseSample2 = new SampleBankSlot(sampleBank, 5);
        applauseSample2.setForegroundColor(Color.blue);
        applauseSample2.setSampleFile(samplesDir.concat(File.separator).concat("6_applause_bravo_and_clapping.mp3"));
        applauseSample2.setName("[APPLAUSE] bravo and clapping");
        sampleSlots.add(applauseSample2);

        SampleBankSlot applauseSample3 = new SampleBankSlot(sampleBank, 6);
        applauseSample3.setForegroundColor(Color.blue);
        applauseSample3.setSampleFile(samplesDir.concat(File.separator).concat("7_stadium_pipe_skirl_clap.mp3"));
        applauseSample3.setName("[APPLAUSE] stadium pipe,skirl and clap");
        sampleSlots.add(applauseSample3);

        SampleBankSlot applauseSample4 = new SampleBankSlot(sampleBank, 7);
        applauseSample4.setForegroundColor(Color.blue);
        applauseSample4.setSampleFile(samplesDir.concat(File.separator).concat("8_applause_casanova1.mp3"));
        applauseSample4.setName("[APPLAUSE] casanova pipe");
        sampleSlots.add(applauseSample4);

        SampleBankSlot fxSample0 = new SampleBankSlot(sampleBank, 8);
        fxSample0.setForegroundColor(Color.yellow);
        fxSample0.setSampleFile(samplesDir.concat(File.separator).concat("9_fx_transition_beam.mp3"));
        fxSample0.setName("[FX-TRANSITION] beam");
        sampleSlots.add(fxSample0);

        SampleBankSlot fxSample1 = new SampleBankSlot(sampleBank, 9);
        fxSample1.setForegroundColor(Color.yellow);
        fxSample1.setSampleFile(samplesDir.concat(File.separator).concat("10_fx_transition_viruslead18.mp3"));
        fxSample1.setName("[FX-TRANSITION] viruslead");
        sampleSlots.add(fxSample1);

        SampleBankSlot fxSample2 = new SampleBankSlot(sampleBank, 10);
        fxSample2.setForegroundColor(Color.yellow);
        fxSample2.setSampleFile(samplesDir.concat(File.separator).concat("11_fx_transition_wosch4.mp3"));
        fxSample2.setName("[FX-TRANSITION] wosch4");
        sampleSlots.add(fxSample2);

        SampleBankSlot fxSample3 = new SampleBankSlot(sampleBank, 11);
        fxSample3.setForegroundColor(Color.yellow);
        fxSample3.setSampleFile(samplesDir.concat(File.separator).concat("12_fx_transition_wosch9.mp3"));
        fxSample3.setName("[FX-TRANSITION] wosch9");
        sampleSlots.add(fxSample3);

        SampleBankSlot fxSample4 = new SampleBankSlot(sampleBank, 12);
        fxSample4.setForegroundColor(Color.yellow);
        fxSample4.setSampleFile(samplesDir.concat(File.separator).concat("13_fx_transition_swish.mp3"));
        fxSample4.setName("[FX-TRANSITION] swish");
        sampleSlots.add(fxSample4);

        SampleBankSlot fxSample5 = new SampleBankSlot(sampleBank, 13);
        fxSample5.setForegroundColor(Color.yellow);
        fxSample5.setSampleFile(samplesDir.concat(File.separator).concat("14_fx_transition_switch_off.mp3"));
        fxSample5.setName("[FX-TRANSITION] switch off");
        sampleSlots.add(fxSample5);

        SampleBankSlot vocalsSample0 = new SampleBankSlot(sampleBank, 14);
        vocalsSample0.setForegroundColor(Color.PINK);
        vocalsSample0.setSampleFile(samplesDir.concat(File.separator).concat("15_vocals_yuhuu.mp3"));
        vocalsSample0.setName("[VOCALS] yuhuu");
        sampleSlots.add(vocalsSample0);

        SampleBankSlot vocalsSample1 = new SampleBankSlot(sampleBank, 15);
        vocalsSample1.setForegroundColor(Color.PINK);
        vocalsSample1.setSampleFile(samplesDir.concat(File.separator).concat("16_vocals_tschuess.mp3"));
        vocalsSample1.setName("[VOCALS] tschuess (german)");
        sampleSlots.add(vocalsSample1);

        sampleBank.setSamples(sampleSlots);

        return sampleBank;
    }

    /**
     * Only stops the progress timer and reports a stop with flag true; the engine slot is not
     * paused here.
     */
    public void stopSlot(SampleBankSlot slot) {
        // stoppe den dazugehoerenden timer
        cancelSlotTimer(slot.getSlotNr());
        EventBus.getInstance().dispatch(new Event(slot, Event.STOP, true));
    }

    /**
     * Tolerates unknown slot numbers and a missing map, so stopping a slot that never played does
     * nothing.
     */
    public void cancelSlotTimer(int nr) {
        if (slotTimers != null) {
            Timer timer = (Timer) slotTimers.get(nr);
            if (timer != null) {
                timer.stop();
            }
        }
    }

    /**
     * Saving goes through the alias registry, and the bank list is reloaded afterwards whether or
     * not the save succeeded, so the list reflects the folder contents.
     */
    public boolean saveBankFile(SampleBank sampleBank, File dstSbkFile) {
        if (dstSbkFile == null) {
            return false;
        }

        System.out.println("sampleBank.getSamples().get(0).isUseFilenameAsSampleName() = " + sampleBank.getSamples().get(0).isUseFilenameAsSampleName());

        boolean saved = SampleBankAliasRegistry.getInstance().save(sampleBank, dstSbkFile);

        BankRegistry.getInstance().reload();

        return saved;
    }

    /**
     * Same as saveCurrentBank, whose own null check makes this check redundant.
     */
    public void saveCurrentBankIfLoaded() {
        if (currentBank != null) {
            saveCurrentBank();
        }
    }

    /**
     * Saves to the file the bank was read from and marks that file as the last used bank.
     */
    public void saveCurrentBank() {
        if (currentBank == null) {
            return;
        }

        File bankFile = currentBank.getFile();
        saveBankFile(currentBank, bankFile);

        preferences.setSamplePlayerLastSampleBank(bankFile);
    }

    /**
     * Gibt den Slot in der Sample-Engine frei.
     */
    public void releaseSlot(int i) {
        SampleEngine.release(i);
    }

    /**
     * Stoppt ein Sample, ggf. mit Ausblendung.
     * Ist ein Timer auf das Sample gesetzt, wird dieser beendet.
     */
    public void stopSlotWithFade(SampleBankSlot slot) {

        boolean informAboutFadeOutCancel = false;

        // laufende einblendung des samples abbrechen
        Animator fadeAnimator = getSlotAnimator(slot);
        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            // wenn es ein vorwaertsanimator ist handelt es sich um eine aktive einblendung
            if (fadeAnimator.getStartDirection() == Direction.FORWARD) {
                informAboutFadeOutCancel = true;
            }

            fadeAnimator.stop();
        }

        // ausblendung beim stoppen eingestellt
        if (slot.isFadeOutOnStop()) {
            FadeAnimationListener fadeListener = new FadeAnimationListener(slot, Direction.BACKWARD, informAboutFadeOutCancel);
            // Fade-out time scales with how loud the slot is playing right now compared to its
            // stored volume, in integer math. With FADE_OUT_MS 500, a current volume of 50 and a
            // slot volume of 100, the fade lasts 500 * 50 / 100 = 250 ms; at full volume it lasts
            // the whole 500 ms. A slot stored at volume 0 has nothing to fade and stops at once.
            int fadeDuration = slot.getVolume() == 0 ? 0 : FADE_OUT_MS * getSlotVolume(slot) / slot.getVolume();

            Animator fadeAnimation = new Animator(fadeDuration, fadeListener);

            // steuerung der animation delegieren
            fadeAnimation.setStartDirection(Direction.BACKWARD);
            fadeAnimation.setStartFraction(1.0f);
            fadeAnimation.start();
            putSlotAnimator(slot, fadeAnimation);
        } else {
            // Without a fade the slot is rewound to 0 before pausing, so the next play starts from
            // the beginning.
            cancelSlotTimer(slot.getSlotNr());
            SampleEngine.setPosition(slot.getSlotNr(), 0);

            SampleEngine.setPaused(slot.getSlotNr(), true);

            updateSlotButton(slot);

            EventBus.getInstance().dispatch(new Event(slot, Event.STOP, false));

            if (slot.isPlayOver()) {
            }
        }



    }

    /**
     * Stops every slot of the current bank whose button is selected. Slots whose number has no
     * button are skipped, so a bank with more slots than buttons does not index past the list.
     */
    public void stopSelectedSlots() {
        SampleBank currentBank = getCurrentBank();
        if (currentBank == null) {
            return;
        }

        ArrayList slots = currentBank.getSamples();
        SampleBankManager mgr = SampleBankManager.getInstance();
        for (SampleBankSlot slot : (ArrayList<SampleBankSlot>) slots) {
            if (MainFrame.getInstance().getSlotPanel().getSlotList() != null
                    && slot.getSlotNr() < MainFrame.getInstance().getSlotPanel().getSlotList().size()
                    && ((SampleSlotButton) MainFrame.getInstance().getSlotPanel().getSlotList().get(slot.getSlotNr())).isSelected()) {
                mgr.stopSlotWithFade(slot);
            }

        }

    }

    /**
     * Stores the volume on the slot, where it is saved with the bank, and applies it to the
     * engine.
     */
    public void setSlotVolume(SampleBankSlot slot, int db) {
        slot.setVolume(db);
        applySlotVolume(slot, db);
    }

    /**
     * Records the volume as the effective volume without changing the slot's stored volume, so a
     * MIDI-scaled or faded value does not end up in the bank file.
     */
    public void applySlotVolume(SampleBankSlot slot, int db) {
        slotVolumes.put(slot.getSlotNr(), db);

        // The engine gets the value times 100. A volume of 50 becomes 5000, the same scale
        // loadSlotFile uses with getVolume() * 100.
        int scaledVolume = (int) ((double) db * 100);

        // volume setzen
        synchronized (this) {
            SampleEngine.setVolume(slot.getSlotNr(), scaledVolume);
        }
    }

    // gibt volume in prozent wieder
    public int getSlotVolume(SampleBankSlot slot) {
        if(slot == null) {
            return 100;
        }

        if (slotVolumes.get(slot.getSlotNr()) != null) {
            return (Integer) slotVolumes.get(slot.getSlotNr());
        } else {
            return slot.getVolume();
        }
    }

    // zu testzwecken ein bisschen sample - erstellung
    public static void main(String[] args) {
        // initialisiere instanz
        SampleBankManager mgr = SampleBankManager.getInstance();
        SampleBank sampleBank = mgr.createDefaultBank();

        // default-key test
        HashMap keyMap = new HashMap();
        keyMap.put("control pressed F1", "play_sample_0"); // play slot0
        keyMap.put("control released F1", "stop_sample_0"); // stop slot0
        sampleBank.setKeyMap(keyMap);
        mgr.saveBankFile(sampleBank, new File("data/samples/default_4x4.sbk"));
    }

    public SampleBank getCurrentBank() {
        return currentBank;
    }

    /**
     * Vertauscht die beiden {@link SampleBankSlot}s in der aktuellen
     * {@link SampleBank} ueber ihre slot-nr.
     *
     * @return boolean
     */
    public boolean swapSlots(SampleBankSlot srcSlot, SampleBankSlot dstSlot) {
        SampleBank sampleBank = getCurrentBank();

        // vertauschen der listen einhaeng positionen. nicht elegant, geht aber
        sampleBank.getSamples().set(dstSlot.getSlotNr(), srcSlot);
        sampleBank.getSamples().set(srcSlot.getSlotNr(), dstSlot);
        int srcNr = srcSlot.getSlotNr();
        int dstNr = dstSlot.getSlotNr();
        dstSlot.setSlotNr(srcNr);
        srcSlot.setSlotNr(dstNr);

        return true;
    }


    /**
     * Lombok rethrows checked exceptions from this method without a throws clause, so
     * InvalidBankException and any other checked exception reach callers unchanged.
     */
    @SneakyThrows
    public SampleBank importSbkzFile(File file) {
        if (file == null) {
            return null;
        }

        SampleBank bank = null;
        String extension = FileExtensions.getFileExtension(file);
        // The extension check ignores case, so "SBKZ" is accepted as well.
        if (extension == null || !extension.toLowerCase().equals("sbkz")) {
            throw new InvalidBankException("No sbkz file. File=" + file.getAbsolutePath());
        }

        // extrahiere sbkz datei in tmp-verzeichnis
        ExtendedFile tmpFile = new ExtendedFile(SystemPreferences.getInstance().getTmpDir() + File.separator + System.currentTimeMillis());
        tmpFile.mkdirs();

        Project project = new Project();
        project.setBaseDir(tmpFile);
        ExtendedFile targetDir = SystemPreferences.getInstance().getDefaultSampleBankDirectory();
        try {
            // An extraction error is only logged; the missing bank file found in the next step
            // then ends the import with null.
            SbkzExtractor.extract(file, tmpFile);
        } catch (
                Exception e)

        {
            log.log(Level.WARNING, "Error while extracting sample bank: " + file, e);
        }

        File tmpSBKFile = null;
        File[] sbkFileList = tmpFile.listFiles(new SampleBankFilenameFilter());
        if(sbkFileList != null && sbkFileList.length > 0) {
            // When the archive holds several bank files, only the first one listed is imported.
            tmpSBKFile = sbkFileList[0];
        }

        if(tmpSBKFile == null) {
            log.warning("No project file found");
            return null;
        }


        File[] targetBankFiles = targetDir.listFiles(new SampleBankFilenameFilter());
        // A null listing means the target folder cannot be read, which ends the import before
        // anything is moved.
        if(targetBankFiles == null) {
            log.warning("SBK-Import-Dir is not available! Could not import SampleBank " + file);
            return null;
        }

        // Check, ob eine Sample-Bank bereits im Zielverzeichnis liegt, die so lautet wie das Importprojekt.
        // Dann wird der Dateiname um einen Zeitstempel erweitert.
        String sampleBankNameSubstring = "";
        // On a name clash the bank file is renamed in the temporary folder by adding
        // "_yyyyMMdd_HHmmss" before its extension. The same suffix is later added to the bank's
        // name, so the imported bank stays apart from the existing one.
        for(File bankFile : targetBankFiles) {
            if(bankFile.getName().equals(tmpSBKFile.getName())) {
                DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                String sbkExtension = FileExtensions.getFileExtension(tmpSBKFile);
                sampleBankNameSubstring = "_" + dateFormat.format(new Date());
                File tmpSBKRenamedFile = new ExtendedFile(tmpSBKFile.getParent(), tmpSBKFile.getName().replace("." + sbkExtension, sampleBankNameSubstring + "." + sbkExtension));
                tmpSBKFile.renameTo(tmpSBKRenamedFile);
                tmpSBKFile = tmpSBKRenamedFile;
                break;
            }
        }

        // verschiebe dateien in das sample bank verzeichnis
        Move moveTask = new Move();
        moveTask.setProject(project);
        moveTask.setTodir(targetDir);
        moveTask.setPreserveLastModified(true);
        moveTask.setOverwrite(true);
        FileSet fileSet = new FileSet();
        fileSet.setDir(tmpFile);
        fileSet.setIncludes("**/*");
        moveTask.addFileset(fileSet);
        try {
            moveTask.execute();
        } catch (Exception e) {
            log.log(Level.WARNING, "", e);
        }

        // Importiere die importierte samplebank
        File bankFile = new ExtendedFile(targetDir.getAbsoluteFile() + File.separator + tmpSBKFile.getName());
        if (bankFile.exists()) {
            bank = readBankFile(bankFile);
        }

        if (bank != null && bank.getName() != null) {
            bank.setName(bank.getName() + sampleBankNameSubstring);
        }
        // A bank file that is missing after the move or cannot be read fails the import.
        if (bank == null) {
            return null;
        }

        // ggf. auf neue pfade setzen
        for (SampleBankSlot slot : bank.getSamples()) {
            slot.setSampleFile(slot.getSampleFileAbsolutePath());
            // keine imagefile angegeben?
            // dann cover oder default-bild verwenden
            if (slot.getSampleImageAbsolutePath() == null) {
                if (slot.getCover() != null) {
                    slot.setSampleImage("<cover>");
                } else {
                    slot.setSampleImage(DefaultImages.DEFAULT_SAMPLE_IMAGE);
                }
            } else {
                slot.setSampleImage(slot.getSampleImageAbsolutePath());
            }
        }

        // aktualisiere samplebank mit neuen relativen/absoluten pfaden
        saveBankFile(bank, bankFile);

        // registriere samplebank
        BankRegistry.getInstance().register(bank);

        return bank;
    }

    /**
     * Exports whatever bank is current, which may be null; exportBankZip then returns false.
     */
    public boolean exportCurrentBank(File target) {
        return exportBankZip(getCurrentBank(), target);
    }

    @SuppressWarnings("unchecked")
    public boolean exportBankZip(SampleBank sampleBank, File target) {
        if ((sampleBank == null) || (target == null))
            return false;

        // 1. Create tmp-dir
        // 2. tmp-dir/images, tmp-dir/samples, dst-file.sbk
        // 3. zip tmp-dir to target-*.sbkz

        // 1. Create tmp-dir
        File tmpFile = new File(SystemPreferences.getInstance().getTmpDir() + File.separator + System.currentTimeMillis());
        tmpFile.mkdirs();
        // 2. tmp-dir/images, tmp-dir/samples
        File samplesDirFile = new File(tmpFile.getAbsolutePath() + File.separator + SystemPreferences.getInstance().getSamplesDirName());
        samplesDirFile.mkdirs();
        File imagesDirFile = new File(tmpFile.getAbsolutePath() + File.separator + SystemPreferences.getInstance().getImagesDirName());
        imagesDirFile.mkdirs();

        SampleBank exportSampleBank = sampleBank.clone();
        if (exportSampleBank == null) {
            return false;
        }

        // copy all sample and image files
        // Each copy with its source: a file named like one copied before from another folder goes
        // into a folder named by its slot number instead of over that copy.
        HashMap<File, File> copies = new HashMap<File, File>();
        for (SampleBankSlot slot : exportSampleBank.getSamples()) {
            // copy sample
            File sampleFile = slot.getSampleFileAsFile();
            if (sampleFile != null && sampleFile.exists()) {
                File sampleFileCopy = new File(samplesDirFile.getAbsolutePath()
                        + File.separator + sampleFile.getName());
                // A destination not yet used defaults to the source itself and keeps its name, and
                // a destination already filled by the same source is reused. Only a different
                // source with the same name moves aside: if slots 3 and 7 both use intro.mp3 from
                // different folders, slot 7's copy goes to 7/intro.mp3 under the samples folder.
                if (!sampleFile.equals(copies.getOrDefault(sampleFileCopy, sampleFile))) {
                    sampleFileCopy = new File(samplesDirFile, slot.getSlotNr() + File.separator + sampleFile.getName());
                }
                copies.put(sampleFileCopy, sampleFile);
                FileCopier.copy(sampleFile, sampleFileCopy);
                // Inside the archive the paths are relative: the samples folder name plus the
                // copy's path in it.
                slot.setSampleFile(SystemPreferences.getInstance().getSamplesDirName()
                        + File.separator + samplesDirFile.toPath().relativize(sampleFileCopy.toPath()));
            }

            // copy image
			File sampleImageFile = slot.getSampleImageAsFile();
			if (sampleImageFile != null && sampleImageFile.exists()) {
				File sampleImageFileCopy = new File(imagesDirFile.getAbsolutePath() + File.separator + sampleImageFile.getName());
				if (!sampleImageFile.equals(copies.getOrDefault(sampleImageFileCopy, sampleImageFile))) {
					sampleImageFileCopy = new File(imagesDirFile, slot.getSlotNr() + File.separator + sampleImageFile.getName());
				}
				copies.put(sampleImageFileCopy, sampleImageFile);
				FileCopier.copy(sampleImageFile, sampleImageFileCopy);
				// Images follow the same rule as samples, in the images folder, with the copies
				// map shared by both.
				slot.setSampleImage(SystemPreferences.getInstance().getImagesDirName() + File.separator + imagesDirFile.toPath().relativize(sampleImageFileCopy.toPath()));
			}
		}

		// Uses the name of the file the bank came from, so the bank must have been read from or
		// saved to a file before export.
		File tmpBankFile = new File(tmpFile.getAbsolutePath() + File.separator + exportSampleBank.getFile().getName());

		// The target itself is what gets written, so an existing target asks first; existing
		// archives in the target's folder count only under the target's own name.
		File[] archives = new File(target.getParent()).listFiles(new SampleBankZipFilter());
        boolean overwrite = target.exists();
        for(File f : archives) {
            FileExtensions.getFileExtension(f);
            if(f.getName().equals(target.getName())) {
                overwrite = true;
                break;
            }
        }

		LocaleResources loc = LocaleResources.getInstance();
        String title = loc.getString("samplebank/dialog[@id='samplebankzip_exist']/title");
		String message = loc.getString("samplebank/dialog[@id='samplebankzip_exist']/message");
		
		if(getBaseName(target) != null) {
			message = String.format(message, getBaseName(target));
		}

		// Declining leaves the target untouched and deletes the temporary folder with its copies.
		if(overwrite) {
            if (HC_OS.isMacOSX()) {
                // This is an array so the sheet callback can write the result. The sheet does not
                // block, so this waits, handling events, until it is answered; any answer but YES
                // cancels the export.
                final boolean[] returnStatus = new boolean[]{true};
                final SecondaryLoop answered = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
                JSheet.showConfirmSheet(MainFrame.getInstance(), message, JOptionPane.YES_NO_OPTION, new OverwriteConfirmListener(this, returnStatus, answered)); // returnStatus[0] wird im Callback gesetzt
                answered.enter();
                if (!returnStatus[0]) {
                    FileUtils.deleteQuietly(tmpFile);
                    return false;
                }
            } else {
                // Any answer but YES cancels the export.
                boolean doOverwrite = DialogUtil.showConfirmDialog(message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
                if (!doOverwrite) {
                    FileUtils.deleteQuietly(tmpFile);
                    return false;
                }
            }
        }

        // Saving here also reloads the bank registry, as saveBankFile always does.
        saveBankFile(exportSampleBank, tmpBankFile);

        Project project = new Project();
		project.setBaseDir(tmpFile);
                
        // create zip file:
        Zip zipTask = new Zip();
        zipTask.setBasedir(tmpFile);
        zipTask.setProject(project);
        zipTask.setIncludes("**/*");
        zipTask.setCompress(true);
        
        zipTask.setComment("TelvoZo SampleBank: " + exportSampleBank.getName());
        // Maximum compression is chosen explicitly; the comment stored in the archive carries the
        // bank's name.
        zipTask.setLevel(Deflater.BEST_COMPRESSION);
        zipTask.setDestFile(target);
        zipTask.execute();
        
        // The temporary folder is removed only after the archive has been written.
        Delete delTask = new Delete();
        delTask.setProject(project);
        delTask.setDir(tmpFile);
        delTask.execute();
        
        return true;
	}

	/**
	 * Stores the offset on the slot and applies it with the same 100-based formula as
	 * loadSlotFile.
	 */
	public void setSlotSpeed(SampleBankSlot slot, int percentageSpeed) {
		slot.setSpeed(percentageSpeed);
		SampleEngine.setSpeed(slot.getSlotNr(), 100d + percentageSpeed);
	}

	/**
	 * Does nothing without a current bank, leaving any earlier snapshot in place.
	 */
	public void saveBankSnapshot() {
		if (currentBank != null) {
			savedBank = currentBank.clone();
            savedKeyMap = (HashMap) currentBank.getKeyMap().clone();
			savedMidiMap = (HashMap) currentBank.getMidiMap().clone();
		}
	}

	public SampleBank getBankSnapshot() {
		return savedBank;
	}

	/**
	 * Requires a snapshot from saveBankSnapshot. The snapshot is cloned again, with fresh copies
	 * of both maps, so it stays reusable for later restores; the UI is rebuilt first and the bank
	 * is then activated.
	 */
	public void restoreBankSnapshot() {
		SampleBank savedBankClone = getBankSnapshot().clone();
		
		savedBankClone.setKeyMap((HashMap)savedKeyMap.clone());
		savedBankClone.setMidiMap((HashMap)savedMidiMap.clone());
		MainFrame.getInstance().loadBank(savedBankClone, new Runnable[0]);
		activateBank(savedBankClone);
	}

    private SampleBankSlot findSlotByNr(int nr) {
        for(SampleBankSlot slot: (ArrayList<SampleBankSlot>) slots) {
            if(slot.getSlotNr() == nr) {
                return slot;
            }
        }

        return null;
    }

	/**
	 * Prueft ob einer der Slots in angefragter {@link SampleBank} gerade selektiert ist.
	 * Wenn ja, gibt es einen Bestaetigungsdialog, ob die Bank ersetzt werden soll, oder nicht.
	 * 
	 * @param sampleBank
	 * @return true insbesondere auch falls keine {@link SampleBank} oder keine Slot-Buttons vorhanden.
	 */
	public boolean confirmBankReplace(SampleBank sampleBank) {
		if(sampleBank == null) {
			return true;
		}
		
		boolean playing = false;
		ArrayList samples = sampleBank.getSamples();
		ArrayList slotButtons = MainFrame.getInstance().getSlotPanel().getSlotList();
		if(slotButtons == null) {
			return true;
		}
		for(SampleBankSlot slot: (ArrayList<SampleBankSlot>)samples) {
			try {
				if(slot.getSlotNr() < 0) {
					continue;
				}
				if(slot.getSlotNr() >= slotButtons.size()) {
					continue;
				}
				if(((SampleSlotButton)MainFrame.getInstance().getSlotPanel().getSlotList().get(slot.getSlotNr())).isSelected()) {
					playing = true;
					break;
				}
			} catch (IndexOutOfBoundsException e) {
				log.log(Level.WARNING, "", e);
			}
		}
		if(playing) {
			// The user's answer decides whether the bank may be replaced.
			return MainFrame.getInstance().confirmInterruptBank();
		}

        return true;
	}

    /**
     * Setzt das Layout der aktuellen samplebank
     *
     * @param mode
     */
    public void applyToSlotPanels(LayoutMode mode) {
        applyToSlotPanelsOf(mode, getCurrentBank());
    }

    /**
     * Setzt das Layout fuer eine bestimmte {@link SampleBank}
     *
     * @param mode
     * @param sampleBank
     */
    public void applyToSlotPanelsOf(LayoutMode mode, SampleBank sampleBank) {
        if (mode == null) {
            return;
        }

        if (sampleBank == null) {
            return;
        }

        for (SampleSlotButton slotButton : (ArrayList<SampleSlotButton>) getSlotPanels()) {
            slotButton.setLayoutMode(mode);
        }
    }

    /**
     * Slots without a button UI are skipped, as in setSlotButtonProgress.
     */
    public void updateSlotButton(final SampleBankSlot slot) {
        if (slot.getSampleButtonUI() != null) {
            slot.getSampleButtonUI().update();
        }
    }
    
	public void setSlotButtonProgress(SampleBankSlot slot, int percentage) {
        if (slot.getSampleButtonUI() != null) {
            slot.getSampleButtonUI().setProgress(percentage);
        }
	}
	
	public Font getDefaultFont() {
		return new Font("default", Font.BOLD, 20);
	}

    /**
     * Each button's dimmed state is set to the visible flag, and the choice is stored in the
     * preferences.
     */
    public void setButtonFooterVisible(boolean visible) {
        for (SampleSlotButton slotButton : (ArrayList<SampleSlotButton>) getSlotPanels()) {
            slotButton.setDimmed(visible);
        }

        preferences.gui_setShowButtonFooter(visible);
    }

    /**
     * The panel's button list is returned directly and may be null before the panel has buttons.
     */
    public ArrayList getSlotPanels() {
        return MainFrame.getInstance().getSlotPanel().getSlotList();
    
	}

	/**
	 * Sets the bank without loading its slots into the engine, unlike activateBank.
	 */
	public void setCurrentBank(SampleBank currentBank) {
		this.currentBank = currentBank;
	}

    /**
     * Locked on the map, so fades started and stopped from different threads do not corrupt it.
     */
    public void putSlotAnimator(SampleBankSlot slot, Animator fadeAnimation) {
        synchronized (slotAnimators) {
			slotAnimators.put(slot, fadeAnimation);
		}
	}

	/**
	 * Null when the slot never had a fade; a finished fade stays in the map, so callers also check
	 * isRunning.
	 */
	public Animator getSlotAnimator(SampleBankSlot slot) {
		synchronized (slotAnimators) {
			if (!slotAnimators.containsKey(slot)) {
				return null;
			}
            return (Animator) slotAnimators.get(slot);
		}
	}
}
