/*
 * Runs UI tests against the live main frame on a generated bank of six slots in a 3 x 2 grid,
 * written to a temporary folder and shown once before all tests. The tests share that bank and the
 * static selection model, and several change them: drops swap slots, loads replace samples, and a
 * snapshot restore replaces the current bank. Tests therefore re-read the bank and buttons through
 * the frame instead of keeping references. Each UI call goes through edt, and each asynchronous
 * effect is polled with await. When all tests are done, leave returns the frame to play mode and
 * shows the bank that was current before.
 */
package com.solvato.telvozo.main;

import static com.solvato.test.UiTestSupport.await;
import static com.solvato.test.UiTestSupport.edt;
import static com.solvato.test.UiTestSupport.find;
import static com.solvato.test.UiTestSupport.showing;
import static com.solvato.test.UiTestSupport.wav;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvato.model.audio.SampleEngine;
import com.solvato.telvozo.prefs.SystemPreferences;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionListener;

import org.jdesktop.swingx.JXTaskPane;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import telvozo.LocaleResources;
import telvozo.RecordPanel;

/**
 * Edit mode, loading samples, the editor, snapshots and fullscreen on a generated 3 x 2 bank: modes and their sidebars, rectangle and Ctrl+A
 * selection, the slot context menu, swapping slots by drop, loading samples, the editor, bank
 * snapshots and fullscreen.
 */
class EditModeTest {

    /**
     * Temporary folder under the user's home that holds the generated wav files, the bank file,
     * and files written later by single tests.
     */
    private static File dir;
    /**
     * The bank that was current before this class ran, shown again in leave; it is null if no bank
     * was current.
     */
    private static SampleBank previous;

    @BeforeAll
    static void loadBank() throws Exception {
        // The application must be running before MainFrame.getInstance or the bank manager are
        // used here.
        StartTest.startedApp();
        dir = Files.createTempDirectory(new File(System.getProperty("user.home")).toPath(), "edit").toFile();
        StringBuilder slots = new StringBuilder();
        // Six slots fill the 3 x 2 grid exactly; slot i is named s<i>, and its sample file is
        // given by a name relative to the bank folder.
        for (int i = 0; i < 6; i++) {
            // The second argument is the length that SampleEngine.getLength later reports, as the
            // snapshot test checks with 500 and 1500.
            wav(new File(dir, "s" + i + ".wav"), 500);
            slots.append("<slot><slotNr>").append(i).append("</slotNr><name>s").append(i)
                    .append("</name><sampleFile>s").append(i).append(".wav</sampleFile></slot>");
        }
        File file = new File(dir, "edit.sbk");
        // Column and row counts in the bank XML set the 3 x 2 grid; slot numbers 0 to 5 match
        // button indices.
        Files.write(file.toPath(), ("<samplebank><name>Edit</name><cols>3</cols><rows>2</rows><samples>" + slots
                + "</samples></samplebank>").getBytes(StandardCharsets.UTF_8));
        // Read before show, because show makes the new bank current.
        previous = SampleBankManager.getInstance().getCurrentBank();
        show(SampleBankManager.getInstance().readBankFile(file));
    }

    @AfterAll
    static void leave() throws Exception {
        // Clearing the static selection model keeps selections from these tests out of later test
        // classes.
        edt(() -> {
            frame().setMode(Mode.MODE_PLAY);
            SlotSelection.selectionModel.clearSelection();
        });
        if (previous != null) {
            show(previous);
        }
    }

    @Test
    void modesShowTheirSidebarsAndAreSaved() throws Exception {
        edit();
        // The pane is collapsed first, so that the later expanded check proves that entering edit
        // mode expands it again.
        JXTaskPane pane = edt(() -> frame().getBankView().getPropertiesPane());
        edt(() -> pane.setCollapsed(true));
        await(() -> pane.getHeight() < pane.getContentPane().getPreferredSize().height);
        // Play mode with an empty selection comes first, so the edit button really changes mode
        // and finds nothing selected.
        edt(() -> {
            frame().setMode(Mode.MODE_PLAY);
            SlotSelection.selectionModel.clearSelection();
            frame().getBankPanel().getEditButton().doClick();
        });
        // The bank view shows, its properties expanded without a selection.
        await(() -> frame().getMode() == Mode.MODE_EDIT && frame().getBankView().isShowing()
                && pane.getHeight() > pane.getContentPane().getPreferredSize().height);
        // The slot grid keeps more than a third of the frame width next to the sidebar.
        assertTrue(edt(() -> grid().getViewComponent().getWidth() > frame().getWidth() / 3), "slot grid not squeezed");
        edt(() -> frame().setMode(Mode.MODE_BANKS));
        assertTrue(edt(() -> frame().getEditPanel().isShowing()), "edit panel");
        edt(() -> frame().setMode(Mode.MODE_RECORD));
        assertTrue(edt(() -> find(frame(), RecordPanel.class) != null && find(frame(), RecordPanel.class).isShowing()), "record panel");
        // setMode stores the mode in SystemPreferences, so the last mode set is the one saved.
        assertEquals(Mode.MODE_RECORD, SystemPreferences.getInstance().gui_getGUIMode(), "mode saved");
        edt(() -> frame().getBankPanel().getPlayButton().doClick());
        assertTrue(edt(() -> frame().getMode() == Mode.MODE_PLAY && !frame().getBankView().isShowing()
                && !find(frame(), RecordPanel.class).isShowing()), "play mode without sidebar and record panel");
    }

    @Test
    void rectangleSelectsTouchedSlotsAndCtrlASelectsAll() throws Exception {
        edit();
        // The rectangle runs from just outside slot 0 to the centre of slot 1, touching both.
        drag(new int[] {0, 1});
        assertArrayEquals(new int[] {0, 1}, edt(() -> grid().getSelectedIndices()));
        assertSame(button(1), edt(() -> grid().getSelectedSlots().get(1)));
        // Number 12 lies past the six slots; getSelectedSamples skips it, so the count stays 2.
        edt(() -> SlotSelection.selectionModel.addSelectionInterval(12, 12));
        assertEquals(2, edt(() -> grid().getSelectedSamples().size()), "a selected number past the grid has no sample");
        edt(() -> SlotSelection.selectionModel.removeSelectionInterval(12, 12));
        // Slot 0's layer is painted into a 60 x 60 image; the pixel at (30, 2), top centre, must
        // be the theme red of the selection frame.
        assertEquals(UiTheme.RED.getRGB(), edt(() -> {
            BufferedImage image = new BufferedImage(60, 60, BufferedImage.TYPE_INT_RGB);
            JComponent layer = button(0).getJxLayer();
            layer.setSize(60, 60);
            layer.paint(image.getGraphics());
            return image.getRGB(30, 2);
        }), "the layer frames the selected slot");
        // processKeyBindings delivers Ctrl+A as if typed on button 4, so window-level bindings
        // fire without real keyboard focus.
        edt(() -> SwingUtilities.processKeyBindings(new KeyEvent(button(4), KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_A, KeyEvent.CHAR_UNDEFINED)));
        assertEquals(6, edt(() -> grid().getSelectedSlots().size()), "Ctrl+A");
    }

    @Test
    void rectangleOverlayTintsOnlyTheRectangle() throws Exception {
        edit();
        // The listener is called directly, so press, drag and release run in order within one EDT
        // task.
        SlotSelectionMouseListener listener = (SlotSelectionMouseListener) selector();
        edt(() -> {
            listener.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, corner(0)));
            listener.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, centre(0)));
        });
        // The glass pane serves as the overlay once it has a width; until then the lambda returns
        // null and await keeps polling.
        JComponent overlay = await(() -> grid().getRootContainer().getGlassPane().getWidth() > 0 ? grid().getRootContainer().getGlassPane() : null);
        int[] inside = edt(() -> corner(0));
        int[] outside = edt(() -> centre(5));
        // The shot is taken while the drag is still open, and the release follows in the same EDT
        // task.
        BufferedImage image = edt(() -> {
            BufferedImage shot = new BufferedImage(overlay.getWidth(), overlay.getHeight(), BufferedImage.TYPE_INT_ARGB);
            overlay.paint(shot.getGraphics());
            listener.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, centre(0)));
            return shot;
        });
        // The point 4 pixels into slot 0 from its top left must be non-transparent, while the
        // centre of slot 5 stays fully transparent.
        assertTrue(image.getRGB(inside[0] + 5, inside[1] + 5) != 0, "the rectangle is painted");
        assertEquals(0, image.getRGB(outside[0], outside[1]), "slots outside the rectangle are not tinted");
    }

    @Test
    void rectangleChangesOnlySlotsThatEnterOrLeave() throws Exception {
        edit();
        // Records, for each selection event, whether slot 1 was still selected at that moment.
        List<Boolean> firstKept = new ArrayList<Boolean>();
        SlotSelectionMouseListener listener = (SlotSelectionMouseListener) selector();
        ListSelectionListener watch = e -> firstKept.add(SlotSelection.selectionModel.isSelectedIndex(1));
        edt(() -> {
            listener.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, corner(1)));
            listener.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, centre(1)));
            // The watch is added only after the rectangle covers slot 1, so it sees just the
            // events of the drag to slot 2 and back.
            SlotSelection.selectionModel.addListSelectionListener(watch);
            listener.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, centre(2)));
            assertArrayEquals(new int[] {1, 2}, grid().getSelectedIndices(), "slot 2 entered");
            listener.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, centre(1)));
            listener.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, centre(1)));
            SlotSelection.selectionModel.removeListSelectionListener(watch);
        });
        assertArrayEquals(new int[] {1}, edt(() -> grid().getSelectedIndices()), "slot 2 left");
        // Any event seen with slot 1 deselected would show that the rectangle cleared and rebuilt
        // the selection instead of changing only slots entering or leaving.
        assertFalse(firstKept.contains(false), "slot 1 stayed selected throughout " + firstKept);
        drag(new int[] {1});
        assertArrayEquals(new int[] {1}, edt(() -> grid().getSelectedIndices()), "the same rectangle again selects");
    }

    @Test
    void rightClickOpensSlotMenu() throws Exception {
        edit();
        // A right-button press at (5, 5) with the popup-trigger flag set opens the slot menu.
        edt(() -> button(2).dispatchEvent(new MouseEvent(button(2), MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3)));
        // The open popup is the first element of the selected menu path; the path is cleared at
        // once so the menu does not stay open for later tests.
        MenuElement[] path = edt(() -> MenuSelectionManager.defaultManager().getSelectedPath());
        edt(() -> MenuSelectionManager.defaultManager().clearSelectedPath());
        JPopupMenu menu = (JPopupMenu) path[0];
        assertSame(button(2), menu.getInvoker());
        assertTrue(LocaleResources.getInstance().findMenuItem(menu, DefaultImages.LOAD_SAMPLE).isVisible(), "load sample item");
    }

    @Test
    void dropSwapsSlotsInBankListAndGrid() throws Exception {
        edit();
        SampleSlotButton first = edt(() -> button(0));
        SampleBankSlot dragged = first.getSlot();
        // Slot 4's cell bounds are read before the drop, because afterwards index 4 holds a
        // different button.
        Rectangle cell = edt(() -> button(4).getJxLayer().getBounds());
        assertTrue(edt(() -> drop(0, 4)), "dropped");
        // The swap is awaited: the test waits until the button that held slot 0 sits at index 4,
        // keeping its slot object.
        await(() -> button(4) == first);
        assertSame(dragged, first.getSlot());
        assertEquals(cell, edt(() -> first.getJxLayer().getBounds()), "into the cell of slot 4");
        assertTrue(edt(() -> drop(4, 1)), "dropped again");
        // After two swaps, list entry i, button i and their slot numbers all agree for every i;
        // only that consistency is required, not the original order.
        edt(() -> {
            for (int i = 0; i < 6; i++) {
                SampleBankSlot slot = SampleBankManager.getInstance().getCurrentBank().getSamples().get(i);
                assertEquals(i, slot.getSlotNr(), "number of list entry " + i);
                assertSame(slot, button(i).getSlot(), "button " + i);
                assertEquals(i, button(i).getSlotNr(), "button number " + i);
            }
        });
    }

    @Test
    void loadSamplesFillFromZeroAndLoadIntoSlotNamesIt() throws Exception {
        File a = new File(dir, "a.wav");
        File b = new File(dir, "b.wav");
        File named = new File(dir, "my_new_loop.wav");
        wav(a, 500);
        wav(b, 500);
        wav(named, 500);
        // Slot 2 and its file are captured so the load can be shown to leave slots past the chosen
        // files alone.
        SampleBankSlot third = edt(() -> button(2).getSlot());
        String thirdFile = third.getSampleFile();
        // invokeLater keeps the modal chooser from blocking the EDT call; await then finds the
        // chooser once it shows.
        SwingUtilities.invokeLater(frame()::loadSamplesIntoBank);
        JFileChooser chooser = await(() -> showing(JFileChooser.class));
        edt(() -> {
            // Files go in order b then a, and they fill slots from 0 in that order: b goes to slot
            // 0 and a to slot 1.
            chooser.setSelectedFiles(new File[] {b, a});
            chooser.approveSelection();
        });
        await(() -> b.getAbsolutePath().equals(button(0).getSlot().getSampleFile()));
        assertEquals(a.getAbsolutePath(), edt(() -> button(1).getSlot().getSampleFile()));
        assertEquals(thirdFile, third.getSampleFile(), "slot 2 unchanged");
        // my_new_loop.wav becomes the slot name "my new loop": the extension is dropped and
        // underscores become spaces; the image falls back to the default.
        edt(() -> frame().loadSampleIntoSlot(3, named));
        SampleBankSlot slot = edt(() -> button(3).getSlot());
        assertEquals("my new loop", slot.getName());
        assertEquals(DefaultImages.DEFAULT_SAMPLE_IMAGE, slot.getSampleImage());
        // The button is painted once through its UI before its name is read, so the check covers
        // the state after a paint.
        edt(() -> button(3).getUI().paint(new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB).getGraphics(), button(3)));
        assertEquals("my new loop", edt(() -> button(3).getSlotName()), "the button shows it");
    }

    @Test
    void editorSavesBankAndEditsTheBankCurrentWhenOpened() throws Exception {
        SampleBankManager manager = SampleBankManager.getInstance();
        SampleBank bank = manager.getCurrentBank();
        // The rename is made only in memory; opening the editor saves the bank first, so reading
        // the file back shows "renamed".
        edt(() -> bank.getSamples().get(5).setName("renamed"));
        JTable first = openEditor();
        edt(() -> SwingUtilities.getWindowAncestor(first).dispose());
        assertEquals("renamed", manager.readBankFile(bank.getFile()).getSamples().get(5).getName(), "bank saved first");
        // A restored snapshot is a bank of new slots: the editor opened now edits those.
        edt(() -> {
            // Saving a snapshot and restoring it at once makes a bank with fresh slot objects
            // current.
            manager.saveBankSnapshot();
            manager.restoreBankSnapshot();
        });
        await(() -> shows(manager.getCurrentBank()));
        JTable table = openEditor();
        edt(() -> {
            // The value written to column 1 of row 0 must reach button 0's slot name in the
            // restored bank.
            table.setValueAt("edited", 0, 1);
            SwingUtilities.getWindowAncestor(table).dispose();
        });
        await(() -> "edited".equals(button(0).getSlotName()));
    }

    @Test
    void snapshotRestoreBringsBackBankFilesAndKeysWithoutSharingSlots() throws Exception {
        SampleBankManager manager = SampleBankManager.getInstance();
        SampleBank live = manager.getCurrentBank();
        File longer = new File(dir, "longer.wav");
        wav(longer, 1500);
        List<String> names = new ArrayList<String>();
        edt(() -> {
            for (SampleBankSlot slot : live.getSamples()) {
                names.add(slot.getName());
            }
            // The key binding is added before the snapshot, so restoring it must bring the binding
            // back.
            live.getKeyMap().put("control pressed F3", "play_sample_2");
            manager.saveBankSnapshot();
            // Both changes come after the snapshot and must be undone by restore: a name, and slot
            // 3's sample swapped for one 1500 long.
            live.getSamples().get(0).setName("changed");
            frame().loadSampleIntoSlot(3, longer);
        });
        assertEquals(1500, SampleEngine.getLength(3));
        edt(() -> manager.restoreBankSnapshot());
        // Waits both for a new bank object and for the grid to be rebuilt from its slots.
        await(() -> manager.getCurrentBank() != live && shows(manager.getCurrentBank()));
        SampleBank restored = manager.getCurrentBank();
        for (int i = 0; i < 6; i++) {
            SampleBankSlot slot = restored.getSamples().get(i);
            assertEquals(names.get(i), slot.getName(), "slot " + i);
            // Each restored slot must be a separate object from the slots of both the live bank
            // and the snapshot.
            assertFalse(live.getSamples().contains(slot) || manager.getBankSnapshot().getSamples().contains(slot), "own slot " + i);
        }
        assertNotSame(manager.getBankSnapshot().getKeyMap(), restored.getKeyMap());
        // Restore reloads slot 3 from the snapshot's file into the engine, so its length is 500
        // again.
        assertEquals(500, SampleEngine.getLength(3), "the engine holds the snapshot's file");
        // The restored key map must be installed in the grid's window-level input map.
        assertEquals("play_sample_2", edt(() -> grid().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("control pressed F3"))));
    }

    @Test
    void ctrlFAndPopupToggleFullscreen() throws Exception {
        // Bounds are taken before fullscreen, because leaving fullscreen must restore them
        // exactly.
        Rectangle bounds = edt(() -> frame().getBounds());
        edt(() -> SwingUtilities.processKeyBindings(new KeyEvent(button(0), KeyEvent.KEY_PRESSED,
                System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_F, KeyEvent.CHAR_UNDEFINED)));
        await(() -> frame().isShowing() && frame().isFullscreen() && frame().isUndecorated());
        // The fullscreen item of a new popup menu toggles fullscreen back off.
        edt(() -> LocaleResources.getInstance().findMenuItem(new MainPopupMenu(), MainPopupMenu.FULLSCREEN).doClick());
        await(() -> frame().isShowing() && !frame().isFullscreen() && !frame().isUndecorated());
        assertEquals(bounds, edt(() -> frame().getBounds()), "saved bounds");
    }

    private static MainFrame frame() {
        return MainFrame.getInstance();
    }

    private static SampleBankPanel grid() {
        return frame().getSlotPanel();
    }

    /**
     * Returns the button for slot number nr, which may be null before the grid is built; shows
     * checks for that.
     */
    private static SampleSlotButton button(int nr) {
        return grid().getSlotPanel(nr);
    }

    /** Opens the sample editor and returns its table once it shows. */
    private static JTable openEditor() throws Exception {
        edt(() -> frame().openEditor());
        return await(() -> showing(JTable.class));
    }

    private static void edit() throws Exception {
        edt(() -> frame().setMode(Mode.MODE_EDIT));
        // The shown bank view is the sign that edit mode has taken effect.
        await(() -> frame().getBankView().isShowing());
    }

    /** Drops the slot of button from on the layer of button to, as the slot layers' handler does. */
    private static boolean drop(int from, int to) {
        // importData is called directly on the target layer's handler; its result says whether the
        // drop was accepted.
        JComponent layer = button(to).getJxLayer();
        return layer.getTransferHandler().importData(new TransferHandler.TransferSupport(layer, new SlotTransferable(button(from).getSlot())));
    }

    private static MouseListener selector() {
        // Returns null if no rectangle listener is installed; callers cast the result without a
        // check.
        for (MouseListener l : grid().getMouseListeners()) {
            if (l instanceof SlotSelectionMouseListener) {
                return l;
            }
        }
        return null;
    }

    /** A press just above and left of the first slot, then a drag to the centre of the last. */
    private static void drag(int[] slots) throws Exception {
        SlotSelectionMouseListener listener = (SlotSelectionMouseListener) selector();
        edt(() -> {
            listener.mousePressed(mouse(MouseEvent.MOUSE_PRESSED, corner(slots[0])));
            listener.mouseDragged(mouse(MouseEvent.MOUSE_DRAGGED, centre(slots[slots.length - 1])));
            listener.mouseReleased(mouse(MouseEvent.MOUSE_RELEASED, centre(slots[slots.length - 1])));
        });
    }

    private static int[] corner(int nr) {
        // One pixel above and left of the slot's layer, so the press lands just outside the slot.
        Rectangle r = button(nr).getJxLayer().getBounds();
        return new int[] {r.x - 1, r.y - 1};
    }

    private static int[] centre(int nr) {
        Rectangle r = button(nr).getJxLayer().getBounds();
        return new int[] {(int) r.getCenterX(), (int) r.getCenterY()};
    }

    /**
     * A left-button event on the grid with click count 1 and no popup trigger, at point p.
     */
    private static MouseEvent mouse(int id, int[] p) {
        return new MouseEvent(grid(), id, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, p[0], p[1], 1, false, MouseEvent.BUTTON1);
    }

    /** Shows and activates the bank the way the bank list does, then waits for its slot buttons. */
    private static void show(SampleBank b) throws Exception {
        edt(() -> {
            // The bank is added to the frame before activation, in the same order as the bank list
            // uses.
            frame().addSampleBank(b);
            SampleBankManager.getInstance().activateBank(b);
        });
        await(() -> shows(b));
    }

    /** Whether the grid is shown, built for the bank b. */
    private static boolean shows(SampleBank b) {
        // Comparing slot 0 by identity ties the grid to this bank's own slot objects, not just to
        // a bank with the same names; for example, after a restore the old bank no longer matches.
        return grid().isVisible() && button(0) != null && button(0).getSlot() == b.getSamples().get(0);
    }
}
