/*
 * Empties the panel that a slot build targets: it removes every child, gives the panel a new empty
 * slot list, then lays it out again and repaints it.
 */
package com.solvato.telvozo.main;

import java.util.ArrayList;

class ClearSlotsTask implements Runnable {
    final SlotBuildWorker worker;

    ClearSlotsTask(SlotBuildWorker worker) {
        this.worker = worker;
    }

    public void run() {
        worker.panel.removeAll();
        worker.panel.slotList = new ArrayList();
        worker.panel.revalidate();
        worker.panel.repaint();
    }
}
