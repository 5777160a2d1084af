/*
 * Each test builds its demo on the event thread and reaches the glass pane of the JXLayer around
 * it; for LoadingDemo it uses the layered component instead. The test then presses the demo's
 * controls and polls the pane's visibility and alpha with await, because fades take time. Each
 * disposes the demo's window in finally.
 */
package com.solvato.test;

import static com.solvato.test.UiTestSupport.await;
import static com.solvato.test.UiTestSupport.click;
import static com.solvato.test.UiTestSupport.disposeWindow;
import static com.solvato.test.UiTestSupport.edt;
import static com.solvato.test.UiTestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.jdesktop.jxlayer.JXLayer;
import org.junit.jupiter.api.Test;

import telvozo.AnimatedGlassPane;
import telvozo.DialogButton;
import telvozo.GlassPaneDecorator;
import telvozo.ProgressOverlay;
import telvozo.SpinnerOverlay;
import telvozo.ToggleCheckBox;

/**
 * The glass pane and overlay demos: FadeDemo ("Fade" fades the message in, "FadeOut"
 * fades it out), GlassPaneDemo (the "Master" toggle fades the glass pane in and out) and
 * LoadingDemo (spinner overlay at start, Cancel removes it, the button shows a progress overlay).
 */
class OverlayDemosTest {

    @Test
    void fadeShowsTheMessageAndFadeOutHidesIt() throws Exception {
        FadeDemo demo = edt(FadeDemo::new);
        try {
            // getAncestorOfClass climbs from the demo to the nearest enclosing JXLayer. The cast
            // of its glass pane throws ClassCastException if that pane is of another type.
            GlassPaneDecorator glass = edt(() -> (GlassPaneDecorator)
                    ((JXLayer<?>) SwingUtilities.getAncestorOfClass(JXLayer.class, demo)).getGlassPane());
            click(demo, "Fade");
            // The 0.99f bound accepts a final alpha just under 1.0f, so the test does not rest on
            // the fade landing exactly on 1.
            await(() -> glass.isVisible() && glass.getAlpha() > 0.99f);
            click(demo, "FadeOut");
            // Only visibility is checked on the way out; the test passes as soon as the pane is
            // hidden, whatever its alpha.
            await(() -> !glass.isVisible());
        } finally {
            disposeWindow(demo);
        }
    }

    @Test
    void masterToggleFadesTheGlassPaneInAndOut() throws Exception {
        GlassPaneDemo demo = edt(GlassPaneDemo::new);
        try {
            AnimatedGlassPane glass = edt(() -> (AnimatedGlassPane)
                    ((JXLayer<?>) SwingUtilities.getAncestorOfClass(JXLayer.class, demo)).getGlassPane());
            // The first ToggleCheckBox in tree order is taken as the Master toggle.
            ToggleCheckBox master = find(demo, ToggleCheckBox.class, b -> true);
            edt(() -> {
                master.doClick();
                return null;
            });
            await(() -> glass.isVisible() && glass.getAlpha() > 0.99f);
            edt(() -> {
                master.doClick();
                return null;
            });
            await(() -> !glass.isVisible());
        } finally {
            disposeWindow(demo);
        }
    }

    @Test
    void spinnerAtStartCancelRemovesItButtonShowsProgress() throws Exception {
        LoadingDemo demo = edt(LoadingDemo::new);
        try {
            JComponent overlays = edt(() -> ((JXLayer<?>) demo.getLayeredComponent()).getGlassPane());
            // Index 0 is the first overlay on the glass pane; getComponent throws if the pane has
            // no children.
            assertTrue(edt(() -> overlays.getComponent(0) instanceof SpinnerOverlay), "spinner at start");
            edt(() -> {
                // The first DialogButton under the overlays is taken as Cancel.
                find(overlays, DialogButton.class, b -> true).doClick();
                return null;
            });
            // Checked right after the click without await, so the overlay must be removed while
            // the click is handled.
            assertEquals(0, (int) edt(overlays::getComponentCount), "Cancel removes the overlay");
            click(demo, "Test");
            // The exact class is compared, so a subclass of ProgressOverlay would fail here.
            assertEquals(ProgressOverlay.class, edt(() -> overlays.getComponent(0).getClass()));
        } finally {
            disposeWindow(demo);
        }
    }
}
