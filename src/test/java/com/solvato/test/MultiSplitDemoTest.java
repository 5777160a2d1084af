/*
 * Both tests build MultiSplitDemo on the event thread and work on its split pane's
 * MultiSplitLayout. The first checks node visibility by leaf name after each button. The second
 * swaps in a three-leaf row model, then resizes the window until the demo's own model object is
 * back. Each disposes the demo's window in finally.
 */
package com.solvato.test;

import static com.solvato.test.UiTestSupport.await;
import static com.solvato.test.UiTestSupport.click;
import static com.solvato.test.UiTestSupport.disposeWindow;
import static com.solvato.test.UiTestSupport.edt;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.MultiSplitLayout;
import org.junit.jupiter.api.Test;

/**
 * MultiSplitDemo: the buttons hide and show the column's leaves (leaf2, leaf3), and a
 * resize puts the demo's model back through SplitPaneComponentListener.
 */
class MultiSplitDemoTest {

    @Test
    void buttonsHideAndShowTheColumnLeaves() throws Exception {
        MultiSplitDemo demo = edt(MultiSplitDemo::new);
        try {
            MultiSplitLayout layout = edt(demo.splitPane::getMultiSplitLayout);
            click(demo, "hide left right");
            assertFalse(edt(() -> layout.getNodeForName("leaf2").isVisible()
                    || layout.getNodeForName("leaf3").isVisible()), "leaf2 and leaf3 hidden");
            assertTrue(edt(() -> layout.getNodeForName("leaf1").isVisible()), "leaf1 stays");
            click(demo, "show left right");
            assertTrue(edt(() -> layout.getNodeForName("leaf2").isVisible()
                    && layout.getNodeForName("leaf3").isVisible()), "leaf2 and leaf3 shown");
        } finally {
            disposeWindow(demo);
        }
    }

    @Test
    void resizeRestoresTheDemoModel() throws Exception {
        MultiSplitDemo demo = edt(MultiSplitDemo::new);
        try {
            // Kept by reference, because the final await compares with ==. Only this very Node
            // object passes, not an equal copy.
            MultiSplitLayout.Node model = edt(() -> demo.splitPane.getMultiSplitLayout().getModel());
            edt(() -> {
                // A flat row of leaf1, leaf2 and leaf3 replaces the demo's model, so the test can
                // see the original being put back.
                demo.splitPane.setModel(MultiSplitLayout.parseModel("(ROW leaf1 leaf2 leaf3)"));
                return null;
            });
            // With two different widths the size changes at least once, whatever the window's
            // starting width. For example, a window already 700 wide still changes at 800.
            for (int width : new int[] {700, 800}) {
                edt(() -> {
                    SwingUtilities.getWindowAncestor(demo).setSize(width, 500);
                    SwingUtilities.getWindowAncestor(demo).validate();
                    return null;
                });
                // The empty job is queued behind the events that setSize and validate posted, so
                // those run before the next width is set.
                edt(() -> null);
            }
            // Polled, because the listener may restore the model only during later events.
            await(() -> demo.splitPane.getMultiSplitLayout().getModel() == model);
        } finally {
            disposeWindow(demo);
        }
    }
}
