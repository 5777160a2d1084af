/*
 * Event-thread task that captures the slot panel as an image into the shared array's first
 * element, where the waiting PreviewThread reads it.
 */
package com.solvato.telvozo.main;

import java.awt.image.BufferedImage;

import telvozo.ImageUtils;

class PreviewCaptureTask implements Runnable {
    final BufferedImage[] images;
    final PreviewThread owner;

    PreviewCaptureTask(PreviewThread owner, BufferedImage[] images) {
        this.owner = owner;
        this.images = images;
    }

    public void run() {
        images[0] = ImageUtils.captureComponent(owner.owner.getSlotPanel(), false);
    }
}
