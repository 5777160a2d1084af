/*
 * Builds a bank's preview image on a background thread. It captures the slot panel on the event
 * thread and waits for that step to finish. It then scales the capture to 50 by 30 pixels, stores
 * it on the bank, and saves the current bank.
 */
package com.solvato.telvozo.main;

import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import telvozo.ImageUtils;

class PreviewThread extends Thread {
    final SampleBank bank;
    final MainFrame owner;

    PreviewThread(MainFrame owner, SampleBank bank) {
        this.owner = owner;
        this.bank = bank;
    }

    public void run() {
        // One-element holder that the capture task writes into, since a separate Runnable cannot
        // assign this method's local.
        final BufferedImage[] images = new BufferedImage[] { null };
        try {
            SwingUtilities.invokeAndWait(new PreviewCaptureTask(this, images));
        }
        catch (InterruptedException ex) {
            owner.logger.log(Level.WARNING, "", ex);
        }
        catch (InvocationTargetException ex) {
            owner.logger.log(Level.WARNING, "", ex);
        }
        // An interrupted or failed capture leaves the element null, so no preview is set and
        // nothing is saved.
        if (images[0] != null) {
            images[0] = ImageUtils.scaleImage(images[0], 50, 30);
            bank.setPreviewImage(images[0]);
            SampleBankManager.getInstance().saveCurrentBank();
        }
    }
}
