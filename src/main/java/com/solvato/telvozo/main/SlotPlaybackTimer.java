package com.solvato.telvozo.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

import com.solvato.model.audio.SampleEngine;

/**
 * Updates the playback progress of a slot and stops it once its end is reached, unless it loops.
 */
public class SlotPlaybackTimer implements ActionListener {

    private SampleBankManager player;
    private SampleBankSlot slot;
    private Timer timer;

    public SlotPlaybackTimer(SampleBankManager player, SampleBankSlot slot, Timer timer) {

        this.player = player;
        this.slot = slot;
        this.timer = timer;
    }

    /**
     * Progress is pushed on every tick. A non-looping slot stops once its position reaches its end
     * time: with an end time of 5000, position 5000 stops it.
     */
    public void actionPerformed(ActionEvent e) {
        int pos = SampleEngine.getPosition(slot.getSlotNr());
        long len = slot.getEndTime();

        boolean loop = slot.isLoop();
        player.setSlotButtonProgress(slot, pos);

        if (pos >= len && !loop) {
            player.stopSlot(slot);
        }
    }
}
