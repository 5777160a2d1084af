// Stand-in for the native Solvato sample engine (reached as com.solvato.model.engine, .pn and
// .audio SampleEngine). It keeps the real slot state (file length, loop, speed, pause and a
// position that runs with the clock) but outputs no sound. The licence check always refuses.
package com.solvato.model.audio;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * The audio engine: one slot table and one licence state behind static calls.
 * Positions and lengths are in milliseconds. Results: 1 = ok, anything else = failure.
 */
public final class SampleEngine {

    private static final Logger logger = Logger.getLogger(SampleEngine.class.getName());

    private static final Map<Integer, Slot> slots = new HashMap<Integer, Slot>();

    private static boolean licensed;
    private static Runnable demoPhase1;
    private static Runnable demoPhase2;

    private SampleEngine() {
    }

    /** One loaded sample; the position runs from {@code startPos} at {@code startNanos} while unpaused. */
    private static final class Slot {
        long length;
        boolean loop;
        double speed = 100d;
        boolean paused = true;
        long startPos;
        long startNanos;

        long position() {
            if (paused) {
                return startPos;
            }
            long pos = startPos + (long) ((System.nanoTime() - startNanos) / 1e6 * speed / 100d);
            if (length <= 0) {
                return pos;
            }
            return loop ? pos % length : Math.min(pos, length);
        }

        /** Fixes the current position as the new starting point (before a change of speed, loop or pause). */
        void anchor() {
            startPos = position();
            startNanos = System.nanoTime();
        }
    }

    /** No line is opened: the options, among them the device index, are only logged. */
    public static synchronized long initAudio(SoundSystem soundSystem, MixerQuality mixerQuality,
            TimeStretchingQuality tsQuality, int frequency, int device, int latencyMs, int option) {
        logger.info("Audio init: " + soundSystem + ", mixer " + mixerQuality + ", time stretching " + tsQuality
                + ", " + frequency + " Hz, latency " + latencyMs + " ms, soundcard " + device + ", option " + option);
        return 1;
    }

    /** Stops and forgets every slot. */
    public static synchronized void shutdown() {
        slots.clear();
        demoPhase1 = null;
        demoPhase2 = null;
    }

    public static long toActivationId(String activationId) {
        return toId(activationId);
    }

    public static long toPurchaseId(String purchaseId) {
        return toId(purchaseId);
    }

    private static long toId(String s) {
        return s.trim().isEmpty() ? 0L : s.trim().hashCode() & 0xffffffffL;
    }

    /** No key is accepted by this stand-in: the program stays in demo mode. */
    public static synchronized long validateLicense(long activationId, long purchaseId) {
        licensed = false;
        return 0;
    }

    public static synchronized boolean hasFeature(int feature) {
        return licensed;
    }

    public static synchronized long setDemoPhase1Runnable(Runnable r) {
        demoPhase1 = r;
        return 1;
    }

    public static synchronized long setDemoPhase2Runnable(Runnable r) {
        demoPhase2 = r;
        return 1;
    }

    /** Loads a WAV, AIFF or AU file into the slot, paused at 0. 0 for a null path, missing or unreadable file. */
    public static synchronized long loadFile(int slot, String path, boolean streaming) {
        if (path == null || !new File(path).isFile()) {
            return 0;
        }
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(new File(path));
            Slot s = new Slot();
            float frameRate = format.getFormat().getFrameRate();
            s.length = format.getFrameLength() < 0 || frameRate <= 0 ? -1
                    : (long) (format.getFrameLength() * 1000d / frameRate);
            slots.put(slot, s);
            return 1;
        } catch (Exception e) {
            logger.warning("Cannot load " + path + ": " + e);
            return 0;
        }
    }

    public static synchronized void clearSlot(int slot) {
        slots.remove(slot);
    }

    /** Stops the slot's playback and rewinds it; the file stays loaded. */
    public static synchronized long release(int slot) {
        Slot s = slots.get(slot);
        if (s == null) {
            return 0;
        }
        s.paused = true;
        s.startPos = 0;
        return 1;
    }

    /** Length in ms, negative when unknown or nothing is loaded. */
    public static synchronized long getLength(int slot) {
        Slot s = slots.get(slot);
        return s == null ? -1 : s.length;
    }

    public static synchronized long setLoop(int slot, boolean loop) {
        Slot s = slots.get(slot);
        if (s == null) {
            return 0;
        }
        s.anchor();
        s.loop = loop;
        return 1;
    }

    /** Volume in percent times 100 (10000 = full); with no sound output it is only accepted for a loaded slot. */
    public static synchronized long setVolume(int slot, int volume) {
        return slots.containsKey(slot) ? 1 : 0;
    }

    /** Speed in percent (100 = normal). */
    public static synchronized long setSpeed(int slot, double percent) {
        Slot s = slots.get(slot);
        if (s == null) {
            return 0;
        }
        s.anchor();
        s.speed = percent;
        return 1;
    }

    /** false starts (continues) playback; 1 when the slot holds a sample. */
    public static synchronized long setPaused(int slot, boolean paused) {
        Slot s = slots.get(slot);
        if (s == null) {
            return 0;
        }
        s.anchor();
        s.paused = paused;
        return 1;
    }

    public static synchronized long setPosition(int slot, long posMs) {
        Slot s = slots.get(slot);
        if (s == null) {
            return 0;
        }
        s.startPos = s.length > 0 ? Math.max(0, Math.min(posMs, s.length)) : Math.max(0, posMs);
        s.startNanos = System.nanoTime();
        return 1;
    }

    /** Current position in ms (0 for an empty slot). */
    public static synchronized int getPosition(int slot) {
        Slot s = slots.get(slot);
        return s == null ? 0 : (int) s.position();
    }

    /**
     * Names of the Java Sound mixers that can play sound: the system's default output first, then
     * every mixer with an output line.
     */
    public static synchronized String[] getSoundcardNames() {
        List<String> names = new ArrayList<String>();
        names.add("Default");
        Line.Info output = new Line.Info(SourceDataLine.class);
        for (Mixer.Info info : AudioSystem.getMixerInfo()) {
            if (AudioSystem.getMixer(info).isLineSupported(output)) {
                names.add(info.getName());
            }
        }
        return names.toArray(new String[0]);
    }

    /** No line is opened: the choice is only logged. */
    public static synchronized void setSoundcard(int index) {
        logger.info("Soundcard " + index + " selected");
    }

    /** This engine has no ASIO support. */
    public static boolean isAsioAvailable() {
        return false;
    }

    public static String[] getAsioDrivers() {
        return new String[0];
    }

    public static void showAsioControlPanel() {
        logger.info("No ASIO driver present: no control panel to show");
    }
}
