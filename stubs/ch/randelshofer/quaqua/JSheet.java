// Stand-in for Quaqua's JSheet (ch.randelshofer.quaqua.JSheet): modal JOptionPane dialogs instead
// of document-modal macOS sheets.
package ch.randelshofer.quaqua;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/** A dialog attached to its owner window. The static helpers block until the user answers. */
public class JSheet extends JDialog {

    public static final int OK_OPTION = JOptionPane.OK_OPTION;

    public JSheet(Frame owner) {
        super(owner);
    }

    /** Asks the question and hands the chosen option to the listener before returning. */
    public static void showConfirmSheet(Component parent, Object message, int optionType, SheetListener listener) {
        int option = JOptionPane.showConfirmDialog(parent, message, UIManager.getString("OptionPane.titleText"), optionType);
        listener.optionSelected(new SheetEvent(parent, option));
    }

    public static void showMessageSheet(Component parent, Object message) {
        JOptionPane.showMessageDialog(parent, message);
    }
}
