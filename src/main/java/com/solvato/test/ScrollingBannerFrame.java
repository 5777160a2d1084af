/*
 * Banner demo as wide as the screen and 200 pixels high. A 16 ms Swing timer calls
 * actionPerformed, which moves offset one pixel left and paints the banner panel synchronously.
 * paintBanner builds a 512-pixel-wide image of random yellow bars on first use and tiles it across
 * the width starting at offset, so the pattern scrolls left. run offers the same loop on a
 * caller-supplied thread.
 */
package com.solvato.test;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.Timer;

public class ScrollingBannerFrame extends JFrame
        implements ActionListener, Runnable {
    /**
     * Horizontal start of the first tile in pixels. Once the buffer exists it stays between minus
     * the buffer width and 0.
     */
    private int offset = 0;
    private Image buffer = null;

    private ScrollingBannerPanel bannerPanel = new ScrollingBannerPanel(this);

    public ScrollingBannerFrame() {
        add(bannerPanel);

        setBounds(0, 0, Toolkit.getDefaultToolkit().getScreenSize().width, 200);

        setLocationRelativeTo(null);
        bannerPanel.setBackground(Color.RED);
        setBackground(Color.RED);
        getContentPane().setBackground(Color.RED);

        getRootPane().setBackground(Color.RED);
        bannerPanel.setOpaque(true);
        getRootPane().setOpaque(true);

        bannerPanel.setDoubleBuffered(true);
        getRootPane().setDoubleBuffered(true);

        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        // Timer with a 16 ms delay for 60 FPS updates
        final Timer timer = new Timer(16, this);    // about 60 FPS
        // The timer is stopped in windowClosed, so disposing the frame ends the ticks.
        timer.start();
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                timer.stop();
            }
        });
    }

    /**
     * Endless alternative to the timer. An interrupt only cuts the current sleep short, and the
     * loop continues.
     */
    public void run() {
        while (true) {
            actionPerformed(null);
            try {
                Thread.sleep(16);      // this allows other processes to get a turn
            } catch (InterruptedException e) { ; }
        }
    }

    public void actionPerformed(ActionEvent e) {
        offset--;
        if (buffer != null) {
            int width = buffer.getWidth(null);
            // With a 512-pixel buffer, offset -513 becomes -1. The pattern repeats every 512
            // pixels, so the scroll is seamless.
            if (offset < -width) {
                offset += width;
            }
        }
        // paints synchronously instead of queueing a repaint request
        bannerPanel.paintImmediately(0, 0, getWidth(), getHeight());
    }

    private void createBuffer() {
        // Needs a displayable frame for the graphics configuration and uses the frame height
        // current at first paint.
        buffer = getGraphicsConfiguration().createCompatibleImage(512, getHeight(),
                Transparency.OPAQUE);

        int width = buffer.getWidth(null);
        int height = buffer.getHeight(null);
        Graphics g = buffer.getGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.YELLOW);
        for (int x = 0; x < width; x++) {
            // Each one-pixel column gets a yellow bar from the top with a random height between 0
            // and the image height.
            g.fillRect(x, 0, 1, (int)(Math.random() * height));
        }
    }


    void paintBanner(Graphics graphics) {
        if (buffer == null) {
            createBuffer();
        }

        int width = getWidth();

        int buffWidth = buffer.getWidth(null);

        Graphics2D g = (Graphics2D)graphics;
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
        g.clearRect(0, 0, width, getHeight());
        g.setBackground(Color.green);
        g.fillRect(0, 0, width, 100);

        // Since offset is never below minus the buffer width, the first tile always covers the
        // left edge. For example, width 1920 and offset -100 draw tiles at -100, 412, 924 and
        // 1436.
        for (int x = offset; x < width; x += buffWidth) {
            g.setColor(Color.red);
            g.drawImage(buffer, x, 0, null);
        }

        g.setColor(Color.WHITE);
        for (int x = 0; x < width; x += 200) {

        }
    }







    // Testing
    public static void main(String [] args) {
        new ScrollingBannerFrame().setVisible(true);
    }
}
