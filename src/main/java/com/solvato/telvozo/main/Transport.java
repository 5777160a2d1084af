package com.solvato.telvozo.main;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

import net.miginfocom.swing.MigLayout;

/**
 * Transport bar at the bottom of the main window: the current bank's name and the volume slider
 * (0..100, saved in the preferences), which the mute button reads.
 */
public class Transport extends JPanel {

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

    public void setCurrentBankName(String name) {
        bankNameLabel.setText(name);
    }

    public JSlider getSlider() {
        return slider;
    }
}
