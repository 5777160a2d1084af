package com.solvato.telvozo.main;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Transport bar at the bottom of the main window: the current bank's name and the master volume.
 * The volume (0..100 %) scales every slot's own volume in the engine.
 */
public class Transport extends JPanel implements ChangeListener {

    private static final String VOLUME_KEY = "transport.volume";
    private final JLabel bankNameLabel;
    private final JSlider slider;

    /**
     * Built inside MainFrame's constructor, so nothing here may ask for MainFrame.getInstance().
     */
    public Transport(MainFrame owner) {
        setBackground(UiTheme.BACKGROUND_DARK);
        setLayout(new MigLayout("ins 4 8 4 8", "[grow,fill][]", "[]"));

        bankNameLabel = new JLabel(" ");
        bankNameLabel.setForeground(Color.white);
        slider = new JSlider(0, 100, 100);
        slider.setOpaque(false);
        slider.addChangeListener(this);

        add(bankNameLabel);
        add(slider, "w 150!");
    }

    /**
     * Restores the saved volume.
     */
    public void init() {
        slider.setValue(SystemPreferences.getInstance().getUserPrefs().getInt(VOLUME_KEY, 100));
    }

    public void saveState() {
        SystemPreferences.getInstance().getUserPrefs().putInt(VOLUME_KEY, slider.getValue());
    }

    /**
     * Called once a bank is shown; the master volume is applied to its slots.
     */
    public void setCurrentBankName(String name) {
        bankNameLabel.setText(name);
        applyVolume();
    }

    public JSlider getSlider() {
        return slider;
    }

    public void stateChanged(ChangeEvent e) {
        applyVolume();
    }

    /**
     * Sends each slot of the current bank its own volume scaled by the slider; the slots' stored
     * volumes stay as they are.
     */
    private void applyVolume() {
        SampleBank bank = SampleBankManager.getInstance().getCurrentBank();
        if (bank == null) {
            return;
        }
        for (SampleBankSlot slot : (ArrayList<SampleBankSlot>) bank.getSamples()) {
            SampleBankManager.getInstance().applySlotVolume(slot, slot.getVolume() * slider.getValue() / 100);
        }
    }
}
