// Stand-in for Quaqua's SheetListener (ch.randelshofer.quaqua.SheetListener).
package ch.randelshofer.quaqua;

import java.util.EventListener;

/** Told which option the user chose in a sheet. */
public interface SheetListener extends EventListener {

    void optionSelected(SheetEvent evt);
}
