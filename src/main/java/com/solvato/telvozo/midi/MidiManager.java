package com.solvato.telvozo.midi;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Synthesizer;

import telvozo.MidiReceiver;

/**
 * Opens the MIDI devices: every input device (Java Sound's own sequencer among them) sends to one
 * MidiReceiver, which triggers the slot actions of the current bank's MIDI map; out messages
 * (controller LEDs) go to the first output device. The synthesizer has no LEDs and is left out.
 */
public class MidiManager {

    private static MidiManager instance;

    private final Logger log = Logger.getLogger(getClass().getName());

    private final MidiReceiver receiver = new MidiReceiver();

    private Receiver output;

    /** Set around one MIDI-triggered slot action, read by playSlot. */
    private volatile boolean noteOnVelocitySet = false;

    private volatile int noteOnVelocity = 0;

    private MidiManager() {
    }

    public static synchronized MidiManager getInstance() {
        if (instance == null) {
            instance = new MidiManager();
        }
        return instance;
    }

    /**
     * Opens the input devices and connects them to getReceiver(), and opens the first output
     * device. Devices that cannot be opened are skipped.
     */
    public void loadDevices() {
        for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo()) {
            try {
                MidiDevice device = MidiSystem.getMidiDevice(info);
                if (device instanceof Synthesizer) {
                    continue;
                }
                if (device.getMaxTransmitters() != 0) {
                    device.open();
                    device.getTransmitter().setReceiver(receiver);
                    log.info("MIDI input: " + info.getName());
                } else if (device.getMaxReceivers() != 0 && output == null) {
                    device.open();
                    output = device.getReceiver();
                    log.info("MIDI output: " + info.getName());
                }
            } catch (MidiUnavailableException e) {
                log.log(Level.WARNING, "MIDI device " + info.getName() + " unavailable", e);
            }
        }
    }

    /**
     * Sends a message to the output device; without an output device, or without a message (a
     * dispatcher that loaded no code), nothing is sent.
     *
     * @param now always true in this program: the message is sent at once
     */
    public void send(MidiMessage msg, boolean now) {
        if (msg == null || output == null) {
            return;
        }
        output.send(msg, -1);
    }

    /** The receiver that every input device sends to. */
    public Receiver getReceiver() {
        return receiver;
    }

    public boolean isNoteOnVelocitySet() {
        return noteOnVelocitySet;
    }

    public int getNoteOnVelocity() {
        return noteOnVelocity;
    }

    public void setNoteOnVelocitySet(boolean set) {
        noteOnVelocitySet = set;
    }

    /**
     * Keeps the velocity (1..127) of the note-on that triggers the next slot play.
     */
    public void setNoteOnVelocity(int velocity) {
        noteOnVelocity = velocity;
        noteOnVelocitySet = true;
    }
}
