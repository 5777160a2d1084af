package com.solvato.telvozo.main;

import com.solvato.model.audio.SampleEngine;

import org.jdesktop.animation.timing.Animator.Direction;
import org.jdesktop.animation.timing.TimingTargetAdapter;

/**
 * Fades a slot's volume: FORWARD from silence up to the slot's volume, BACKWARD from the level it
 * plays at down to silence, after which the slot is stopped and rewound. Runs on the event
 * dispatch thread.
 */
class FadeAnimationListener extends TimingTargetAdapter {

    private final SampleBankSlot slot;
    private final Direction direction;
    /** The volume at fraction 1. */
    private final int fullVolume;
    /** The last fraction shown; a fade-out has run to its end at 0. */
    private float fraction;

    /**
     * A fade-in starts at once from silence (the slot was just started at its volume). A fade-out
     * starts from the current level (getSlotVolume), also when it replaces a cut fade-in or
     * fade-out, which is what stopSlotWithFade sizes its duration by.
     *
     * @param fadeInCancelled true when this fade replaces a fade-in that was cut short
     */
    FadeAnimationListener(SampleBankSlot slot, Direction direction, boolean fadeInCancelled) {
        this.slot = slot;
        this.direction = direction;
        if (direction == Direction.BACKWARD) {
            fullVolume = SampleBankManager.getInstance().getSlotVolume(slot);
            fraction = 1f;
        } else {
            fullVolume = slot.getVolume();
            SampleBankManager.getInstance().applySlotVolume(slot, 0);
        }
    }

    @Override
    public void timingEvent(float fraction) {
        this.fraction = fraction;
        SampleBankManager.getInstance().applySlotVolume(slot, Math.round(fraction * fullVolume));
    }

    /**
     * Also called when the animator is stopped early: a fade-out cut short (the slot is played
     * again, or stopped again with a new fade-out) leaves the slot playing.
     */
    @Override
    public void end() {
        if (direction != Direction.BACKWARD || fraction > 0f) {
            return;
        }
        SampleBankManager mgr = SampleBankManager.getInstance();
        int nr = slot.getSlotNr();
        mgr.cancelSlotTimer(nr);
        synchronized (mgr) {
            SampleEngine.setPosition(nr, 0);
            SampleEngine.setPaused(nr, true);
        }
        mgr.updateSlotButton(slot);
        EventBus.getInstance().dispatch(new Event(slot, Event.STOP, false));
    }
}
