/*
 * A toggle button for one slot of a sample bank, wrapped in a JXLayer whose SlotSelectionLayerUI
 * handles selection and drag highlighting. Pressing the button plays or stops the slot through
 * SampleBankManager and sends an LED on or off message over MIDI. The slot's play mode decides how
 * presses and releases behave, and a button showing the add text goes through a two-press add
 * sequence instead. Edit mode comes from MainFrame at construction and later from EventBus mode
 * events; it enables selection and dragging. Name, image, font, progress and layout changes are
 * published as property change events.
 */
package com.solvato.telvozo.main;

import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Point;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragSource;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.logging.Logger;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;

import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.plaf.ButtonUI;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.jxlayer.JXLayer;
import org.jdesktop.swingx.painter.ImagePainter;

import com.solvato.telvozo.midi.MidiManager;

import telvozo.BankView;
import telvozo.LocaleResources;
import telvozo.MidiEventDispatcher;
import telvozo.SettingsLabel;
import telvozo.ToggleButtonBase;

public class SampleSlotButton extends ToggleButtonBase implements EventListener, ComponentListener, ItemListener, MouseListener, MouseMotionListener, PreferenceChangeListener {

    public static final String PROP_NAME = "name";
    public static final String PROP_IMAGE = "image";
    public static final String PROP_FONTS = "fonts";
    public static final String PROP_COLORS = "colors";
    public static final String PROP_SHORTCUT = "shortcut";
    public static final String PROP_LAYOUT_CHANGE = "layout_change";
    /**
     * Looked up once when the class loads, so a later locale change does not update it.
     */
    public static String EMPTY_SLOT_MESSAGE = LocaleResources.getInstance().getString("dialog[@id='slot_configuration']/message[@id='empty']");
    /**
     * SRC_OVER with alpha 0.1 draws at a tenth of full opacity; the opaque composite below uses
     * alpha 1.0.
     */
    public static AlphaComposite DIMMED_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.1f);
    public static AlphaComposite OPAQUE_COMPOSITE = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
    private Logger LOG = Logger.getLogger(getClass().getName());
    /**
     * Copy of the slot's number taken in setSlot. setSlotNr can change it without touching the
     * slot, and onEvent and mousePressed use this copy.
     */
    private int slotNr;
    private SampleBankSlot slot;
    private Dimension zeroSize = new Dimension(0, 0);
    private Color pressedBackground;
    /**
     * Set in setBackground as three darker() steps of the background; null until setBackground
     * receives a non-null color.
     */
    private Color darkBackground;
    private Color pressedDarkBackground;
    /**
     * True if mouse hovers over it
     */
    private boolean hovered;
    private boolean highlighted = false;
    /**
     * Store point of press to recognize the start of a slot drag
     */
    Point pressPoint;
    private SlotSelectionLayerUI layerUi;
    private boolean showSampleName = true;
    private boolean showSlotNumber = true;
    private boolean pressEnabled = true;
    /**
     * Package-private so the drag listeners can read it. True outside edit mode, where both drag
     * paths are disabled.
     */
    boolean playMode = true;
    private Mode mode;
    private JXLayer jxLayer;
    private ImagePainter imagePainter;
    private MigLayout layout;
    private Timer refreshTimer;

    private Insets insets = new Insets(0, 0, 0, 0);
    private boolean initialized = false;
    private String slotName = "";
    private String imageName = "";
    private LayoutMode layoutMode = LayoutMode.LAYOUT_NUMBER_NAME;
    private double progress = 0d;
    public static final String PROP_PROGRESS_CHANGED = "progress_changed";
    /**
     * True only for the duration of setSelected(boolean, boolean), so itemStateChanged skips
     * playback and MIDI.
     */
    private boolean suppressEvents;

    /**
     * The order matters: updateUI does nothing until initialized is true, so the SampleSlot UI is
     * installed only after the layer, drag support, listeners and layout exist. The slot must not
     * be null, because setSlot reads its number.
     */
    public SampleSlotButton(SampleBankSlot slot) {

        // The font is chosen first and applied last. The slot's own font wins over the component
        // default.
        Font f = getFont();
        if (slot != null && slot.getFont() != null) {
            f = slot.getFont();
        }

        setSlot(slot);

        layerUi = new SlotSelectionLayerUI(this);
        jxLayer = new JXLayer(this);
        jxLayer.setUI(layerUi);
        // Selection starts disabled; setMode below enables it when the frame is in edit mode.
        layerUi.setSelectionEnabled(false);

        showSampleName = SystemPreferences.getInstance().isShowSampleName();
        showSlotNumber = SystemPreferences.getInstance().isShowSlotNumber();

        initDragSupport();

        setFocusable(true);
        setHorizontalAlignment(CENTER);
        setVerticalAlignment(CENTER);
        setHorizontalTextPosition(CENTER);
        setOpaque(false);
        setContentAreaFilled(false);
        setBorderPainted(false);
        setMode(MainFrame.getInstance().getMode());
        SystemPreferences.getInstance().addPreferencesChangeListener(this);
        addItemListener(this);
        addMouseListener(this);
        addMouseMotionListener(this);
        addComponentListener(this);
        EventBus.getInstance().addListener(this);
        initLayout();
        initialized = true;
        updateUI();
        // Runs after the UI is installed; setFont stores the font in the slot and fires
        // PROP_FONTS.
        if (f != null) {
            setFont(f);
        }
    }

    /**
     * Caches the slot number, then refreshes. refresh returns early while no UI is installed, as
     * during construction.
     */
    public void setSlot(SampleBankSlot slot) {
        this.slot = slot;
        slotNr = slot.getSlotNr();
        refresh();
    }

    @Override
    public void setFont(Font font) {
        if (getSlot() == null) {
            return;
        }
        Font oldFont = getSlot().getFont();
        getSlot().setFont(font);
        firePropertyChange(PROP_FONTS, oldFont, font);
    }


    @Override
    public void setBackground(Color bg) {
        if (bg == null) {
            return;
        }
        super.setBackground(bg);
        // Color.darker scales each channel by 0.7, so a gray of 100 becomes 70, 49 and then 34.
        darkBackground = bg.darker().darker().darker();
    }

    public void setPressedBackground(Color bg) {
        if (bg == null) {
            return;
        }
        Color oldBackground = this.pressedBackground;
        this.pressedBackground = bg;
        // Derived the same way as darkBackground; the event is named "backgroundPressed".
        pressedDarkBackground = bg.darker().darker().darker();
        firePropertyChange("backgroundPressed", oldBackground, bg);
    }

    private void initDragSupport() {
        // Drag is wired on two levels. The layer gets the transfer handler plus press and motion
        // listeners that export a drag after more than 3 pixels of movement. A gesture recognizer
        // on the button itself starts a drag with a SlotTransferable.
        getJxLayer().setTransferHandler(new SlotTransferHandler());

        DragSource dragSource = DragSource.getDefaultDragSource();

        // The default DragSource is shared, so each button's SlotDragTracker receives the events
        // of every drag.
        dragSource.addDragSourceMotionListener(new SlotDragTracker(this));

        getJxLayer().addMouseListener(new SlotPressTracker(this));

        getJxLayer().addMouseMotionListener(new SlotDragMotionAdapter(this));

        dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_MOVE, new SlotDragGestureListener(this));

    }

    private void setMode(Mode mode) {
        this.mode = mode;
        // A null mode is stored but leaves selection and playMode unchanged.
        if (mode == null) {
            return;
        }
        if (mode.equals(Mode.MODE_EDIT)) {
            layerUi.setSelectionEnabled(true);
            playMode = false;
        } else {
            layerUi.setSelectionEnabled(false);
            playMode = true;
        }
    }

    private void initLayout() {
        layout = new MigLayout(" hidemode 2, insets 10, flowy, gap 0", "[fill, center,grow]", "[grow 0]0:push[]-4![]");
        // flowy stacks children in one filled column; only the second row grows, and the last two
        // rows touch with no gap.
        layout = new MigLayout(" hidemode 2, insets 10, flowy, gap 0", "[fill, center,grow]", "[grow 0][fill,grow][]0![]");
        setLayout(layout);
        refresh();
    }


    /**
     * A SampleSlot UI is refreshed in place, while any other UI is uninstalled without
     * replacement. Nothing at all happens while no UI is installed; otherwise the layer is marked
     * dirty once it exists.
     */
    public void refresh() {
        ButtonUI ui = getUI();
        if (ui == null) {
            return;
        }
        if (ui instanceof SampleSlot) {
            ((SampleSlot) ui).refresh();
        } else {
            ui.uninstallUI(this);
        }
        if (layerUi != null) layerUi.setDirty(true);
    }

    @Override
    public void updateUI() {
        // Skipped until the constructor finishes, so the UI cannot be built before the layer and
        // layout exist.
        if (!initialized) {
            return;
        }
        if(getUI() != null) getUI().uninstallUI(this);
        setUI(new SampleSlot());
    }


    public void setProgress(double progress) {

        this.progress = progress;
        // The old value is always -1, so the event fires for every progress except -1, even when
        // the value did not change.
        firePropertyChange(PROP_PROGRESS_CHANGED, -1d, progress);
    }

    public double getProgress() {
        return progress;
    }

    public Color getDarkBackground() {
        return darkBackground;
    }

    public Color getPressedBackground() {
        return pressedBackground;
    }

    public Color getPressedDarkBackground() {
        return pressedDarkBackground;
    }

    public JXLayer getJxLayer() {
        return jxLayer;
    }

    public SlotSelectionLayerUI getLayerUi() {
        return layerUi;
    }

    public SampleBankSlot getSlot() {
        return slot;
    }

    public int getSlotNr() {
        return slotNr;
    }

    public void setSlotNr(int nr) {
        slotNr = nr;
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public boolean isPressEnabled() {
        return pressEnabled;
    }

    public boolean isHovered() {
        return hovered;
    }

    public boolean isShowSampleName() {
        return showSampleName;
    }

    public void setShowSampleName(boolean showSampleName) {
        this.showSampleName = showSampleName;
    }

    public boolean isShowSlotNumber() {
        return showSlotNumber;
    }

    public void setSlotName(String name) {
        String oldName = slotName;
        slotName = name;
        firePropertyChange(PROP_NAME, oldName, slotName);
    }

    public void setImageName(String url) {
        String old = imageName;

        // A null url is stored as "new", but the event still carries the null url.
        imageName = (null == url ? "new" : url);

        // Equal old and new values fire no property change. A repeated "<cover>" image would
        // therefore send nothing, so the old value is replaced by "old" to force the event; other
        // repeated names still fire nothing.
        if (old.equals(url) && old.equals("<cover>")) {
            old = "old";
        }
        firePropertyChange(PROP_IMAGE, old, url);
    }

    public String getSlotName() {
        return slotName;
    }


    public void setShowSlotNumber(boolean showSlotNumber) {
        this.showSlotNumber = showSlotNumber;
    }

    public void componentResized(ComponentEvent e) {

    }

    public void componentMoved(ComponentEvent e) {

    }

    public void componentShown(ComponentEvent e) {

    }

    public void componentHidden(ComponentEvent e) {

    }
    /**
     * Selects or deselects the button; with suppressEvents the item listener does not play or stop
     * the slot.
     */
    public void setSelected(boolean selected, boolean suppressEvents) {
        this.suppressEvents = suppressEvents;
        // The finally block clears the flag even if a listener throws, so later selections are not
        // silenced.
        try {
            setSelected(selected);
        } finally {
            this.suppressEvents = false;
        }
    }


    public void itemStateChanged(ItemEvent e) {
        if (suppressEvents) {
            return;
        }
        // Selecting plays the slot; deselecting stops it with a fade. Either way, the MIDI code is
        // looked up in the current bank's out map under the LED command plus the slot number. When
        // no code is mapped, the dispatcher is sent without loading anything.
        if (e.getStateChange() == ItemEvent.SELECTED) {
            SampleBankManager.getInstance().playSlot(slot);


            String ledCode = DefaultImages.lookup(SampleBankManager.getInstance().getCurrentBank().getMidiOutMap(), ControlAction.ACTION_LED_ON.command + getSlot().getSlotNr());
            MidiEventDispatcher mm = new MidiEventDispatcher();
            if (ledCode != null) {
                mm.load(ledCode);
            }
            MidiManager.getInstance().send(mm.getData(), true);
        } else {
            SampleBankManager.getInstance().stopSlotWithFade(slot);
            String ledCode = DefaultImages.lookup(SampleBankManager.getInstance().getCurrentBank().getMidiOutMap(), ControlAction.ACTION_LED_OFF.command + getSlot().getSlotNr());
            MidiEventDispatcher mm = new MidiEventDispatcher();
            if (ledCode != null) {
                mm.load(ledCode);
            }
            MidiManager.getInstance().send(mm.getData(), true);
        }
    }


    public void mouseClicked(MouseEvent e) {
        // Only in edit mode: a click inside the time label flips the remaining-time preference and
        // refreshes the time label of every slot button in the panel, not just this one.
        if (MainFrame.getInstance().getMode().equals(Mode.MODE_EDIT)) {
            if (getButtonUi() == null) return;
            if (getButtonUi().getTimeLabel() == null) return;

            SettingsLabel lab = getButtonUi().getTimeLabel();
            // The click is converted into the label's coordinate space before the bounds check.
            Point p = SwingUtilities.convertPoint(this, e.getPoint(), lab);
            if (lab.getBounds().contains(p)) {
                SystemPreferences.getInstance().setShowRemainingTime(!SystemPreferences.getInstance().isShowRemainingTime());
                for (SampleSlotButton ssb : (ArrayList<SampleSlotButton>) MainFrame.getInstance().getSlotPanel().getSlotList()) {
                    if (ssb.getButtonUi() != null) {
                        ssb.getButtonUi().refreshTimeLabel();
                    }
                }
            }
        }
    }

    public void mousePressed(MouseEvent e) {
        if (SwingUtilities.isRightMouseButton(e)) {
            // A slot numbered -1 gets no context menu.
            if (slotNr == -1) {
                return;
            }
            showContextMenu();
        } else if (getSlotName() != null && !getSlotName().equals(SampleSlot.ADD_BTN_TEXT)) {
            // Second press after the confirm text selects this slot alone, clicks edit and expands
            // the task pane. If the editor is active it is activated; otherwise the name goes back
            // to the add text and play is clicked.
            if (getSlotName().equals(SampleSlot.ADD_CONFIRM_TEXT)) {
                int index = getSlotNr();
                SlotSelection.selectionModel.clearSelection();
                SlotSelection.selectionModel.setSelectionInterval(index, index);

                MainFrame f = MainFrame.getInstance();

                BankView view = f.getBankView();
                BankPanel bankPanel = f.getBankPanel();
                bankPanel.getEditButton().doClick();

                view.getTaskPane().setCollapsed(false);

                if (view.getEditorPanel().isActive()) {
                    view.getEditorPanel().getActivateButton().setSelected(true);
                } else {
                    setSlotName(SampleSlot.ADD_BTN_TEXT);
                    bankPanel.getPlayButton().doClick();
                }
            } else {

                // This local value is the slot's own setting, not the field of the same name. Mode
                // 1 selects on press and mouseReleased deselects, so the slot plays while held.
                // Mode 0 with loop toggles. Mode 0 without loop deselects and then selects: a
                // playing slot is stopped with a fade and played again, while a stopped slot just
                // starts. Any other mode toggles.
                int playMode = slot.getPlayMode();
                if (playMode == 1) {
                    setSelected(true);
                } else if (playMode == 0) {
                    if (slot.isLoop()) {
                        setSelected(!isSelected());
                    } else {
                        setSelected(false);
                        setSelected(true);
                    }
                } else {
                    toggle();
                }
            }
        } else {
            // The first press on an add button only switches its text to the confirm text; the
            // next press acts on it.
            setSlotName(SampleSlot.ADD_CONFIRM_TEXT);
        }

    }

    public void mouseReleased(MouseEvent e) {

        // Releases on slots whose sample file is missing are ignored, unless the press selected
        // the button.
        if (!slot.isSampleFileExists() && !isSelected()) {
            return;
        }
        // Release ends the held playback of play mode 1.
        if (slot.getPlayMode() == 1) {
            setSelected(false);
        }
    }

    public void mouseEntered(MouseEvent e) {
        hovered = true;
        repaint();
    }

    public void mouseExited(MouseEvent e) {
        hovered = false;
        repaint();
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {

    }

    public void preferenceChange(PreferenceChangeEvent evt) {

        // Each matching key rereads the value from SystemPreferences, not from the event.
        if (evt.getKey().equals("gui.show_sample_name")) {
            setShowSampleName(SystemPreferences.getInstance().isShowSampleName());
            repaint();
        }
        if (evt.getKey().equals("gui.show_slot_number")) {
            setShowSlotNumber(SystemPreferences.getInstance().isShowSlotNumber());
            repaint();
        }
    }

    /**
     * Codes 3 and 4 need a slot and ignore slots with another number. Code 5 applies to every
     * button, and its data is a Mode.
     */
    public void onEvent(Event event) {
        int ec = event.getCode();
        SampleBankSlot eventSlot = event.getSlot();

        boolean applies = true;
        if (eventSlot != null && eventSlot.getSlotNr() != getSlotNr()) {
            applies = false;
        }

        if (ec == 5) {
            setMode((Mode) event.getData());
        } else if (ec == 3) {
            if (eventSlot != null && applies) {
                // Only for slots that use the file name as sample name: the base name is written
                // into both the slot and the button, and the image is refreshed.
                if (eventSlot.isUseFilenameAsSampleName()) {
                    String fname = SampleBankManager.getInstance().getBaseName(eventSlot.getSampleFileAsFile());
                    eventSlot.setName(fname);
                    setSlotName(fname);
                    setImageName(eventSlot.getSampleImage());
                }
            }
        } else if (ec == 4) {
            if (eventSlot != null && applies) {
                SampleBankManager.getInstance().getBaseName(eventSlot.getSampleFileAsFile());
                // Code 4 refreshes only the image.
                setImageName(eventSlot.getSampleImage());

            }
        }
    }

    public void setLayoutMode(LayoutMode layoutMode) {
        LayoutMode old = this.layoutMode;
        this.layoutMode = layoutMode;
        firePropertyChange(PROP_LAYOUT_CHANGE, old, this.layoutMode);
    }

    public void showContextMenu() {
        DefaultImages.getInstance().showMenu(null, true, this);
    }

    @Override
    public Insets getInsets() {
        return insets;
    }

    /**
     * Null when no UI is installed or the installed UI is not a SampleSlot.
     */
    public SampleSlot getButtonUi() {
        if(getUI() != null && (getUI() instanceof  SampleSlot)) {
            return (SampleSlot) getUI();
        }
        return null;
    }


    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        if (highlighted) {

        }
        super.paintComponent(g2);
    }

    public void setPressEnabled(boolean pressEnabled) {
        this.pressEnabled = pressEnabled;
    }

    /**
     * Passes the dimmed state on to the slot UI.
     * @param pv  dimmed state
     */
    public void setDimmed(boolean pv) {
        // Does nothing unless a SampleSlot UI is installed.
        if(getUI() != null && (getUI() instanceof  SampleSlot)) {
              ((SampleSlot)getUI()).setDimmed(pv);
        }
    }




    /**
     * Builds a press at (1,1) and a release 10 ms later, with no modifiers and no button. Both go
     * through processMouseEvent, so mousePressed and mouseReleased run. isRightMouseButton is
     * false for these events, so the press takes the left-button path.
     */
    public void simulateClick() {
        long eventTime = System.currentTimeMillis();

        MouseEvent mousePressed = new MouseEvent(this,
                MouseEvent.MOUSE_PRESSED,
                eventTime,
                0,
                1,
                1,
                1,
                false);

        MouseEvent mouseReleased = new MouseEvent(this,
                MouseEvent.MOUSE_RELEASED,
                eventTime + 10,
                0,
                1,
                1,
                1,
                false);
        processMouseEvent(mousePressed);
        processMouseEvent(mouseReleased);
    }

    @Override
    public void processMouseEvent(MouseEvent e) {

        super.processMouseEvent(e);
    }
}
