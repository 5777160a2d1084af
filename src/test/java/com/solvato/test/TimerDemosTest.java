/*
 * Each test counts what its demo's timer causes: either calls to the banner's actionPerformed,
 * through an anonymous subclass, or ShadowPanel repaint requests, through a RepaintManager swapped
 * in for the test. It waits for the first count, sends a window-closing event and checks that the
 * count holds still for 300 ms. The counters are one-element arrays, so the lambdas and inner
 * classes can change them.
 */
package com.solvato.test;

import static com.solvato.test.UiTestSupport.await;
import static com.solvato.test.UiTestSupport.edt;
import static com.solvato.test.UiTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.util.concurrent.Callable;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.RepaintManager;

import org.junit.jupiter.api.Test;

/**
 * The timer demos: ScrollingBannerFrame scrolls its yellow bars, RepaintTimerFrame repaints its
 * shadow panel; closing either window ends its window and its timer, so the program can end.
 */
class TimerDemosTest {

    @Test
    void bannerShowsItsBarsAndStopsWhenClosed() throws Exception {
        int[] ticks = {0};
        // The count rises only when actionPerformed is called on this frame object; the override
        // then passes the event on unchanged.
        ScrollingBannerFrame frame = edt(() -> new ScrollingBannerFrame() {
            @Override
            public void actionPerformed(ActionEvent e) {
                ticks[0]++;
                super.actionPerformed(e);
            }
        });
        try {
            edt(() -> frame.setVisible(true));
            await(() -> ticks[0] > 0);
            boolean yellow = edt(() -> {
                JComponent banner = find(frame, ScrollingBannerPanel.class);
                // The image takes the banner's current size. A zero width or height makes
                // BufferedImage throw IllegalArgumentException, so the banner must already be laid
                // out.
                BufferedImage shot = new BufferedImage(banner.getWidth(), banner.getHeight(), BufferedImage.TYPE_INT_RGB);
                banner.paint(shot.getGraphics());
                for (int x = 0; x < shot.getWidth(); x++) {
                    // Only the top pixel row is scanned, so a yellow bar counts only if it reaches
                    // y 0.
                    if (shot.getRGB(x, 0) == Color.YELLOW.getRGB()) {
                        return true;
                    }
                }
                return false;
            });
            assertTrue(yellow, "the bar image is drawn");
            assertStopsWhenClosed(frame, () -> ticks[0]);
        } finally {
            edt(frame::dispose);
        }
    }

    @Test
    void repaintTimerStopsWhenWindowCloses() throws Exception {
        int[] repaints = {0};
        // The current manager is saved for the finally block. The replacement applies to every
        // component, so without the restore later tests would keep the counting manager.
        RepaintManager manager = edt(() -> RepaintManager.currentManager((JComponent) null));
        edt(() -> RepaintManager.setCurrentManager(new RepaintManager() {
            @Override
            public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
                // Only ShadowPanel regions are counted; every request still goes on to the normal
                // manager through super.
                if (c instanceof ShadowPanel) {
                    repaints[0]++;
                }
                super.addDirtyRegion(c, x, y, w, h);
            }
        }));
        try {
            RepaintTimerFrame frame = edt(RepaintTimerFrame::new);
            try {
                await(() -> repaints[0] > 0);
                assertStopsWhenClosed(frame, () -> repaints[0]);
            } finally {
                edt(frame::dispose);
            }
        } finally {
            edt(() -> RepaintManager.setCurrentManager(manager));
        }
    }

    /** Closes the window as its close button does; it must end and its count stay put. */
    private static void assertStopsWhenClosed(JFrame frame, Callable<Integer> count) throws Exception {
        // WINDOW_CLOSING is the event the title bar's close button sends, so the frame's close
        // operation and window listeners react as they would for a user.
        edt(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
        // The empty job runs after the events posted while handling the close, so disposal has
        // taken effect before isDisplayable is read.
        edt(() -> null);
        assertFalse(edt(frame::isDisplayable), "the window is disposed");
        int before = edt(count);
        // A timer still running with a delay under 300 ms would fire during this pause and change
        // the count.
        Thread.sleep(300);
        assertEquals(before, (int) edt(count), "no tick after closing");
    }
}
