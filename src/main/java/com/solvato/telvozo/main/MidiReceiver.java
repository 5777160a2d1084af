package com.solvato.telvozo.main;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

class MidiReceiver implements Receiver {
    final MainFrame owner;

    MidiReceiver(MainFrame owner) {
        this.owner = owner;
    }

    /**
     * Only NOTE_ON triggers a slot, including velocity 0, and the note number is the slot index:
     * note 60 triggers slot 60. Messages other than short messages are ignored.
     */
    public void send(MidiMessage msg, long timeStamp) {
        if (!(msg instanceof ShortMessage)) {
            return;
        }
        ShortMessage sMsg = (ShortMessage) msg;
        int cmd = sMsg.getCommand();
        if (cmd == ShortMessage.NOTE_ON) {
            int i = sMsg.getData1();
            owner.getSlotPanel().getSlotPanel(i).simulateClick();
        }
    }

    public void close() {
    }
}
