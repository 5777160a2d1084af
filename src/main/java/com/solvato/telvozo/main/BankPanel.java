package com.solvato.telvozo.main;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EnumMap;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import telvozo.LocaleResources;

/**
 * Bar above the bank list: one button per mode (play, edit, record, banks), the layout of the slot
 * buttons, and the button that opens the main popup menu.
 */
public class BankPanel extends JPanel implements ActionListener, EventListener, Runnable {

    private final MainFrame owner;
    private final EnumMap<Mode, JToggleButton> modeButtons = new EnumMap<Mode, JToggleButton>(Mode.class);
    private final JComboBox layoutBox;
    private final JButton menuButton;
    private Mode mode;
    private volatile LayoutMode layoutMode;
    private boolean showingLayout;

    /**
     * Built inside MainFrame's constructor, so it uses owner and never MainFrame.getInstance().
     */
    public BankPanel(MainFrame owner) {
        this.owner = owner;
        setOpaque(false);
        setLayout(new MigLayout("ins 4 8 4 8", "[][][][]push[][]", "[]"));

        ButtonGroup group = new ButtonGroup();
        for (Mode m : Mode.copyValues()) {
            JToggleButton b = new JToggleButton(m.toString());
            b.setActionCommand(m.name());
            b.addActionListener(this);
            group.add(b);
            modeButtons.put(m, b);
            add(b);
        }
        layoutBox = new JComboBox(LayoutMode.values());
        layoutBox.addActionListener(this);
        add(layoutBox);

        menuButton = new JButton("Menu");
        LocaleResources.getInstance().localize(menuButton, "general/jbutton[@id='menu']");
        menuButton.addActionListener(this);
        add(menuButton);

        // Mode changes (event 5) keep the buttons in step with MainFrame.setMode.
        EventBus.getInstance().addListener(this);
    }

    /**
     * Selects the button of the saved mode.
     */
    public void init() {
        selectMode(SystemPreferences.getInstance().gui_getGUIMode());
    }

    /**
     * Stores the current mode.
     */
    public void saveState() {
        if (mode != null) {
            SystemPreferences.getInstance().gui_setGUIMode(mode);
        }
    }

    public AbstractButton getEditButton() {
        return modeButtons.get(Mode.MODE_EDIT);
    }

    public AbstractButton getPlayButton() {
        return modeButtons.get(Mode.MODE_PLAY);
    }

    /**
     * Shows the layout the slot buttons were built with. It may be called off the EDT; the combo
     * box is updated later on the EDT.
     */
    public void setSampleButtonLayout(LayoutMode layout) {
        layoutMode = layout;
        SwingUtilities.invokeLater(this);
    }

    public void run() {
        showingLayout = true;
        layoutBox.setSelectedItem(layoutMode);
        showingLayout = false;
    }

    public void onEvent(Event event) {
        if (event.getCode() == 5 && event.getData() instanceof Mode) {
            selectMode((Mode) event.getData());
        }
    }

    /**
     * A mode button switches the mode; a layout chosen by the user is stored and applied to the
     * current bank's slot buttons.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == layoutBox) {
            if (!showingLayout) {
                layoutMode = (LayoutMode) layoutBox.getSelectedItem();
                SystemPreferences.getInstance().getUserPrefs().put(SystemPreferences.KEY_SAMPLE_BUTTON_LAYOUT, layoutMode.name());
                SampleBankManager.getInstance().applyToSlotPanels(layoutMode);
            }
        } else if (e.getSource() == menuButton) {
            new MainPopupMenu().show(menuButton, 0, menuButton.getHeight());
        } else {
            owner.setMode(Mode.byName(e.getActionCommand()));
        }
    }

    private void selectMode(Mode m) {
        mode = m;
        modeButtons.get(m).setSelected(true);
    }
}
