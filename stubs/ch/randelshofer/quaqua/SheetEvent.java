// Stand-in for Quaqua's SheetEvent (ch.randelshofer.quaqua.SheetEvent).
package ch.randelshofer.quaqua;

import java.util.EventObject;

/** The answer of a sheet: the chosen JOptionPane option. */
public class SheetEvent extends EventObject {

    private final int option;

    public SheetEvent(Object source, int option) {
        super(source);
        this.option = option;
    }

    /** The option as an Integer (e.g. JOptionPane.YES_OPTION). */
    public Object getValue() {
        return Integer.valueOf(option);
    }
}
