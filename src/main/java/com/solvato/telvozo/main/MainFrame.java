/*
 * Builds and runs the application's main window as one shared frame that holds the bank panel, the
 * bank list, the transport and record panels and the slot grid in a vertical MigLayout content
 * panel. The slot grid's area switches between a plain layout cell and a split pane with a sidebar
 * (the bank view or the edit panel), depending on the GUI mode. Window focus and preference
 * changes decide whether global hot keys are active, so they stay off while this window has focus.
 * Bank work (load, import, export, delete, replace) goes through the shared SampleBankManager,
 * wrapped in confirm dialogs, sheets and progress dialogs. Setup that needs the laid-out frame is
 * in initializeAfterShow and runStartupTasks, and exit saves bank and layout state unless told not
 * to before it ends the JVM.
 */
package com.solvato.telvozo.main;

import ch.randelshofer.quaqua.JSheet;

import com.apple.eawt.Application;
import com.apple.eawt.FullScreenUtilities;
import com.solvato.jnative.mac.JNativeMac;
import com.solvato.jsparkle2.SparkleUpdater;
import com.solvato.telvozo.midi.MidiManager;
import com.solvato.telvozo.prefs.SystemPreferences;
import com.solvato.util.HC_OS;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.Rectangle;
import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.sound.midi.Sequencer;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;
import javax.swing.ActionMap;
import javax.swing.ComponentInputMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.UIManager;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.painter.ImagePainter;
import org.jdesktop.swingx.util.OS;

import telvozo.AppContext;
import telvozo.AppFrame;
import telvozo.AppRestarter;
import telvozo.BankView;
import telvozo.BaseDialog;
import telvozo.DarkSplitPaneUI;
import telvozo.DialogUtil;
import telvozo.DropdownChoice;
import telvozo.EditPanel;
import telvozo.FileTypeFilter;
import telvozo.HotKeyListener;
import telvozo.LocaleResources;
import telvozo.NativeFileChooser;
import telvozo.RecordPanel;
import telvozo.SampleBankList;
import telvozo.SampleEditor;
import telvozo.TaskProgressDialog;
import telvozo.WindowRegistry;

/**
 * Listens to its own focus changes to switch global hot keys, to preference changes for hot keys
 * and always-on-top, and to MIDI meta events from the debug sequencer.
 */
public class MainFrame extends AppFrame implements WindowFocusListener, PreferenceChangeListener, MetaEventListener {

    /**
     * Holds the frame that getInstance returns. It is public and mutable, and the constructor is
     * public too, so a frame built with new is not stored here.
     */
    public static MainFrame instance;
    private BankPanel samplePlayerBankPanel;
    private Transport samplePlayerTransportPanel;
    SampleBankPanel slotPanel;
    /**
     * Read and written only through the synchronized isBusy and setBusy, so a thread other than
     * the writer sees the current value.
     */
    private boolean busy = false;
    private LocaleResources xmlResources;
    /**
     * Stays null unless startDebugMidi ran, which the constructor does only in debug mode;
     * startSequencer and stopSequencer depend on it being set.
     */
    private Sequencer sequencer = null;
    /**
     * Only the manual full-screen path in setFullscreen updates this; toggleFullscreen reads it to
     * pick the new state.
     */
    private boolean fullscreen = false;
    private SystemPreferences prefs;
    static Logger logger = Logger.getLogger(MainFrame.class.getName());
    /**
     * Created on the first setHotKeysEnabled call, and only on Windows or macOS, so it stays null
     * on other systems.
     */
    private HotKeyListener hotKeyListener;
    private JTabbedPane tabs;
    BankView bankView;
    /**
     * Created lazily by showSidebarComponent. It hosts the slot grid view on the left and the
     * current sidebar component on the right.
     */
    private JSplitPane splitPane;
    private RecordPanel recordPanel;
    private SampleEditor editor;
    /**
     * Starts as MODE_PLAY and is replaced by the saved mode in initializeAfterShow.
     */
    private Mode mode;
    private SampleBankList sampleBankList;
    private JXPanel contentPanel;
    private EditPanel editPanel;

    /**
     * Builds the frame on the first call and returns the same object afterwards. The null check
     * and the assignment are not synchronized.
     */
    public static MainFrame getInstance() {
        if (instance == null) {
            instance = new MainFrame();
        }
        return instance;
    }

    /**
     * Both hooks have empty bodies, so calling either has no effect.
     */
    public static void emptyHookOne() {
    }

    public static void emptyHookTwo() {
    }

    /**
     * Asks the user whether to open the purchase website and opens it in the browser when
     * confirmed.
     */
    public static void showPurchaseDialog() {
        String title = LocaleResources.getInstance().getString("registration/card[@id='card1']/button[@id='purchase']/text");
        String message = LocaleResources.getInstance().getString("activation/messages/message[@id='open_website']");

        // The first frame the JVM knows of is used as parent, so at least one frame must exist
        // when this runs; 0 is passed through to DialogUtil as the option type.
        int rt = DialogUtil.showConfirmDialog(JFrame.getFrames()[0], message, title, 0);

        // A result of 0, the value of JOptionPane's YES and OK options, opens the page; any other
        // answer does nothing.
        if (rt == 0) {
            // open url
            try {
                URL url = new URL("http://www.vendor.example");
                AppRestarter.openUrl(url);
            } catch (MalformedURLException e) {
                // A malformed URL is only logged and the user sees nothing.
                logger.log(Level.WARNING, "", e);
            }
        }
    }

    /**
     * Creates new form MainFrame
     */
    public MainFrame() {
        prefs = SystemPreferences.getInstance();

        mode = Mode.MODE_PLAY;
        xmlResources = LocaleResources.getInstance();

        // On macOS the application handler, the brushed-metal look, the native full-screen
        // permission and a screen-top menu bar are set up; other systems get none of these.
        if (OS.isMacOSX()) {
            new MacApplicationHandler(this);
            this.getRootPane().putClientProperty("apple.awt.brushMetalLook", Boolean.TRUE);
            FullScreenUtilities.setWindowCanFullScreen(this, true);
            setupMacMenuBar();
        }

        // The internal MIDI sequencer is only started in debug mode, which is what makes the
        // sequencer field non-null.
        if (prefs.isDebugMode()) {
            startDebugMidi();
        }

        setTitle(SystemPreferences.getInstance().getAppNameAndVersion());
        // The window does not close on its own; MainWindowCloseListener decides what a close
        // request does.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

        addWindowListener(new MainWindowCloseListener(this));

        // Builds all child panels, so the steps after it (key bindings, sizing, centring) act on a
        // filled frame.
        initComponents();

        prefs.addPreferencesChangeListener(this);

        addWindowFocusListener(this);

        // macOS starts wider: 1005 by 600 pixels, against 800 by 600 elsewhere.
        if (OS.isMacOSX()) {
            this.setSize(1005, 600);
        } else {
            this.setSize(800, 600);
        }
        initKeyBindings();
        // A null argument centres the frame on the screen, which needs the size set just above.
        setLocationRelativeTo(null);
    }

    /**
     * Sets up the menu bar for OS X, filled with the entries of the main popup menu.
     */
    private void setupMacMenuBar() {
        // Moves the items of a new MainPopupMenu into a single File menu, so the menu bar offers
        // the same entries as the popup.
        JMenuBar bar = new JMenuBar();

        JMenu fileMenu = new JMenu("File");
        // Only a locale equal to Locale.GERMAN, which is language de with no country, gets the
        // German title; a locale such as de_DE keeps File.
        if (SystemPreferences.getInstance().getLocale().equals(Locale.GERMAN)) {
            fileMenu.setText("Ablage");
        }

        MainPopupMenu menu = new MainPopupMenu();

        MenuElement[] elems = menu.getSubElements();
        // Adding each item's component to fileMenu moves it out of the popup, because a Swing
        // component has only one parent.
        for (MenuElement e : elems) {
            fileMenu.add(e.getComponent());
        }
        bar.add(fileMenu);

        setJMenuBar(bar);

    }

    /**
     * Starts Internal midi - debug mode only
     */
    private void startDebugMidi() {
        // Opens the default sequencer, sends its output to a MidiReceiver for this frame and loads
        // a one-note sequence that loops.
        try {
            sequencer = MidiSystem.getSequencer();
            sequencer.addMetaEventListener(this);
            sequencer.getTransmitter().setReceiver(new MidiReceiver(this));
            sequencer.open();

            try {
                // PPQ timing with resolution 16 means 16 ticks per quarter note.
                final Sequence sequence = new Sequence(Sequence.PPQ, 16);
                final Track track1 = sequence.createTrack();

                ShortMessage messageON = new ShortMessage();
                // A note-on on channel 0, note 2, velocity 127, placed at tick 8, which is half a
                // beat into the loop.
                messageON.setMessage(ShortMessage.NOTE_ON, 0, 2, 127);
                track1.add(new MidiEvent(messageON, 8));

                sequencer.setSequence(sequence);
                // Once started, the sequence repeats without end; the loop runs from tick 0, and
                // the end point -1 stands for the end of the sequence.
                sequencer.setLoopCount(Sequencer.LOOP_CONTINUOUSLY);

                sequencer.setTempoInBPM(100);
                // At 100 BPM with 16 ticks per beat this gives 16 × 100 / 60 ≈ 26.67 ticks per
                // second, so each tick lasts about 0.0375 s; both values are only printed.
                final double ticksPerSecond = sequence.getResolution() * (sequencer.getTempoInBPM() / 60.0d);
                final double tickSize = 1.0d / ticksPerSecond;
                System.out.println("ticksPerSecond = " + ticksPerSecond);
                System.out.println("tickSize = " + tickSize);
                sequencer.setLoopStartPoint(0);

                sequencer.setLoopEndPoint(-1);

            } catch (InvalidMidiDataException e) {
                // A failure here leaves the sequencer open but without a sequence.
                e.printStackTrace();
            }

        } catch (MidiUnavailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes postRunnables to Start.addShutdownTasks, saves state unless noSave is set, turns hot
     * keys off, stops the selected slots, then disposes the frame and ends the JVM, so this call
     * does not return.
     */
    public void exit(boolean noSave, Runnable... postRunnables) {
        Start.addShutdownTasks(postRunnables);
        // quitApplication passes true here, so a restart skips both the bank save and the layout
        // save.
        if (!noSave) {
            saveCurrentState();
            saveLayoutState();
        }

        if (hotKeyListener != null) {
            hotKeyListener.disable();
        }

        SampleBankManager.getInstance().stopSelectedSlots();

        dispose();
        // The exit status is 0 whatever happened before.
        System.exit(0);
    }

    private void saveCurrentState() {
        // Goes through getInstance, so the singleton's bank is saved even if this runs on another
        // MainFrame object.
        getInstance().saveLastSampleBank();
    }

    /**
     * Only a bank backed by a file that exists is saved and recorded as the last bank; a bank with
     * no file, or whose file is gone, is left unsaved and unrecorded.
     */
    public void saveLastSampleBank() {
        SampleBank sampleBank = SampleBankManager.getInstance().getCurrentBank();
        if (sampleBank == null) {
            return;
        }

        if (sampleBank.getFile() != null && sampleBank.getFile().exists()) {
            SampleBankManager.getInstance().saveCurrentBank();
            SystemPreferences.getInstance().setSamplePlayerLastSampleBank(sampleBank.getFile());
        }
    }

    /**
     * Saves the state of each panel, then the sidebar divider as a fraction of the frame width,
     * then the window registry.
     */
    public void saveLayoutState() {
        samplePlayerBankPanel.saveState();
        samplePlayerTransportPanel.saveState();
        slotPanel.onBankCleared();
        sampleBankList.saveState();

        // Example: a divider at 600 px in a 1000 px frame stores 0.6. A frame width of 0 gives
        // Infinity or NaN from the double division, not an exception.
        double splitP = (double) this.splitPane.getDividerLocation() / (double) this.getWidth();
        prefs.setSidebarDividerLocation(splitP);

        WindowRegistry.getInstance().saveState();
    }

    public EditPanel getEditPanel() {
        return editPanel;
    }

    /**
     * Creates every panel before layout. The bank view and the edit panel start hidden with a zero
     * minimum size, so the split pane divider can shrink them fully.
     */
    private void initComponents() {
        getContentPane().setBackground(UiTheme.BACKGROUND_DARK);
        samplePlayerBankPanel = new BankPanel(this);

        sampleBankList = new SampleBankList();

        recordPanel = new RecordPanel();
        recordPanel.setVisible(false);
        slotPanel = new SampleBankPanel(this);
        bankView = new BankView(this);
        bankView.setVisible(false);
        bankView.setMinimumSize(new Dimension(0, 0));
        editPanel = new EditPanel();
        editPanel.setVisible(false);
        editPanel.setMinimumSize(new Dimension(0, 0));

        samplePlayerTransportPanel = new Transport(this);

        contentPanel = new JXPanel();
        // flowy stacks everything in one column that fills the width. The bank panel and the bank
        // list take their natural height with zero gaps, and the third row (cell 0 2) takes the
        // rest for the slot grid or the split pane. hidemode 2 gives hidden components zero size
        // and zero gaps.
        contentPanel.setLayout(new MigLayout(" insets 0 , hidemode 2, flowy", "[fill,grow]", "[]0![]0![fill,grow]"));

        contentPanel.add(samplePlayerBankPanel, "grow");
        contentPanel.add(sampleBankList, "growx, hmin pref");
        // The transport and record panels dock to the bottom, outside the three rows; the record
        // panel stays hidden until record mode.
        contentPanel.add(samplePlayerTransportPanel, "dock south");
        contentPanel.add(recordPanel, "dock south");
        add(contentPanel);
        // Puts the slot grid directly into cell 0 2 with no sidebar. As a side effect this starts
        // loading the current bank, if there is one.
        showBankView(false);

        // Must come after contentPanel exists, because it sets that panel's background painter.
        initBackground();
    }

    /**
     * Each call starts a new PreviewThread for the bank; nothing here stops threads started
     * earlier.
     */
    void startLoadingBank(SampleBank bank) {
        PreviewThread previewThread = new PreviewThread(this, bank);
        previewThread.start();
    }

    /**
     * Hiding the bank view also reloads the current bank on a PreviewThread; showing it does not.
     */
    private void showBankView(boolean b) {
        showSidebarComponent(bankView, b);
        if (!b) {
            SampleBank bank = SampleBankManager.getInstance().getCurrentBank();
            if (bank != null) {
                startLoadingBank(bank);
            }
        }
    }

    private void showEditPanel(boolean b) {
        showSidebarComponent(editPanel, b);
    }

    /**
     * Reverses the fraction saved in saveLayoutState: 0.6 with a content width of 1000 gives a
     * divider at 600. Before the first layout the width is 0, so the divider goes to 0.
     */
    private void restoreDividerLocation() {
        int newDividerPos = (int) ((double) contentPanel.getWidth() * prefs.getSidebarDividerLocation());
        splitPane.setDividerLocation(newDividerPos);
    }

    /**
     * Rebuilds the third layout cell. The slot grid view either goes straight into cell 0 2, or
     * becomes the split pane's left side with sidebarComp on its right.
     */
    private void showSidebarComponent(JComponent sidebarComp, boolean b) {
        // Before a sidebar is hidden, the divider is saved as a fraction of the frame width. When
        // no split pane exists yet, the stored fraction is written back unchanged.
        if (!b) {
            // store position
            double oldLoc = prefs.getSidebarDividerLocation();
            if (splitPane != null) {
                oldLoc = (double) splitPane.getDividerLocation() / (double) (getWidth());
            }

            prefs.setSidebarDividerLocation(oldLoc);

        }
        if (splitPane == null) {
            splitPane = new JSplitPane();
            splitPane.setOpaque(false);
            splitPane.setBorder(null);
            splitPane.setBackground(Color.BLACK);
            splitPane.setContinuousLayout(true);
            splitPane.setUI(new DarkSplitPaneUI());
        }
        // The slot view and the split pane are both detached before anything is re-added, so
        // neither ends up in the content panel twice.
        if (slotPanel != null && slotPanel.getParent() != null) {
            slotPanel.getParent().remove(slotPanel.getViewComponent());
        }
        if (splitPane != null && splitPane.getParent() != null) {
            splitPane.getParent().remove(splitPane);
        }
        if (b) {

            if (splitPane != null) {
                splitPane.setLeftComponent(slotPanel.getViewComponent());
                splitPane.setRightComponent(sidebarComp);
            }

            contentPanel.add(splitPane, "grow");
            // The divider can only be placed once the split pane holds both sides and sits in the
            // content panel.
            restoreDividerLocation();
            splitPane.setVisible(b);

        } else {
            contentPanel.add(slotPanel.getViewComponent(), "grow,cell 0 2");
        }
        // Needed after changing the panel's children, so MigLayout lays them out again.
        contentPanel.revalidate();
        // Opening the bank view with nothing selected expands its properties pane.
        if (b && sidebarComp instanceof BankView) {
            if (bankView.getSelection() == null) {
                bankView.getPropertiesPane().setCollapsed(false);
            }
        }
        sidebarComp.setVisible(b);
    }

    /**
     * Tiles bg1.png both ways as the content panel's background. A missing resource falls back to
     * plain black, and a read error is only logged and leaves no painter set.
     */
    private void initBackground() {
        getContentPane().setBackground(UiTheme.BLACK);

        ImagePainter imPainter = new ImagePainter();
        imPainter.setVerticalRepeat(true);
        imPainter.setHorizontalRepeat(true);

        try {
            URL imageURL = getClass().getResource("/res/pics/bg1.png");
            if (imageURL != null) {
                BufferedImage img = ImageIO.read(imageURL);
                imPainter.setImage(img);
                contentPanel.setBackgroundPainter(imPainter);
            } else {
                contentPanel.setBackground(UiTheme.BLACK);
            }
        } catch (IOException ex) {
            logger.log(Level.WARNING, "", ex);
        }
    }

    /**
     * Binds Ctrl+F (Cmd+F on macOS) to the action name fullscreen, served by a RefreshAction, and
     * Ctrl/Cmd+A to selectAll, served by a MenuAction. The root pane's WHEN_IN_FOCUSED_WINDOW map
     * makes them fire whichever child has focus.
     */
    private void initKeyBindings() {
        ActionMap am = getRootPane().getActionMap();
        InputMap im = getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);

        RefreshAction ra = new RefreshAction(this);
        MenuAction ea = new MenuAction(this);

        // FULLSCREEN
        String platformSpecific = "ctrl";
        if (HC_OS.isMacOSX()) {
            platformSpecific = "meta";
        }
        // Builds stroke strings such as "meta pressed F", which KeyStroke.getKeyStroke parses.
        im.put(KeyStroke.getKeyStroke(String.format("%s pressed F", platformSpecific)), "fullscreen");
        am.put("fullscreen", ra);

        // Select all slots
        im.put(KeyStroke.getKeyStroke(String.format("%s pressed A", platformSpecific)), "selectAll");
        am.put("selectAll", ea);

        // Control Event Listener
        KeyBindingListener ke = new KeyBindingListener(this);

        // A plain KeyListener gets key events only while the root pane itself has the keyboard
        // focus, unlike the input map bindings above.
        this.getRootPane().addKeyListener(ke);
    }

    /**
     * Parse string e.g.: play_sample_5
     */
    int parseSampleSlot(String slotNo) {
        // Uses find, not matches, so the pattern can sit anywhere: "play_sample_5" gives 5,
        // "x_play_sample_12_y" gives 12, and null or no match gives -1.
        if (slotNo == null) {
            return -1;
        }
        Pattern p = Pattern.compile("play_sample_(\\d+)");
        Matcher m = p.matcher(slotNo);

        if (m.find()) {
            String no = m.group(1);
            // A run of digits too large for an int, such as 9999999999, throws
            // NumberFormatException, which is caught here so the result is -1.
            try {
                return Integer.valueOf(no);
            } catch (Exception ex) {

            }
        }
        return -1;
    }

    public void toggleFullscreen() {
        setFullscreen(!isFullscreen(), true);
    }

    /**
     * Saves the wanted state to preferences when setPrefs is set. On macOS 10.7 or later only the
     * native toggle is requested, so the fullscreen argument and field are not used on that path.
     */
    public void setFullscreen(boolean fullscreen, boolean setPrefs) {
        if (setPrefs) {
            SystemPreferences.getInstance().setFullscreen(fullscreen);
        }

        if (HC_OS.isMacOSX() && HC_OS.isMacOSX107OrHigher()) {
            Application.getApplication().requestToggleFullScreen(this);
        } else {

            // Decorations can only change on a frame that is not displayable, so the frame is
            // disposed before setUndecorated. The bounds are saved first so that leaving full
            // screen can restore them.
            if (fullscreen) {
                SystemPreferences.getInstance().gui_setFrameBounds(this.getBounds());

                setVisible(false);
                dispose();

                setUndecorated(true);

                if (HC_OS.isMacOSX()) {
                    // On macOS older than 10.7 the Dock is hidden while in manual full screen and
                    // shown again on leaving it.
                    JNativeMac.HideDock(true);
                }

                // Maximizing an undecorated frame makes it cover the screen.
                setExtendedState(JFrame.MAXIMIZED_BOTH);
                this.setVisible(true);
                this.fullscreen = true;

            } else {
                setVisible(false);
                dispose();

                setUndecorated(false);
                setExtendedState(JFrame.NORMAL);
                if (HC_OS.isMacOSX()) {
                    JNativeMac.HideDock(false);
                }

                // Brings back the bounds saved on entering full screen; if none were stored, the
                // frame keeps whatever bounds it has.
                Rectangle bounds = SystemPreferences.getInstance().gui_getFrameBounds();
                if (bounds != null) {
                    setBounds(bounds);
                }

                this.setVisible(true);

                this.fullscreen = false;
            }
            slotPanel.repaint();
        }
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public void selectAllSlots() {
        // Selects the whole range from 0 to the last index; with 16 slots that is 0 to 15.
        int lastslot = SlotSelection.current.getSlotCount() - 1;
        SlotSelection.current.setSelectionInterval(0, lastslot);
    }

    public void selectSlot(SampleBankSlot slot) {
        // Uses the slot's own number as the selection index, while selectSlotIndex takes a panel
        // index directly.
        SlotSelection.current.setSelectionInterval(slot.getSlotNr(), slot.getSlotNr());
    }

    public void selectSlotIndex(int slotPanelIndex) {
        SlotSelection.current.setSelectionInterval(slotPanelIndex, slotPanelIndex);
    }

    public Transport getTransportBar() {
        return this.samplePlayerTransportPanel;
    }

    public BankPanel getBankPanel() {
        return this.samplePlayerBankPanel;
    }

    public SampleBankPanel getSlotPanel() {
        return this.slotPanel;
    }

    public BankView getBankView() {
        return bankView;
    }

    /**
     * Implements metaEvent of MetaEventListener, used to detect when sequence
     * finished
     *
     * @param meta
     */
    @Override
    public void meta(MetaMessage meta) {
        // Type 47 (0x2F) is the standard MIDI end-of-track meta event; the branch is empty, so
        // nothing happens.
        if (meta.getType() == 47) {
            // end of track
        }
    }

    @Override
    public void preferenceChange(PreferenceChangeEvent pce) {
        // A hot-key preference change takes effect at once only while the window is unfocused;
        // while it has focus, the keys stay off and windowLostFocus applies the preference later.
        if (pce.getKey().equals("gui.use_hotkeys")) {
            if (!isFocused()) {
                setHotKeysEnabled(prefs.gui_isHotKeysEnable());
            }

        } else if (pce.getKey().equals("aot")) {
            setAlwaysOnTop(prefs.gui_isAlwaysOnTop());
        }
    }

    public void windowGainedFocus(WindowEvent e) {
        // Global hot keys are on only while the window is unfocused. The null check stops this
        // from creating a listener just to disable it.
        if (hotKeyListener != null && prefs.gui_isHotKeysEnable()) {
            setHotKeysEnabled(false);
        }
    }

    public void windowLostFocus(WindowEvent e) {
        // On the first loss of focus with hot keys on, setHotKeysEnabled creates the listener.
        if (prefs.gui_isHotKeysEnable()) {
            setHotKeysEnabled(true);
        }
    }

    public Mode getMode() {
        return mode;
    }

    /**
     * Stores the mode, sends an Event with code 5 and the mode on the EventBus, saves it to
     * preferences, then rearranges the panels.
     */
    public void setMode(Mode mode) {
        this.mode = mode;

        EventBus.getInstance().dispatch(new Event(5, mode));
        SystemPreferences.getInstance().gui_setGUIMode(mode);
        // MODE_BANKS shows the edit panel as sidebar and MODE_EDIT shows the bank view.
        // MODE_RECORD and MODE_PLAY drop the sidebar, which also reloads the current bank, and
        // only MODE_RECORD shows the record panel.
        switch (mode) {
            case MODE_BANKS:
                setRecordPanelVisible(false);
                showEditPanel(true);
                break;
            case MODE_EDIT:
                setRecordPanelVisible(false);
                showBankView(true);
                break;
            case MODE_RECORD:
                showBankView(false);
                setRecordPanelVisible(true);
                break;
            case MODE_PLAY:
                showBankView(false);
                setRecordPanelVisible(false);
                break;
            default:
                break;
        }
    }

    private void setRecordPanelVisible(boolean b) {
        this.recordPanel.setVisible(b);
    }

    public SampleBankList getSampleBankList() {
        return sampleBankList;
    }

    public void confirmDeleteBank() {
        LocaleResources res = LocaleResources.getInstance();

        String title = res.getString("samplebank/dialog[@id='delete_samplebank']/title");
        String message = res.getString("samplebank/dialog[@id='delete_samplebank']/message");

        SampleBank bank = SampleBankManager.getInstance().getCurrentBank();
        if (bank != null && bank.getName() != null) {
            // The localized message takes the bank name through a %s-style placeholder; with no
            // bank or no name it is shown unformatted.
            message = String.format(message, bank.getName());
        }

        int r = DialogUtil.showConfirm(message, title, JOptionPane.YES_NO_OPTION);

        if (r == JOptionPane.YES_OPTION) {
            deleteCurrentBank();
        }
    }

    private void deleteCurrentBank() {
        // This requires a current bank with a file. Once its file is deleted, the bank leaves the
        // bank list and is no longer current.
        SampleBank bank = SampleBankManager.getInstance().getCurrentBank();

        // File.delete reports failure by returning false, not by throwing; in that case a message
        // is shown and all state stays as it was.
        boolean success = bank.getFile().getAbsoluteFile().delete();
        if (!success) {
            // could not delete
            LocaleResources res = LocaleResources.getInstance();
            String title = res.getString("samplebank/dialog[@id='couldnt_delete_sample_bank']/title");
            String message = res.getString("samplebank/dialog[@id='couldnt_delete_sample_bank']/message");
            if (bank.getFile().getName() != null) {
                message = String.format(message, bank.getFile().getName());
            }
            DialogUtil.showMessage(this, message, title);
        } else {
            // On success the current bank is cleared first, then the transport label, the bank
            // registry, the list selection and the slots are updated.
            SampleBankManager.getInstance().setCurrentBank(null);
            samplePlayerTransportPanel.setCurrentBankName(null);
            BankRegistry.getInstance().reload();
            sampleBankList.removeSelected();
            refreshSlots();
        }
    }

    /**
     * Load and display SampleBank into slotpanels
     */
    @Override
    public void loadBank(SampleBank bank, final Runnable... postrun) {
        // Playing slots are stopped and the MIDI LEDs cleared even when bank is null, and only
        // then does the method return.
        SampleBankManager.getInstance().stopSelectedSlots();
        resetMidiLeds();

        if (bank == null) {
            return;
        }

        {
            // Puts a BankAddedRunnable first: postrun {a, b} becomes {added, a, b}, and a call
            // with no postrun gives {added}. An explicit null array is passed on as null, with no
            // BankAddedRunnable.
            Runnable bankAddedRunnable = new BankAddedRunnable(this, bank);
            Runnable[] runnables = postrun;
            if (postrun != null) {
                runnables = new Runnable[postrun.length + 1];
                runnables[0] = bankAddedRunnable;
                System.arraycopy(postrun, 0, runnables, 1, postrun.length);
            }

            // The slot grid gets the bank's column count, row count and slot spacing together with
            // the runnables to run after loading.
            getSlotGrid().loadBank(bank, bank.getCols(), bank.getRows(), bank.getSlotSpace(), runnables);
        }

    }

    boolean hasPreviewImage(SampleBank bank) {
        return bank.getPreviewImageObj() != null;
    }

    /**
     * Sends a note-on with velocity 0, which MIDI treats as note-off, for all 128 notes on
     * channels 0 and 1, which is 256 messages.
     */
    private void resetMidiLeds() {
        //Clear all midi in channels for avoid conflict with others leds of the same slot
        MidiManager mm = MidiManager.getInstance();
        for (int chan = 0; chan < 2; chan++) {
            for (int i = 0; i < 128; i++) {
                ShortMessage sm = new ShortMessage();

                try {
                    sm.setMessage(ShortMessage.NOTE_ON, chan, i, 0);
                } catch (InvalidMidiDataException iae) {
                    iae.printStackTrace();
                }
                mm.send(sm, true);
            }
        }
    }

    /**
     * Resets the slot grid and clears the edit panel's slot, as done after a bank is deleted.
     */
    public void refreshSlots() {
        slotPanel.reset();
        editPanel.setSlot(null);
    }

    @Override
    public void relayout() {
        // Calls the superclass doLayout directly, which lays out the frame's children once without
        // revalidating them.
        super.doLayout();
    }

    @Override
    public void refreshSlot(SampleBankSlot slot) {
        this.bankView.refreshSlot(slot);
    }

    /**
     * Enables or disables the application wide hot keys.
     *
     * @param enabled
     */
    public void setHotKeysEnabled(boolean enabled) {
        // Does nothing outside Windows and macOS. The listener and its HotKeyHandler are created
        // once and reused by later calls.
        if (HC_OS.isWindows() || HC_OS.isMacOSX()) {
            if (hotKeyListener == null) {
                hotKeyListener = new HotKeyListener(this);
                hotKeyListener.setHandler(new HotKeyHandler());
            }
            if (enabled == true) {
                hotKeyListener.enable();
            } else {
                hotKeyListener.disable();
            }
        }
    }

    /**
     * Suggests the current bank's name as the .sbkz file name, so a current bank is required.
     * Cancelling, shown by a null dialog result or no selected file, does nothing.
     */
    public void exportBank() {
        File lastSamplePlayerExportDir = new File(SystemPreferences.getInstance().getSamplePlayerLastSampleBank());
        NativeFileChooser fc = new NativeFileChooser(this, null, true, false);

        fc.setFilters(new FileTypeFilter[]{new FileTypeFilter("SampleBank", "sbkz")});
        fc.setFileName(SampleBankManager.getInstance().getCurrentBank().getName());
        if (fc.showSaveDialog() == null) {
            return;
        }
        File sbkz = fc.getSelectedFile();
        if (sbkz == null) {
            return;
        }

        exportBankTo(sbkz);
    }

    /**
     * Runs an ExportWorker for the current bank to target inside a progress dialog that cannot be
     * cancelled.
     */
    private void exportBankTo(File target) {
        SampleBank bank = SampleBankManager.getInstance().getCurrentBank();

        String dialogTitle = LocaleResources.getInstance().getString("samplebank/message[@id='export_samplebank']");
        String message = LocaleResources.getInstance().getString("samplebank/message[@id='exporting_samplebank']");
        // The appended placeholders are replaced below, giving for example "... Drums to
        // /tmp/Drums.sbkz".
        message += " {samplebank_name} to {samplebank_destination}";

        message = message.replace("{samplebank_name}", bank.getName());
        message = message.replace("{samplebank_destination}", target.getAbsolutePath());

        String htmlFormat = "<html>%s<div style=\"width: 300px;\">%s</div></html>";
        // Wraps the text in HTML with the OptionPane CSS and a 300 px wide div so long paths wrap.
        message = String.format(htmlFormat, UIManager.getString("OptionPane.css"), message);

        // Set before the dialog is built, so the progress dialog is shown as a sheet.
        BaseDialog.setShowAsSheet(true);

        TaskProgressDialog pd = new TaskProgressDialog(null, this, dialogTitle, message);
        pd.setTask(new ExportWorker(this, target, pd));

        pd.setCancelable(false);
        pd.start(new Runnable[0]);
    }

    @Override
    public AbstractSampleBankPanel getSlotGrid() {
        return slotPanel;
    }

    /**
     * Imports the given sample bank files while showing a progress dialog.
     */
    public void importBanks(final File... sbkzs) {
        // Needs at least one file, since sbkzs[0] is read first. Only that first file is
        // remembered and named in the message, while all files go to the ImportWorker.
        SystemPreferences.getInstance().setSamplePlayerLastSampleBank(sbkzs[0]);
        String dialogTitle = LocaleResources.getInstance().getString("samplebank/message[@id='import_samplebank']");
        String message = LocaleResources.getInstance().getString("samplebank/message[@id='importing_samplebank']");
        message = message.replace("{samplebank}", sbkzs[0].getAbsolutePath());
        String htmlFormat = "<html>%s<div style=\"width: 300px;\">%s</div></html>";
        message = String.format(htmlFormat, UIManager.getString("OptionPane.css"), message);

        BaseDialog.setShowAsSheet(true);
        TaskProgressDialog pd = new TaskProgressDialog(null, this, dialogTitle, message);

        ImportWorker importWorker = new ImportWorker(this, sbkzs);
        // The completion task gets the worker, the dialog and the files, and pd.start runs it
        // after the import.
        ImportCompletionTask completionTask = new ImportCompletionTask(this, importWorker, pd, sbkzs);

        pd.setTask(importWorker);

        pd.setCancelable(false);
        pd.start(new Runnable[]{completionTask});
    }

    public void chooseAndImportBank() {
        File lastSamplePlayerImportDir = SystemPreferences.getInstance().getLastSampleBankImportLocation();
        NativeFileChooser fc = new NativeFileChooser(this, lastSamplePlayerImportDir, false, false);

        fc.setDialogTitle(LocaleResources.getInstance().getString("samplebank/message[@id='import_samplebank']"));
        fc.setFilters(new FileTypeFilter[]{new FileTypeFilter("SampleBank", "sbkz")});
        fc.setDirectorySelection(false);

        final File[] sbkzs = fc.showOpenDialog();
        if (sbkzs == null || sbkzs.length < 1) {
            return;
        }

        // The folder of the first chosen file becomes the starting folder for the next import.
        SystemPreferences.getInstance().setLastSampleBankImportLocation(sbkzs[0].getParentFile());
        importBanks(sbkzs);

    }

    public boolean confirmInterruptBank() {
        LocaleResources res = LocaleResources.getInstance();

        String title = res.getString("samplebank/dialog[@id='interrupt_samplebank']/title");
        String message = res.getString("samplebank/dialog[@id='interrupt_samplebank']/message");

        SampleBank bank = SampleBankManager.getInstance().getCurrentBank();
        if (bank != null && bank.getName() != null) {
            message = String.format(message, bank.getName());
        }
        // On macOS the answer comes from a sheet that does not block, so a SecondaryLoop keeps
        // events flowing until SheetOptionListener stores the answer in result and ends the loop.
        if (HC_OS.isMacOSX()) {
            final String sheetMessage = message;
            final boolean[] result = {false};
            final SecondaryLoop answered = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();

            // The single-element array lets the sheet listener write the answer back. The sheet
            // does not block, so events are handled here until the listener has the answer. The
            // title is not used on this path.
            JSheet.showConfirmSheet(this, sheetMessage, JSheet.OK_OPTION, new SheetOptionListener(this, result, answered));
            // enter returns only after the loop's exit is called. Off the event dispatch thread it
            // blocks the calling thread instead.
            answered.enter();
            // Stays false unless the sheet listener writes true.
            return result[0];
        } else {
            int r = DialogUtil.showConfirm(message, title, JOptionPane.YES_NO_OPTION);

            // Only YES gives true; NO or closing the dialog gives false.
            if (r == JOptionPane.YES_OPTION) {
                return true;
            }
            return false;
        }

    }

    public synchronized boolean isBusy() {
        return busy;
    }

    /**
     * Fills slots in order from slot 0 with the chosen files and ignores the extra ones: 20 files
     * into 16 slots loads the first 16.
     */
    public void loadSamplesIntoBank() {
        File lastSampleFile = SystemPreferences.getInstance().getLastSampleFile();

        MainFrame myFrame = getInstance();
        NativeFileChooser fc = new NativeFileChooser(myFrame, lastSampleFile, false, true);

        fc.setDialogTitle(LocaleResources.getInstance().getString("fileChooser/dialog[@id='load_samples_in_current_bank']/message"));
        fc.setFilters(SupportedFormats.getFileFilters());

        final File[] files = fc.showOpenDialog();

        if (files != null && files.length > 0) {
            int slotIndex = 0;
            for (File file : files) {
                SampleSlotButton ssb = getInstance().getSlotPanel().getSlotPanel(slotIndex);
                SampleBankSlot slot = ssb.getSlot();

                slot.setSampleFile(file.getAbsolutePath());
                SampleBankManager.getInstance().loadSlotFile(slot, true);

                slotIndex++;
                // Stops once every slot has a file, so getSlotPanel is never asked for an index
                // past the last slot.
                if (slotIndex >= getSlotPanel().getSlotList().size()) {
                    break;
                }
            }
            // Store the last path
            SystemPreferences.getInstance().setLastSampleFile(files[0]);
        }
    }

    /**
     * Loads file into the slot at index slot and names it after the file: "Kick_Drum.wav" with
     * extension "wav" becomes "Kick Drum".
     */
    public void loadSampleIntoSlot(int slot, File file) {
        SampleSlotButton ssb = getSlotPanel().getSlotPanel(slot);
        SampleBank sampleBank = ssb.getSlot().getSampleBank();
        SampleBankSlot ss = ssb.getSlot();

        ss.setSampleFile(file.getAbsolutePath());
        String name = file.getName();

        if (ss.getCover() != null) {
            // The "<cover>" marker is used when the slot already has a cover image, and the
            // default sample image otherwise.
            ss.setSampleImage("<cover>");
        } else {
            ss.setSampleImage(DefaultImages.DEFAULT_SAMPLE_IMAGE);
        }

        String extension = telvozo.FileExtensions.getExtension(file);

        if (extension != null) {
            // replace drops every ".wav" in the name, not only the last one: "a.wav.wav" becomes
            // "a".
            name = name.replace("." + extension, "");
        }
        ss.setName(name.replace("_", " "));

        // A font the slot already has is kept; only a missing one gets the manager's default.
        if (ss.getFont() == null) {
            ss.setFont(SampleBankManager.getInstance().getDefaultFont());
        }

        SampleBankManager.getInstance().loadSlot(ss);

        getSlotPanel().repaint();
        DefaultImages.setModified(true);
    }

    public void openWebsiteUrl() {
        try {
            // A malformed website URL is caught and ignored without a message.
            AppRestarter.openUrl(new URL(SystemPreferences.getInstance().getWebsite()));
        } catch (MalformedURLException ex) {

        }
    }

    /**
     * Registers the frame, initializes the panels, then applies the saved GUI mode, which rebuilds
     * the slot area. It then loads the MIDI devices and gives the slot panel focus.
     */
    public void initializeAfterShow() {
        WindowRegistry.getInstance().register(this);
        samplePlayerBankPanel.init();
        sampleBankList.init();
        slotPanel.onSlotsChanged();
        samplePlayerTransportPanel.init();

        setMode(SystemPreferences.getInstance().gui_getGUIMode());

        // load midi devices at startup
        MidiManager.getInstance().loadDevices();

        slotPanel.requestFocus();
    }

    private void checkForUpdates() {
        // The same QuitRunnable goes to the SparkleUpdater constructor and to check, together with
        // app name, version, appcast, executable and preferences; automatic checking is on.
        Runnable exitApp = new QuitRunnable(this);

        SparkleUpdater su = new SparkleUpdater(SystemPreferences.getInstance().getAppName(), SystemPreferences.getInstance().getAppVersion(),
                SystemPreferences.getInstance().getAppCast(), SystemPreferences.getInstance().getAppExecutable(),
                SystemPreferences.getInstance().getAppPreferences(),
                exitApp);

        su.setWebsite(SystemPreferences.getInstance().getAppWebsite());

        su.setAutomaticCheck(true);

        su.check(new Runnable[]{exitApp});
    }

    public void reloadSelectedBank() {
        // With no current bank, loadBank only stops slots and clears the LEDs.
        loadBank(SampleBankManager.getInstance().getCurrentBank());
    }

    public void quitApplication() {
        // Exits without saving state and queues a RestartRunnable as a shutdown task.
        RestartRunnable restart = new RestartRunnable(this);
        exit(true, new Runnable[]{restart});
    }

    public void runStartupTasks() {

        // Restores the divider before anything else. On a new installation it switches to
        // MODE_BANKS and imports the default banks before any file from the command line is
        // imported, and only then checks for updates.
        restoreDividerLocation();
        if (Start.hasNewInstallation()) {
            logger.info("First start after installation...import default samplebanks...");
            setMode(Mode.MODE_BANKS);
            importDefaultBanks();
        }

        openFileFromArgs();
        checkForUpdates();
    }

    /**
     * Imports the bundled default sample banks, e.g. on the first start after installation.
     */
    public void importDefaultBanks() {
        // Imports each bundled bank in order. The first one that imports becomes the only selected
        // entry in the edit panel's bank group; if none import, the selection is left untouched.
        DropdownChoice firstBank = null;
        DefaultBank[] banks = DefaultBank.getAll();

        for (DefaultBank defaultBank : banks) {
            DropdownChoice ddc = importDefaultBank(defaultBank.path);
            if (ddc != null && firstBank == null) {
                firstBank = ddc;
            }
        }

        if (firstBank != null) {
            getInstance().getEditPanel().getBankGroup().clearSelection();
            firstBank.setSelected(true);
        }
    }

    /**
     * Returns the bank list entry for the imported bank, or null when the path is null, the file
     * is missing, the import gives null (a message sheet is shown) or it throws
     * InvalidBankException (logged).
     */
    private DropdownChoice importDefaultBank(String sbkPath) {

        File bundle = null;
        if (sbkPath != null) {
            bundle = new File(sbkPath);
        }
        if (bundle != null && bundle.exists()) {
            DropdownChoice ddc = null;

            try {
                logger.info("importSampleBank " + bundle);
                SampleBank sb = SampleBankManager.getInstance().importSbkzFile(bundle);
                if (sb == null) {
                    JSheet.showMessageSheet(this, "Couldn't import default TelvoZo SampleBank " + bundle.getName() + " because of an unknown error.");
                } else {
                    // Each successful import overwrites the stored last bank file, so after
                    // importDefaultBanks the last one imported is kept.
                    SystemPreferences.getInstance().setLastSampleBankFile(sb.getFile().getAbsolutePath());

                    ddc = sampleBankList.addBank(sb);
                }
                return ddc;
            } catch (InvalidBankException ex) {
                logger.log(Level.WARNING, "", ex);
            }
        } else {
            logger.info("SampleBank " + sbkPath + " does not exist! Can'be imported after installation...");
        }
        return null;
    }

    public synchronized void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void setContentEnabled(boolean enabled) {
        getContentPane().setEnabled(enabled);
    }

    public void flushRendering() {
        RenderManager.getInstance().flush();
    }

    public void openEditor() {
        // The bank is saved before the editor opens. The editor is built anew with the bank that
        // is current at that time; the one opened before is closed.
        saveCurrentState();
        if (editor != null) {
            editor.display(false);
        }
        editor = new SampleEditor(getInstance(), SampleBankManager.getInstance().getCurrentBank());
        editor.display(true);
    }

    public void showSettingsDialog() {
        AppContext.forFrame(this).showPreferences();
    }

    public void startSequencer() {
        sequencer.start();
    }

    public void stopSequencer() {
        sequencer.stop();
    }

    /**
     * Replaces the slot panel's focused-window bindings with a map built from keyMap, whose keys
     * are KeyStroke strings such as "pressed Q" and whose values are action names. An empty map
     * leaves no bindings, and a null map keeps the current ones.
     */
    public void applyKeyMap(HashMap keyMap) {
        if (keyMap == null) {
            return;
        }

        // A WHEN_IN_FOCUSED_WINDOW map must be a ComponentInputMap tied to the component it is set
        // on, so it is created for slotPanel.
        ComponentInputMap inputMap = new ComponentInputMap(slotPanel);

        Set keys = keyMap.keySet();
        for (Object key : keys) {

            // Keys and values are cast to String, so any other type throws ClassCastException.
            String keyStroke = (String) key;
            String actionName = (String) keyMap.get(keyStroke);

            inputMap.put(KeyStroke.getKeyStroke(keyStroke), actionName);
        }

        slotPanel.setInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
    }

    private void openFileFromArgs() {

        // Only the first command-line argument is looked at, and only an existing file ending in
        // sbkz (any case) is imported; anything else is ignored.
        if (Start.args == null || Start.args.length < 1) {
            return;
        }
        File file = new File(Start.args[0]).getAbsoluteFile();
        if (file == null || !file.exists()) {
            return;
        }
        String ext = com.solvato.util.FileHelper.getExtension(file);

        if (ext != null && ext.equalsIgnoreCase("sbkz")) {
            // Autoload sbkz
            importBanks(file);
        }

    }

    public void setSlotFontSize(int size) {
        // SlotStyle.fontSize is shared static state, so each slot button is refreshed and
        // repainted to use the new size.
        SlotStyle.fontSize = size;
        for (SampleSlotButton slotButton : (ArrayList<SampleSlotButton>) getSlotPanel().getSlotList()) {
            slotButton.refresh();
            slotButton.repaint();
        }
    }

    public void setActivePage(int i) {
        getSlotPanel().setSlotPadding(i);
    }

    public boolean addSampleBank(SampleBank sb) {

        // The bank is loaded, and the layout saved, only if the manager confirms the replace; the
        // result says whether it was loaded.
        if (SampleBankManager.getInstance().confirmBankReplace(sb)) {
            loadBank(sb);
            saveLayoutState();
            return true;
        }
        return false;
    }

}
