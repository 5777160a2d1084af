package com.solvato.test;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Restores the demo's split model whenever the split pane is resized.
 */
class SplitPaneComponentListener extends ComponentAdapter {

    final MultiSplitDemo owner;

    SplitPaneComponentListener(MultiSplitDemo owner) {
        this.owner = owner;
    }

    @Override
    public void componentResized(ComponentEvent e) {
        owner.restoreModel();
    }
}
