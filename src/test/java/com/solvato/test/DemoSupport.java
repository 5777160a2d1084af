package com.solvato.test;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

/**
 * What the demo tests share: running code on the event thread, waiting for a state, finding a
 * component.
 */
final class DemoSupport {

    private DemoSupport() {
    }

    /** Runs the call on the event thread and returns its result. */
    static <T> T edt(Callable<T> call) throws Exception {
        AtomicReference<T> result = new AtomicReference<T>();
        AtomicReference<Exception> failure = new AtomicReference<Exception>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(call.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Waits until the condition, checked on the event thread, holds; fails after the timeout. */
    static void waitFor(String what, long millis, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!edt(condition)) {
            assertTrue(System.currentTimeMillis() < end, what);
            Thread.sleep(50);
        }
    }

    /** The first component of the type under the container (itself included) that matches. */
    static <T extends Component> T find(Component root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container) {
            for (Component c : ((Container) root).getComponents()) {
                T found = find(c, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button with this text under the root, on the event thread. */
    static void click(Component root, String text) throws Exception {
        edt(() -> {
            AbstractButton button = find(root, AbstractButton.class, b -> text.equals(b.getText()));
            assertTrue(button != null, "button " + text);
            button.doClick();
            return null;
        });
    }

    /** Disposes the window around the component, on the event thread. */
    static void disposeWindow(Component c) throws Exception {
        edt(() -> {
            SwingUtilities.getWindowAncestor(c).dispose();
            return null;
        });
    }
}
