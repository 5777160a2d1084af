/*
 * Shows one bank as a grid of slot buttons, or a clickable message when there is no bank. loadBank
 * hides the panel and queues a SlotBuildWorker on a single shared thread. The worker fills
 * slotList and the layout, and the last queued build shows the panel again. Rectangle selection is
 * done by SlotSelectionMouseListener, which writes to the shared SlotSelection model. This class
 * reads that model to return the selected indices, buttons and slots. Each panel registers with
 * the event bus and clears a slot button's selection when that slot stops.
 */
package com.solvato.telvozo.main;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Logger;

import javax.swing.ActionMap;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXLabel;

import telvozo.LocaleResources;
import telvozo.PlaySampleAction;
import telvozo.PlayStopSampleAction;
import telvozo.SelectSlotAction;
import telvozo.StopSampleAction;

public class SampleBankPanel extends AbstractSampleBankPanel {


    /**
     * Instance to main Window
     */
    private MainFrame mainWindow;
    private Timer reloadTimer;
    /**
     * The build worker assigns this from its background thread, and Swing listeners read it, so
     * the field is volatile. It is null until the first build and is replaced as a whole, never
     * changed in place.
     */
    volatile ArrayList slotList;
    /** Builds one grid at a time: a bank chosen during a build is built after it, over it. */
    private static final ExecutorService builder = Executors.newSingleThreadExecutor();
    /** The build queued last; only its end shows the grid. */
    SlotBuildWorker lastBuild;
    /**
     * The build workers also use this logger to report failures.
     */
    Logger logger=Logger.getLogger(getClass().getName());

    public SampleBankPanel(MainFrame  mainWindow) {
        this.mainWindow=mainWindow;
        initPanel();
        installMouseSelection();
    }

    @Override
    protected void initPanel(){
        setOpaque(false);
        setLoadingText("Loading SampleBank...");
        setLoadingTextColor(Color.white);
        EventBus.getInstance().addListener(this);

        registerSlotActions();

        setLoading(false);
    }

    private void installMouseSelection() {
        SlotSelectionMouseListener mouseSelection = new SlotSelectionMouseListener(this);
        addMouseListener(mouseSelection);
        addMouseMotionListener(mouseSelection);
    }

    /**
     * The build worker calls this to create each slot button.
     */
    SampleSlotButton createSlotPanel(SampleBankSlot slot){
        return new SampleSlotButton(slot);
    }

    /**
     * Returns null before the first build or when nr is past the end. A negative nr is not
     * guarded, so the list lookup throws.
     */
    public SampleSlotButton getSlotPanel(int nr){
        if (slotList != null && (nr<slotList.size())) {
            return (SampleSlotButton) slotList.get(nr);
        }
        return null;
    }

    /**
     * Registers four actions for each of 64 slot numbers, 256 in all. The key is the command
     * string with the slot number appended, so slot 5 uses the command followed by "5".
     */
    public void registerSlotActions() {
        ActionMap am=getActionMap();
        for (int i = 0; i < 64; i++) {
            am.put(ControlAction.ACTION_PLAY__STOP_SAMPLE.command+i, new PlayStopSampleAction(i));
            am.put(ControlAction.ACTION_PLAY_SAMPLE.command+i, new PlaySampleAction(i));
            am.put(ControlAction.ACTION_STOP_SAMPLE.command+i, new StopSampleAction(i));
            am.put(ControlAction.ACTION_SELECT_SLOT.command+i,new SelectSlotAction(i));
        }
    }

    @Override
    public void loadBank(SampleBank bank, int columnCount, int rowCount, int slotSpace, Runnable... doneCallbacks) {
        // The padding is read when the call is made, so a later change in preferences only shows
        // on the next load.
        int slotPadding = SystemPreferences.getInstance().gui_getSlotPadding();

        SlotBuildWorker worker=new SlotBuildWorker(this, slotPadding, rowCount,columnCount, bank, doneCallbacks);
        // This is set before the worker is queued, so when an earlier build finishes it sees it is
        // no longer the last one and leaves the panel hidden.
        lastBuild = worker;

        setVisible(false);
        setLoading(true);
        builder.execute(worker);
    }


    @Override
    public void showNoBankMessage() {

        // Discards any slot grid. slotList itself is left as it was, so getSlotPanel can still
        // return the old buttons.
        removeAll();
        revalidate();
        repaint();

        setLoading(false);

        MigLayout miglayout = new MigLayout("ins 0, fill", "[]", "[]");

        JXLabel ibl = new JXLabel("Please select one or more slot(s)");
        // The localized text replaces the English placeholder passed to the constructor.
        LocaleResources.getInstance().applyText(ibl,"samplebank/jlabel[@id='no_samplebank_available_create_new']");
        ibl.setFont(ibl.getFont().deriveFont(Font.PLAIN,20));
        ibl.setForeground(new Color(0x444444));
        ibl.setHorizontalAlignment(SwingConstants.CENTER);
        ibl.setLineWrap(true);
        ibl.addMouseListener( new EmptyBankClickListener(this));
        // Replaces the grid layout with a single filled cell, so setSlotPadding only affects the
        // grid again after the next build installs its own MigLayout.
        setLayout(miglayout);
        add(ibl, "center");
    }

    public ArrayList getSlotList() {
        return slotList;
    }

    public void onSlotsChanged() {
        //do nothing here
    }

    /**
     * Assumes the current layout is a MigLayout and casts it without a check. A padding of 4 gives
     * "4[]4" for both columns and rows.
     */
    public void setSlotPadding(int padding) {
        MigLayout layout = ((MigLayout) getLayout());
        String colConstr = String.format("%s[]%s", padding, padding);
        String rowConstr = String.format("%s[]%s", padding, padding);
        layout.setColumnConstraints(colConstr);
        layout.setRowConstraints(rowConstr);
        revalidate();
    }

    @Override
    public void onEvent(Event event) {
        SampleBankSlot slot = event.getSlot();
        if (event.getCode() == Event.STOP) {
            SampleSlotButton panel = getSlotPanel(slot.getSlotNr());
            if (panel != null) {
                panel.setSelected(false);
            }
        }
    }

    public void onBankCleared() {

    }

    /**
     * Scans only from the lowest to the highest selected index and then trims the array. For
     * example, with 2, 4 and 6 selected, a 5-slot array fills 3 entries and a 3-element copy is
     * returned. An empty selection gives an empty array.
     */
    public int[] getSelectedIndices() {
        ListSelectionModel selectionModel = SlotSelection.selectionModel;

        int minIndex = selectionModel.getMinSelectionIndex();
        int maxIndex = selectionModel.getMaxSelectionIndex();

        if ((minIndex < 0) || (maxIndex < 0)) {
            return new int[0];
        }

        int[] indices = new int[(1 + (maxIndex - minIndex))];

        int nIndex = 0;
        for (int i = minIndex; i <= maxIndex; i++) {
            if (selectionModel.isSelectedIndex(i)) {
                indices[nIndex++] = i;
            }
        }
        int[] narrowedIndices = new int[nIndex];
        System.arraycopy(indices, 0, narrowedIndices, 0, nIndex);
        return narrowedIndices;
    }

    public ArrayList getSelectedSlots() {
        // There is one entry for each selected index, in ascending order. An index with no button
        // gives a null entry.
        int[] indices = getSelectedIndices();
        ArrayList selectedSlots = new ArrayList(indices.length);
        for (int index : indices) {
            selectedSlots.add(getSlotPanel(index));
        }
        return selectedSlots;
    }

    /**
     * Selected indices without a button and buttons without a slot are left out, so the result can
     * be shorter than the selection.
     */
    public ArrayList getSelectedSamples() {
        ArrayList selectedSlots = getSelectedSlots();
        ArrayList slots = new ArrayList(selectedSlots.size());
        for (Object entry : selectedSlots) {
            SampleSlotButton panel = (SampleSlotButton) entry;
            if (panel != null && panel.getSlot() != null) {
                slots.add(panel.getSlot());
            }
        }
        return slots;
    }

    public void clearSelection() {
        SlotSelection.selectionModel.clearSelection();
    }

    /**
     * Resetting only shows the no-bank message. It does not clear the selection model.
     */
    public void reset() {
        showNoBankMessage();
    }
}
