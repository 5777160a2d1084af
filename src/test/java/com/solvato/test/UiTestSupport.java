package com.solvato.test;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * What the tests share: running code on the event thread, waiting for a state, finding a
 * component or a showing window, and a silent WAV file.
 */
public final class UiTestSupport {

    /** The longest wait for a state, generous for a slow or loaded machine. */
    private static final long TIMEOUT = 30000;

    /** Code for the event thread that gives no result. */
    public interface Job {
        void run() throws Exception;
    }

    private UiTestSupport() {
    }

    /** Runs the call on the event thread and returns its result; what it throws is thrown here. */
    @SuppressWarnings("unchecked")
    public static <T> T edt(Callable<T> call) throws Exception {
        Object[] result = new Object[1];
        Throwable[] error = new Throwable[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = call.call();
            } catch (Throwable e) {
                error[0] = e;
            }
        });
        if (error[0] instanceof Exception) {
            throw (Exception) error[0];
        } else if (error[0] != null) {
            throw (Error) error[0];
        }
        return (T) result[0];
    }

    /** Runs the job on the event thread. */
    public static void edt(Job job) throws Exception {
        edt(() -> {
            job.run();
            return null;
        });
    }

    /** Waits until the call, made on the event thread, gives neither null nor false, and returns that. */
    public static <T> T await(Callable<T> call) throws Exception {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (true) {
            T value = edt(call);
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            if (System.currentTimeMillis() > end) {
                return fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** The components of the type under the root (itself included), in tree order. */
    public static <T> List<T> findAll(Component root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                found.addAll(findAll(c, type));
            }
        }
        return found;
    }

    /** The first component of the type under the root (itself included) that matches, or null. */
    public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
        return findAll(root, type).stream().filter(test).findFirst().orElse(null);
    }

    public static <T> T find(Component root, Class<T> type) {
        return find(root, type, t -> true);
    }

    /** The first component of the type in a showing window, or null. */
    public static <T> T showing(Class<T> type) {
        for (Window w : Window.getWindows()) {
            T found = w.isShowing() ? find(w, type) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Answers once the pane's window has the focus: the option pane resets its value when its
     * window is shown, and on X11 that can come after the window shows, undoing an earlier answer.
     */
    public static void answer(int option) throws Exception {
        JOptionPane pane = await(() -> {
            JOptionPane p = showing(JOptionPane.class);
            return p != null && p.getOptionType() == JOptionPane.YES_NO_OPTION && SwingUtilities.getWindowAncestor(p).isFocused() ? p : null;
        });
        edt(() -> { pane.setValue(option); return null; });
    }

    /** Clicks the button with this text under the root, on the event thread. */
    public static void click(Component root, String text) throws Exception {
        edt(() -> {
            AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
            assertTrue(button != null, "button " + text);
            button.doClick();
        });
    }

    /** Disposes the window around the component, on the event thread. */
    public static void disposeWindow(Component c) throws Exception {
        edt(() -> SwingUtilities.getWindowAncestor(c).dispose());
    }

    /** Writes a silent WAV file of this length (8 kHz, 8 bit, mono). */
    public static void wav(File file, int ms) throws Exception {
        byte[] data = new byte[8 * ms];
        AudioFormat format = new AudioFormat(8000f, 8, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(data), format, data.length), AudioFileFormat.Type.WAVE, file);
    }
}
