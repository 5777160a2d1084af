/*
 * Builds the button grid for one bank on the panel's single build thread. It first clears the
 * panel on the Swing thread and waits for that to finish. It then installs a MigLayout and adds
 * one button per cell. Next it applies the preferred button layout through the bank manager and
 * the main window. done() then runs on the Swing thread. It relays out the panel, runs every
 * callback and, only if this is still the panel's last build, ends the loading state and shows the
 * panel.
 */
package com.solvato.telvozo.main;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.logging.Level;

import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingworker.SwingWorker;

import telvozo.Stopwatch;

class SlotBuildWorker extends SwingWorker {
    final int slotPadding;
    final int rows;
    final int columns;
    final SampleBank bank;
    final Runnable[] doneCallbacks;
    final SampleBankPanel panel;

    SlotBuildWorker(SampleBankPanel panel, int slotPadding, int rowCount, int columnCount, SampleBank bank, Runnable[] doneCallbacks) {
        this.panel = panel;
        this.slotPadding = slotPadding;
        this.rows = rowCount;
        this.columns = columnCount;
        this.bank = bank;
        this.doneCallbacks = doneCallbacks;
    }

    private void buildSlots() {
        Stopwatch stopwatch=new Stopwatch(true);
        stopwatch.start("creating sampler slots");
        try {
            // invokeAndWait makes the old children and list disappear before new buttons are
            // added. If it is interrupted or fails, the error is logged and the build still goes
            // on.
            SwingUtilities.invokeAndWait(new ClearSlotsTask(this));
        } catch (InterruptedException e) {
            panel.logger.log(Level.WARNING, "", e);
        } catch (InvocationTargetException e) {
            panel.logger.log(Level.WARNING, "", e);
        }

        // A padding of 5 gives "5[]5": a 5-pixel gap on each side of the columns and rows.
        String colConstr = String.format("%s[]%s", slotPadding, slotPadding);
        String rowConstr = String.format("%s[]%s", slotPadding, slotPadding);
        MigLayout migLayout = new MigLayout("ins 0, fill", colConstr, rowConstr);
        panel.setLayout(migLayout);
        int nr = 0;
        // Slot numbers run row by row, so in a 4-column grid slot 5 sits at row 1, column 1. The
        // bank's sample list must hold at least rows * columns entries, null entries included. The
        // buttons are collected apart and handed to the panel once they are all built.
        ArrayList slotList = new ArrayList(rows * columns);
        for (int y = 0; y < rows; y++) {
            for (int x = 0; x < columns; x++) {
                SampleBankSlot slot = bank.getSamples().get(nr);
                SampleSlotButton slotPanel;
                if (slot != null) {
                    // A stored slot gets its own button. An empty entry gets a new blank slot that
                    // carries this bank and slot number, so every cell has a button.
                    slotPanel = panel.createSlotPanel(slot);
                } else {
                    slotPanel = panel.createSlotPanel(new SampleBankSlot(bank, nr));
                }

                // "sg" puts all buttons in one size group so they share a size, and the zero
                // minimums let cells shrink below the buttons' preferred size.
                String flow = "grow, sg , wmin 0 , hmin 0";
                // A new row starts at column 0 of every row except the first.
                if (x == 0 && (y > 0)) {
                    flow += ",newline";
                }

                panel.add(slotPanel.getJxLayer(), flow);
                slotList.add(slotPanel);
                nr++;
            }
        }
        panel.slotList = slotList;
        stopwatch.stop("finished creating sampler slots");
    }

    @SuppressWarnings({"UnnecessaryLocalVariable"})
    protected Object doInBackground() {
        try {
            buildSlots();

            LayoutMode layoutMode = SystemPreferences.getInstance().getSampleButtonLayout();
            SampleBankManager.getInstance().applyToSlotPanelsOf(layoutMode, bank);
            MainFrame.getInstance().getBankPanel().setSampleButtonLayout(layoutMode);
        } catch (Throwable t) {
            panel.logger.log(Level.WARNING, "", t);
        }
        return Boolean.TRUE;
    }

    /**
     * Runs on the Swing thread after doInBackground returns. Callbacks run for every build,
     * including builds that a newer one has replaced.
     */
    protected void done() {

        panel.revalidate();

        if (doneCallbacks != null) {
            for (Runnable r : doneCallbacks) {
                r.run();
            }
        }
        // A build queued after this one keeps the grid hidden until it is done itself.
        if (panel.lastBuild == this) {
            panel.setLoading(false);
            panel.setVisible(true);
        }
    }


}
