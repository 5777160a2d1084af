/*
 * Shows a 2000x900 centered window holding a ShadowPanel, which a Swing Timer repaints at a fixed
 * interval. The image and buffer fields start as null. ShadowPanel fills them on its first
 * successful paint and reuses them afterwards. Closing the window disposes it, and the resulting
 * windowClosed event stops the timer.
 */
package com.solvato.test;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.Timer;

public class RepaintTimerFrame extends JFrame {
    /**
     * Package-private so ShadowPanel can create it and read it.
     */
    Image image;

    BufferedImage buffer;


    
    public RepaintTimerFrame() {
        setBounds(0,0,2000, 900);
        setLocationRelativeTo(null);
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        setupContent();
        setVisible(true);
    }

    private void setupContent() {
        // javax.swing.Timer takes milliseconds, so 0x10 means 16 ms between repaints, or about 62
        // per second.
        int timerInterval = 0x10;


        final ShadowPanel shadowPanel = new ShadowPanel(this);
        getContentPane().add(shadowPanel);




        Timer updater = new Timer(timerInterval, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                shadowPanel.repaint();
            }
        });
        updater.start();
        // With DISPOSE_ON_CLOSE, windowClosed fires after the frame is disposed, and stopping the
        // timer there ends the repaint events.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                updater.stop();
            }
        });
    }

   

    public static void main(String[] args) {
        new RepaintTimerFrame();
    }

    
}
