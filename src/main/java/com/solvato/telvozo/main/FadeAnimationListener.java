package com.solvato.telvozo.main;

import com.solvato.model.audio.SampleEngine;

import org.jdesktop.animation.timing.Animator.Direction;
import org.jdesktop.animation.timing.TimingTargetAdapter;

/**
 * Fades a slot's volume: FORWARD from silence up to the slot's volume, BACKWARD down to silence,
 * after which the slot is stopped and rewound. Runs on the event dispatch thread.
 */
class FadeAnimationListener extends TimingTargetAdapter {

    private final SampleBankSlot slot;
    private final Direction direction;
    /** The volume at fraction 1. */
    private final int fullVolume;

    /**
     * @param fadeInCancelled true when this fade replaces a fade-in that was cut short; a fade-out
     *                        then starts from the level that fade-in reached.
     */
    FadeAnimationListener(SampleBankSlot slot, Direction direction, boolean fadeInCancelled) {
        this.slot = slot;
        this.direction = direction;
        if (direction == Direction.BACKWARD && fadeInCancelled) {
            fullVolume = SampleBankManager.getInstance().getSlotVolume(slot);
        } else {
            fullVolume = slot.getVolume();
        }
    }

    @Override
    public void timingEvent(float fraction) {
        SampleBankManager.getInstance().applySlotVolume(slot, Math.round(fraction * fullVolume));
    }

    /** Also called when the animator is stopped early. */
    @Override
    public void end() {
        if (direction != Direction.BACKWARD) {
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
        EventBus.getInstance().dispatch(new Event(slot, 2, false));
    }
}
