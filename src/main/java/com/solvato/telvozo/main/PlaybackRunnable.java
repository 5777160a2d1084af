package com.solvato.telvozo.main;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Analyses a slot's sample file in the background: with silence detection on, where the signal
 * begins (the first frame louder than the silence threshold), the position playSlot starts it at.
 * Length, modification time and threshold are already recorded by loadSlotFile.
 */
class PlaybackRunnable implements Runnable {

    private static Logger log = Logger.getLogger(PlaybackRunnable.class.getName());

    final SampleBankManager owner;
    final SampleBankSlot slot;

    PlaybackRunnable(SampleBankManager owner, SampleBankSlot slot) {
        this.owner = owner;
        this.slot = slot;
    }

    public void run() {
        if (!slot.isUseSilenceDetection()) {
            return;
        }
        File file = slot.getSampleFileAsFile();
        try {
            AudioInputStream in = AudioSystem.getAudioInputStream(file);
            try {
                slot.setSilenceBeginning(findSignalStart(in, SystemPreferences.getInstance().audio_getSilenceDetectionThreshold()));
            } finally {
                in.close();
            }
        } catch (UnsupportedAudioFileException e) {
            log.log(Level.WARNING, "Can't analyse " + file, e);
        } catch (IOException e) {
            log.log(Level.WARNING, "Can't analyse " + file, e);
        }
    }

    /**
     * Position in ms of the first frame with a sample above the threshold (dB relative to full
     * scale); 0 when there is none or the format can't be turned into 16 bit PCM.
     */
    private long findSignalStart(AudioInputStream source, double thresholdDb) throws IOException {
        AudioFormat src = source.getFormat();
        AudioFormat pcm = new AudioFormat(src.getSampleRate(), 16, src.getChannels(), true, false);
        AudioInputStream in;
        try {
            in = AudioSystem.getAudioInputStream(pcm, source);
        } catch (IllegalArgumentException e) {
            log.warning("No silence detection for format " + src);
            return 0;
        }
        int limit = (int) (Math.pow(10, thresholdDb / 20) * Short.MAX_VALUE);
        int frameSize = pcm.getFrameSize();
        byte[] buf = new byte[frameSize * 4096];
        long frame = 0;
        int n;
        while ((n = in.read(buf)) > 0) {
            for (int i = 0; i + 1 < n; i += 2) {
                int sample = (short) ((buf[i] & 0xff) | (buf[i + 1] << 8));
                if (Math.abs(sample) > limit) {
                    return (long) ((frame + i / frameSize) * 1000d / pcm.getSampleRate());
                }
            }
            frame += n / frameSize;
        }
        return 0;
    }
}
