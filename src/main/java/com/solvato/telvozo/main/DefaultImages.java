package com.solvato.telvozo.main;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Map;

import javax.swing.JPopupMenu;

import telvozo.LocaleResources;
import telvozo.NativeFileChooser;

/**
 * The slot image markers, the MIDI-out lookup of the slot LEDs and the slot context menu.
 */
public class DefaultImages implements ActionListener {

    /**
     * Image marker of a slot without own picture and without cover: the slot shows its plain
     * background.
     */
    public static final String DEFAULT_SAMPLE_IMAGE = "<default>";

    /**
     * Action commands of the items of the menu "popupmenu[@id='slot']".
     */
    public static final String PLAY_STOP = "play_stop";
    public static final String EDIT = "edit";
    public static final String LOAD_SAMPLE = "load_sample";

    private static DefaultImages instance;
    /**
     * Set when a slot's sample changed since the bank was saved.
     */
    private static boolean modified;

    /**
     * The button whose menu is showing; the menu items act on it.
     */
    private SampleSlotButton menuButton;

    public static synchronized DefaultImages getInstance() {
        if (instance == null) {
            instance = new DefaultImages();
        }
        return instance;
    }

    public static void setModified(boolean modified) {
        DefaultImages.modified = modified;
    }

    /**
     * The MIDI-out code mapped to key, e.g. "led_on3"; null when the map has none.
     */
    public static String lookup(Map midiOutMap, String key) {
        return (String) midiOutMap.get(key);
    }

    /**
     * Shows the slot menu over the button at the pointer (its centre when the pointer is
     * elsewhere). The only caller passes no location and editable true. Play/stop needs a sample
     * in the slot.
     */
    public void showMenu(Point location, boolean editable, SampleSlotButton button) {
        menuButton = button;
        JPopupMenu menu = new JPopupMenu();
        LocaleResources.getInstance().buildPopupMenu("popupmenu[@id='slot']", menu, this);
        LocaleResources.getInstance().findMenuItem(menu, PLAY_STOP).setEnabled(button.getSlot().getSampleFile() != null);

        Point p = button.getMousePosition();
        if (p == null) {
            p = new Point(button.getWidth() / 2, button.getHeight() / 2);
        }
        menu.show(button, p.x, p.y);
    }

    public void actionPerformed(ActionEvent e) {
        String command = e.getActionCommand();
        SampleBankSlot slot = menuButton.getSlot();
        SampleBankManager mgr = SampleBankManager.getInstance();
        if (PLAY_STOP.equals(command)) {
            if (menuButton.isSelected()) {
                mgr.stopSlotWithFade(slot);
            } else {
                mgr.playSlot(slot);
            }
        } else if (EDIT.equals(command)) {
            SlotSelection.current.setSelectionInterval(menuButton.getSlotNr(), menuButton.getSlotNr());
            MainFrame.getInstance().openEditor();
        } else if (LOAD_SAMPLE.equals(command)) {
            loadSample();
        }
    }

    private void loadSample() {
        NativeFileChooser fc = new NativeFileChooser(MainFrame.getInstance(), SystemPreferences.getInstance().getLastSampleFile(), false, false);
        fc.setDialogTitle(LocaleResources.getInstance().getString("fileChooser/dialog[@id='load_sample_into_slot']/message"));
        fc.setFilters(SupportedFormats.getFileFilters());
        File[] files = fc.showOpenDialog();
        if (files != null && files.length > 0) {
            SystemPreferences.getInstance().setLastSampleFile(files[0]);
            MainFrame.getInstance().loadSampleIntoSlot(menuButton.getSlotNr(), files[0]);
        }
    }
}
