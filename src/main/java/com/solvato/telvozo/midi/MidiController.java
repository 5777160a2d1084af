package com.solvato.telvozo.midi;

import java.util.logging.Logger;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.swing.ActionMap;

/**
 * Base of the MIDI controllers: a Receiver whose messages go into the program's MIDI input
 * (the MidiManager's receiver, which maps them to slot actions).
 */
public abstract class MidiController implements Receiver {

    protected Logger log = Logger.getLogger(getClass().getName());

    /** The manager whose receiver gets the messages. */
    protected MidiManager manager;

    protected ActionMap actions;

    public abstract ActionMap getActionMap();

    /**
     * Hands the message to the manager's receiver.
     */
    public void send(MidiMessage msg, long timeStamp) {
        manager.getReceiver().send(msg, timeStamp);
    }

    public abstract void close();
}
