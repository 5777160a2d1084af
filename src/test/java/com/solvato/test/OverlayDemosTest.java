package com.solvato.test;

import static com.solvato.test.DemoSupport.click;
import static com.solvato.test.DemoSupport.disposeWindow;
import static com.solvato.test.DemoSupport.edt;
import static com.solvato.test.DemoSupport.find;
import static com.solvato.test.DemoSupport.waitFor;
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
 * Job 21, the glass pane and overlay demos: FadeDemo ("Fade" fades the message in, "FadeOut"
 * fades it out), GlassPaneDemo (the "Master" toggle fades the glass pane in and out) and
 * LoadingDemo (spinner overlay at start, Cancel removes it, the button shows a progress overlay).
 */
class OverlayDemosTest {

    @Test
    void fadeShowsTheMessageAndFadeOutHidesIt() throws Exception {
        FadeDemo demo = edt(FadeDemo::new);
        try {
            GlassPaneDecorator glass = edt(() -> (GlassPaneDecorator)
                    ((JXLayer<?>) SwingUtilities.getAncestorOfClass(JXLayer.class, demo)).getGlassPane());
            click(demo, "Fade");
            waitFor("message faded in", 3000, () -> glass.isVisible() && glass.getAlpha() > 0.99f);
            click(demo, "FadeOut");
            waitFor("faded out and hidden", 6000, () -> !glass.isVisible());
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
            ToggleCheckBox master = find(demo, ToggleCheckBox.class, b -> true);
            edt(() -> {
                master.doClick();
                return null;
            });
            waitFor("faded in", 3000, () -> glass.isVisible() && glass.getAlpha() > 0.99f);
            edt(() -> {
                master.doClick();
                return null;
            });
            waitFor("faded out and hidden", 3000, () -> !glass.isVisible());
        } finally {
            disposeWindow(demo);
        }
    }

    @Test
    void spinnerAtStartCancelRemovesItButtonShowsProgress() throws Exception {
        LoadingDemo demo = edt(LoadingDemo::new);
        try {
            JComponent overlays = edt(() -> ((JXLayer<?>) demo.getLayeredComponent()).getGlassPane());
            assertTrue(edt(() -> overlays.getComponent(0) instanceof SpinnerOverlay), "spinner at start");
            edt(() -> {
                find(overlays, DialogButton.class, b -> true).doClick();
                return null;
            });
            assertEquals(0, (int) edt(overlays::getComponentCount), "Cancel removes the overlay");
            click(demo, "Test");
            assertEquals(ProgressOverlay.class, edt(() -> overlays.getComponent(0).getClass()));
        } finally {
            disposeWindow(demo);
        }
    }
}
